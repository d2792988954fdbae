// Stand-in for jarlen PhotoEdit's cn.jarlen.photoedit.enhance.PhotoEnhance (not served): saturation,
// brightness and contrast of one bitmap.
package cn.jarlen.photoedit.enhance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Each setter takes a 0..255 progress whose middle, 128, leaves the picture as it is; handleImage
 * draws the bitmap with all three settings.
 */
public class PhotoEnhance {
    public final int Enhance_Saturation = 0;
    public final int Enhance_Brightness = 1;
    public final int Enhance_Contrast = 2;

    private final Bitmap bitmap;
    private float saturation = 1.0f;
    private float brightness = 0.0f;
    private float contrast = 1.0f;
    private final ColorMatrix saturationMatrix = new ColorMatrix();
    private final ColorMatrix brightnessMatrix = new ColorMatrix();
    private final ColorMatrix contrastMatrix = new ColorMatrix();

    public PhotoEnhance(Bitmap bitmap) {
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

    /** Rebuilds the matrix of the given type (Enhance_Saturation, Enhance_Brightness or Enhance_Contrast) and applies all three. */
    public Bitmap handleImage(int type) {
        switch (type) {
            case Enhance_Saturation:
                saturationMatrix.setSaturation(saturation);
                break;
            case Enhance_Brightness:
                brightnessMatrix.set(new float[]{
                        1, 0, 0, 0, brightness,
                        0, 1, 0, 0, brightness,
                        0, 0, 1, 0, brightness,
                        0, 0, 0, 1, 0});
                break;
            case Enhance_Contrast:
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
