/*
 * Status-bar helpers for an activity window: one recolors the bar from a color resource, the other
 * reads the platform's status-bar height in pixels.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ScreenUtils2 {

    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        // The window paints the status bar with this color only when translucent status is cleared
        // and system-bar background drawing is enabled, so both flags are set first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static int getStatusBarHeight(Context context) {
        // This looks up the framework's own dimen. When no such id exists, getIdentifier gives 0
        // and the height is reported as 0 instead of throwing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
