/*
 * Checks the photo-tools screen: each of six tiles must start its editor for a result and pass
 * along the photo path in "camera_path". The filter editor is then run on its own with the gray
 * filter, and its result is fed back to the tools screen. The tools screen must then toast
 * "Successful", finish, and leave an edited copy under DCIM/Camera in the storage directory.
 * Native graphics mode gives real bitmap pixels, so the saved image can be compared with the
 * original.
 */
package com.quadanex.morelikesphoto.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.quadanex.morelikesphoto.AddTextActivity;
import com.quadanex.morelikesphoto.AddWatermarkActivity;
import com.quadanex.morelikesphoto.EnhanceActivity;
import com.quadanex.morelikesphoto.ImageFilterActivity;
import com.quadanex.morelikesphoto.PhotoFrameActivity;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.TestPhotos;
import com.quadanex.morelikesphoto.WarpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import common.base.tools.storage.StorageHelper;

/** Job 19: the tools screen opens each editor on its photo and puts an editor's result in the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditHomeActivityTest {

    @Test
    public void toolsOpenTheEditorsAndSaveTheResultToTheGallery() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A generated JPEG in the cache directory is the photo every editor receives.
        String photo = TestPhotos.make(app.getCacheDir(), "photo.jpg").getPath();
        // tiles and editors are parallel arrays: tile i must open editor i, so their order has to
        // match.
        int[] tiles = {R.id.viewEditCurve, R.id.viewEditCrop, R.id.viewEditFilter, R.id.viewEditFrame, R.id.viewSticker2, R.id.viewText3};
        Class<?>[] editors = {WarpActivity.class, EnhanceActivity.class, ImageFilterActivity.class, PhotoFrameActivity.class,
                AddWatermarkActivity.class, AddTextActivity.class};
        // A one-element array carries the intent out of the lambda, whose captured locals must be
        // effectively final.
        Intent[] filter = new Intent[1];
        try (ActivityScenario<EditHomeActivity> home = ActivityScenario.launch(
                new Intent(app, EditHomeActivity.class).putExtra("camera_path", photo))) {
            home.onActivity(a -> {
                for (int i = 0; i < tiles.length; i++) {
                    a.findViewById(tiles[i]).performClick();
                    // getNextStartedActivityForResult removes the intent it returns, so each
                    // iteration sees only what its own tap started.
                    Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
                    assertEquals(editors[i].getName(), started.getComponent().getClassName());
                    assertEquals(photo, started.getStringExtra("camera_path"));
                }
                // The filter tile is tapped again to get a fresh intent, since the loop already
                // consumed the earlier one.
                a.findViewById(R.id.viewEditFilter).performClick();
                filter[0] = shadowOf(a).getNextStartedActivityForResult().intent;
            });
            Instrumentation.ActivityResult result;
            try (ActivityScenario<Activity> editor = ActivityScenario.launchActivityForResult(filter[0])) {
                editor.onActivity(a -> {
                    a.findViewById(R.id.filterGray).performClick();
                    a.findViewById(R.id.btn_ok).performClick();
                });
                // getResult waits for the editor to finish and returns the result it set.
                result = editor.getResult();
            }
            String edited = result.getResultData().getStringExtra("camera_path");
            home.onActivity(a -> {
                // Delivers the editor's result to the tools screen as the answer to the filter
                // request.
                shadowOf(a).receiveResult(filter[0], result.getResultCode(), result.getResultData());
                assertEquals("Successful", ShadowToast.getTextOfLatestToast());
                assertTrue(a.isFinishing());
            });
            // The gallery copy is expected to keep the edited file's name.
            File inGallery = new File(StorageHelper.getStorageDir(app), "DCIM/Camera/" + new File(edited).getName());
            assertTrue(inGallery.exists());
            // Requiring more than 50 changed pixels means a plain copy of the original would fail;
            // the gray filter must show in the saved image.
            assertTrue(TestPhotos.changedPixels(photo, inGallery.getPath()) > 50);
        }
    }
}
