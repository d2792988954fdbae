// Stand-in for jarlen PhotoEdit's cn.jarlen.photoedit.operate.ImageObject (not served): one
// sticker bitmap placed on an OperateView, centred on (x, y), drawn and moved by that view.
package cn.jarlen.photoedit.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class ImageObject {
    protected Bitmap srcBm;
    protected float x;
    protected float y;
    private boolean selected;

    public ImageObject(Bitmap srcBm, int x, int y) {
        this.srcBm = srcBm;
        this.x = x;
        this.y = y;
    }

    RectF getBounds() {
        return new RectF(x - srcBm.getWidth() / 2f, y - srcBm.getHeight() / 2f,
                x + srcBm.getWidth() / 2f, y + srcBm.getHeight() / 2f);
    }

    public void draw(Canvas canvas) {
        RectF bounds = getBounds();
        canvas.drawBitmap(srcBm, bounds.left, bounds.top, null);
        if (selected) {
            Paint frame = new Paint();
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.WHITE);
            frame.setStrokeWidth(2);
            canvas.drawRect(bounds, frame);
        }
    }

    public boolean contains(float px, float py) {
        return getBounds().contains(px, py);
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
