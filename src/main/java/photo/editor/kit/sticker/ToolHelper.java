package photo.editor.kit.sticker;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.jarlen.photoedit.operate.OperateView;

/**
 * Places stickers on an OperateView. The quadrant says what (x, y) is measured from.
 */
public class ToolHelper {
    public static final int LEFT_TOP = 1;
    public static final int RIGHT_TOP = 2;
    public static final int LEFT_BOTTOM = 3;
    public static final int RIGHT_BOTTOM = 4;
    public static final int CENTER = 5;

    private final Activity activity;

    public ToolHelper(Activity activity) {
        this.activity = activity;
    }

    public StickerItem createSticker(Bitmap bitmap, OperateView operateView, int quadrant, int x, int y) {
        int width = operateView.getWidth();
        int height = operateView.getHeight();
        switch (quadrant) {
            case RIGHT_TOP:
                x = width - x;
                break;
            case LEFT_BOTTOM:
                y = height - y;
                break;
            case RIGHT_BOTTOM:
                x = width - x;
                y = height - y;
                break;
            case CENTER:
                x = width / 2;
                y = height / 2;
                break;
        }
        return new StickerItem(bitmap, x, y);
    }
}
