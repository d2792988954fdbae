package com.quadanex.morelikesphoto.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileInputStream;

/** Job 18: a photo picked from the album reaches the tools screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMainActivityTest {

    @Test
    public void albumPhotoReachesTheToolsScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new FileInputStream(TestPhotos.make(app.getCacheDir(), "album.jpg")));
        Intent[] tools = new Intent[1];
        try (ActivityScenario<EditMainActivity> main = ActivityScenario.launch(EditMainActivity.class)) {
            main.onActivity(a -> {
                a.findViewById(R.id.viewAlbum).performClick();
                Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
                assertEquals(Intent.ACTION_PICK, pick.getAction());
                shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
                tools[0] = shadowOf(a).getNextStartedActivity();
            });
        }
        assertEquals(EditHomeActivity.class.getName(), tools[0].getComponent().getClassName());
        try (ActivityScenario<EditHomeActivity> home = ActivityScenario.launch(tools[0])) {
            home.onActivity(a -> {
                ImageView shown = a.findViewById(R.id.ivSelectPhoto);
                assertNotNull(shown.getDrawable());
                Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
                assertEquals(160, b.getWidth());
                int p = b.getPixel(10, 100); // the photo's first stripe, red
                assertTrue(Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60);
            });
        }
    }
}
