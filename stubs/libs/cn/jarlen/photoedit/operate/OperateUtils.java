// Stand-in for jarlen PhotoEdit's cn.jarlen.photoedit.operate.OperateUtils (not served): places a
// sticker on an OperateView. The quadrant says what (x, y) is measured from.
package cn.jarlen.photoedit.operate;

import android.app.Activity;
import android.graphics.Bitmap;

public class OperateUtils {
    public static final int LEFTTOP = 1;
    public static final int RIGHTTOP = 2;
    public static final int LEFTBOTTOM = 3;
    public static final int RIGHTBOTTOM = 4;
    public static final int CENTER = 5;

    private final Activity activity;

    public OperateUtils(Activity activity) {
        this.activity = activity;
    }

    public ImageObject getImageObject(Bitmap srcBmp, OperateView operateView, int quadrant, int x, int y) {
        int width = operateView.getWidth();
        int height = operateView.getHeight();
        switch (quadrant) {
            case RIGHTTOP:
                x = width - x;
                break;
            case LEFTBOTTOM:
                y = height - y;
                break;
            case RIGHTBOTTOM:
                x = width - x;
                y = height - y;
                break;
            case CENTER:
                x = width / 2;
                y = height / 2;
                break;
        }
        return new ImageObject(srcBmp, x, y);
    }
}
