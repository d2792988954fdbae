/*
 * Drives EditMainActivity under Robolectric with native graphics through both ways of getting a
 * photo, then checks that EditHomeActivity receives it. The album test feeds a generated photo
 * through a registered content URI and checks the intent that is started and the bitmap shown. The
 * camera test registers a fake camera app, rebuilds the activity while the capture is pending and
 * writes the photo to the output URI it was given. Both tests rely on setUp marking storage as
 * mounted and granting the camera and storage permissions first.
 */
package com.quadanex.morelikesphoto.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.Screens;
import com.quadanex.morelikesphoto.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import common.base.tools.storage.StorageHelper;

/** Job 18: a photo picked from the album or taken with the camera reaches the tools screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMainActivityTest {
    /**
     * The application context whose shadow holds the granted permissions and the registered
     * content streams that both tests use.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Each test starts with external storage reported as mounted and the three permissions
        // already held, so the activities find them granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void albumPhotoReachesTheToolsScreen() throws Exception {
        // Any content URI works here, because the picker's answer is faked below and only the
        // stream registered behind this URI is read.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Anything that reads this URI through the app's content resolver gets the bytes of a
        // photo that TestPhotos writes into the cache directory.
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new FileInputStream(TestPhotos.make(app.getCacheDir(), "album.jpg")));
        // This is a one-element array so that the lambda can hand the started intent out of
        // onActivity.
        Intent[] tools = new Intent[1];
        try (ActivityScenario<EditMainActivity> main = ActivityScenario.launch(EditMainActivity.class)) {
            main.onActivity(a -> {
                // Tapping the album button must start a request for a result with ACTION_PICK, and
                // the test then answers it as a picker would, with RESULT_OK and the picked URI as
                // data.
                a.findViewById(R.id.viewAlbum).performClick();
                Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
                assertEquals(Intent.ACTION_PICK, pick.getAction());
                shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
                // The activity's handling of that result is expected to start the tools screen
                // directly.
                tools[0] = shadowOf(a).getNextStartedActivity();
            });
        }
        assertEquals(EditHomeActivity.class.getName(), tools[0].getComponent().getClassName());
        // camera_path must name a file inside the app's storage directory, so the picked content
        // is expected to arrive there as a file and not as the content URI.
        assertEquals(StorageHelper.getStorageDir(app), new File(tools[0].getStringExtra("camera_path")).getParentFile());
        // Launching the tools screen from the captured intent checks that the photo actually
        // loads, not just that the extra was set.
        try (ActivityScenario<EditHomeActivity> home = ActivityScenario.launch(tools[0])) {
            home.onActivity(a -> {
                ImageView shown = a.findViewById(R.id.ivSelectPhoto);
                assertNotNull(shown.getDrawable());
                Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
                // The width and a red pixel at (10, 100) tie the shown bitmap to the test photo's
                // content and not to a placeholder drawable.
                assertEquals(160, b.getWidth());
                int p = b.getPixel(10, 100); // the photo's first stripe, red
                // The photo is saved as JPEG, so the thresholds leave room for compression: red
                // above 200, green and blue below 60.
                assertTrue(Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60);
            });
        }
    }

    @Test
    public void cameraPhotoReachesTheToolsScreenAfterTheScreenIsRebuilt() throws Exception {
        // Robolectric also tracks storage state per path, so the storage directory itself is
        // marked mounted as well.
        ShadowEnvironment.setExternalStorageState(StorageHelper.getStorageDir(app), Environment.MEDIA_MOUNTED);
        // Registers a fake activity as the handler of ACTION_IMAGE_CAPTURE, so the capture intent
        // resolves in the package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Uri[] output = new Uri[1];
        try (ActivityScenario<EditMainActivity> main = ActivityScenario.launch(EditMainActivity.class)) {
            main.onActivity(a -> {
                a.findViewById(R.id.viewCamera).performClick();
                // The EXTRA_OUTPUT URI is where the camera is told to write; the test keeps it so
                // it can play the camera's part after the rebuild.
                output[0] = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            });
            // The system rebuilds the screen while the camera app is in front, and the camera saves its photo.
            main.recreate();
            // Writes the generated photo to that URI through the content resolver, as the camera
            // app would.
            try (OutputStream out = app.getContentResolver().openOutputStream(output[0]);
                 InputStream in = new FileInputStream(TestPhotos.make(app.getCacheDir(), "camera.jpg"))) {
                in.transferTo(out);
            }
            // Delivers the result straight to the recreated activity, with 3023 as the request
            // code and no data intent, so the activity must still know its output path after the
            // recreate.
            main.onActivity(a -> a.onActivityResult(3023, Activity.RESULT_OK, null));
        }
        // The file named by camera_path on the intent that Screens.started returns for
        // EditHomeActivity must decode as an image, which shows the photo written through the
        // saved URI reached it.
        assertNotNull(BitmapFactory.decodeFile(Screens.started(EditHomeActivity.class).getStringExtra("camera_path")));
    }
}
