// Stand-in for jarlen PhotoEdit's cn.jarlen.photoedit.warp.WarpView (not served): shows the picture
// fitted to the view, and each touch drag (down to up) warps it through Picwarp.
package cn.jarlen.photoedit.warp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WarpView extends View {
    private final Picwarp picwarp = new Picwarp();
    private final Matrix drawMatrix = new Matrix();
    private Bitmap warpBitmap;
    private int[] pixels;
    private float downX;
    private float downY;

    public WarpView(Context context) {
        super(context);
    }

    public WarpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWarpBitmap(Bitmap bitmap) {
        picwarp.initArray();
        if (bitmap == null) {
            warpBitmap = null;
            pixels = null;
        } else {
            warpBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            pixels = new int[warpBitmap.getWidth() * warpBitmap.getHeight()];
            warpBitmap.getPixels(pixels, 0, warpBitmap.getWidth(), 0, 0, warpBitmap.getWidth(), warpBitmap.getHeight());
        }
        invalidate();
    }

    public Bitmap getWrapBitmap() {
        return warpBitmap;
    }

    private void updateMatrix() {
        drawMatrix.setRectToRect(new RectF(0, 0, warpBitmap.getWidth(), warpBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (warpBitmap != null) {
            updateMatrix();
            canvas.drawBitmap(warpBitmap, drawMatrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (warpBitmap == null) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        Matrix inverse = new Matrix();
        drawMatrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = point[0];
                downY = point[1];
                return true;
            case MotionEvent.ACTION_UP:
                int w = warpBitmap.getWidth();
                int h = warpBitmap.getHeight();
                double r = Math.max(Math.hypot(point[0] - downX, point[1] - downY), Math.min(w, h) / 4.0);
                pixels = picwarp.warpPhotoFromC(pixels, h, w, r, downX, downY, point[0], point[1]);
                warpBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                invalidate();
                return true;
        }
        return true;
    }
}
