package common.base.tools.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Preview of the photo being edited: an ImageView that keeps the picture's proportions.
 */
public class EditPreview extends ImageView {

    public EditPreview(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        // FIT_CENTER with adjusted bounds lets the view size itself to the image's aspect ratio.
        setAdjustViewBounds(true);
    }
}
