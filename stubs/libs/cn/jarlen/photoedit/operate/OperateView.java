// Stand-in for jarlen PhotoEdit's cn.jarlen.photoedit.operate.OperateView (not served): draws the
// photo with its stickers on top, lets a touch pick and drag a sticker, and save() clears the
// selection so that drawing the view gives the finished composite.
package cn.jarlen.photoedit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OperateView extends View {
    private final Bitmap bgBmp;
    private final List<ImageObject> imgLists = new ArrayList<>();
    private boolean multiAdd;
    private ImageObject dragged;
    private float lastX;
    private float lastY;

    public OperateView(Context context, Bitmap resizeBmp) {
        super(context);
        bgBmp = resizeBmp;
    }

    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void addItem(ImageObject imageObject) {
        if (imageObject == null) {
            return;
        }
        if (!multiAdd) {
            imgLists.clear();
        }
        for (ImageObject io : imgLists) {
            io.setSelected(false);
        }
        imageObject.setSelected(true);
        imgLists.add(imageObject);
        invalidate();
    }

    public void save() {
        for (ImageObject io : imgLists) {
            io.setSelected(false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBmp != null) {
            canvas.drawBitmap(bgBmp, 0, 0, null);
        }
        for (ImageObject io : imgLists) {
            io.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                for (int i = imgLists.size() - 1; i >= 0; i--) {
                    ImageObject io = imgLists.get(i);
                    io.setSelected(false);
                    if (dragged == null && io.contains(event.getX(), event.getY())) {
                        dragged = io;
                        io.setSelected(true);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
