package photo.editor.kit.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Saturation, brightness and contrast of one bitmap. Each setter takes a 0..255 progress whose
 * middle, 128, leaves the picture as it is; process draws the bitmap with all three settings.
 */
public class ImageProcessor {
    public static final int SATURATION = 0;
    public static final int BRIGHTNESS = 1;
    public static final int CONTRAST = 2;

    private final Bitmap bitmap;
    private float saturation = 1.0f;
    private float brightness = 0.0f;
    private float contrast = 1.0f;
    private final ColorMatrix saturationMatrix = new ColorMatrix();
    private final ColorMatrix brightnessMatrix = new ColorMatrix();
    private final ColorMatrix contrastMatrix = new ColorMatrix();

    public ImageProcessor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSaturation(int progress) {
        saturation = progress / 128f;
    }

    public void setBrightness(int progress) {
        brightness = progress - 128;
    }

    public void setContrast(int progress) {
        contrast = (progress / 2 + 64) / 128f;
    }

    /** Rebuilds the matrix of the given type (SATURATION, BRIGHTNESS or CONTRAST) and applies all three. */
    public Bitmap process(int type) {
        switch (type) {
            case SATURATION:
                saturationMatrix.setSaturation(saturation);
                break;
            case BRIGHTNESS:
                brightnessMatrix.set(new float[]{
                        1, 0, 0, 0, brightness,
                        0, 1, 0, 0, brightness,
                        0, 0, 1, 0, brightness,
                        0, 0, 0, 1, 0});
                break;
            case CONTRAST:
                float shift = (1 - contrast) * 128;
                contrastMatrix.set(new float[]{
                        contrast, 0, 0, 0, shift,
                        0, contrast, 0, 0, shift,
                        0, 0, contrast, 0, shift,
                        0, 0, 0, 1, 0});
                break;
        }
        ColorMatrix all = new ColorMatrix();
        all.postConcat(saturationMatrix);
        all.postConcat(brightnessMatrix);
        all.postConcat(contrastMatrix);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(all));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
