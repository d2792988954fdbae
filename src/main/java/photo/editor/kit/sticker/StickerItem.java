package photo.editor.kit.sticker;

import android.graphics.Bitmap;

import cn.jarlen.photoedit.operate.ImageObject;

/**
 * One sticker on the OperateView, centred on (x, y).
 */
public class StickerItem extends ImageObject {

    public StickerItem(Bitmap bitmap, int x, int y) {
        super(bitmap, x, y);
    }
}
