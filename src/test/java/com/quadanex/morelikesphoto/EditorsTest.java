/*
 * Runs each photo editor on its own freshly written stripe photo, applies one edit through its
 * views, presses OK, and checks that the editor returns RESULT_OK with a camera_path whose picture
 * differs from an untouched copy. NATIVE graphics mode makes Robolectric draw and encode real
 * pixels, so the pixel comparison measures the edit. The editors run in LinkedHashMap insertion
 * order, each in its own scenario that is closed before the next is launched.
 */
package com.quadanex.morelikesphoto;

import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Job 20: each editor changes the photo it is given and hands back the edited picture's path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

    /**
     * The event goes straight to the view, so x and y are in that view's own coordinates; down
     * time and event time are the same.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Any editor failing stops the loop, and its class name is the failure message of the pixel
     * check.
     */
    @Test
    public void eachEditorChangesThePhotoAndReturnsItsPath() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This copy is never given to an editor; make draws the same stripes every time, so it
        // equals each editor's input and serves as the reference.
        String original = TestPhotos.make(app.getCacheDir(), "original.jpg").getPath();
        Map<Class<? extends Activity>, Consumer<Activity>> edits = new LinkedHashMap<>();
        edits.put(WarpActivity.class, a -> {
            View warp = a.findViewById(R.id.warp_image);
            // A drag from the centre to 60 px right of it, with no move events between down and
            // up.
            touch(warp, MotionEvent.ACTION_DOWN, warp.getWidth() / 2f, warp.getHeight() / 2f);
            touch(warp, MotionEvent.ACTION_UP, warp.getWidth() / 2f + 60, warp.getHeight() / 2f);
        });
        edits.put(EnhanceActivity.class, a -> {
            SeekBar brightness = a.findViewById(R.id.brightness);
            // setProgress alone does not call onStopTrackingTouch, so the test calls it to have
            // the editor apply the new brightness.
            brightness.setProgress(250);
            ((EnhanceActivity) a).onStopTrackingTouch(brightness);
        });
        edits.put(ImageFilterActivity.class, a -> a.findViewById(R.id.filterNegative).performClick());
        edits.put(PhotoFrameActivity.class, a -> a.findViewById(R.id.frameGold).performClick());
        edits.put(AddTextActivity.class, a -> ((EditText) a.findViewById(R.id.textInput)).setText("Hello"));
        // the last text label, past the four stickers of the set
        edits.put(AddWatermarkActivity.class, a -> a.findViewById(R.id.zui).performClick());
        edits.put(RevolveActivity.class, a -> a.findViewById(R.id.revoleTest).performClick());

        for (Map.Entry<Class<? extends Activity>, Consumer<Activity>> e : edits.entrySet()) {
            // Each editor gets a file named after its class, so one editor's output cannot become
            // another's input.
            String photo = TestPhotos.make(app.getCacheDir(), e.getKey().getSimpleName() + ".jpg").getPath();
            Intent intent = new Intent(app, e.getKey()).putExtra("camera_path", photo);
            // launchActivityForResult is needed for getResult to return what the editor sets on
            // OK.
            try (ActivityScenario<Activity> s = ActivityScenario.launchActivityForResult(intent)) {
                // laid out (the sticker screen adds its photo view once its layout has a size)
                waitFor(s, a -> a.findViewById(R.id.btn_ok).getWidth() > 0 && (!(a instanceof AddWatermarkActivity)
                        || ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildCount() > 0
                        && ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildAt(0).getWidth() > 0));
                s.onActivity(a -> e.getValue().accept(a));
                s.onActivity(a -> a.findViewById(R.id.btn_ok).performClick());
                // getResult waits for the editor to finish after OK, so an editor that never
                // finishes fails here.
                Instrumentation.ActivityResult result = s.getResult();
                assertEquals(Activity.RESULT_OK, result.getResultCode());
                String edited = result.getResultData().getStringExtra("camera_path");
                // More than 50 of the 160x120 = 19200 pixels must change by over 60 in some
                // channel; a picture of another size counts as all changed.
                assertTrue(e.getKey().getSimpleName(), TestPhotos.changedPixels(original, edited) > 50);
            }
        }
    }
}
