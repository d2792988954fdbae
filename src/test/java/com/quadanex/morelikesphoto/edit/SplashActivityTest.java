/*
 * Runs SplashActivity several times against a LocalServer to check which screen it opens in each
 * state. It opens GuideActivity while the launcher flag is unset, MyHomeActivity once the flag is
 * set, EditMainActivity when the server reports maintenance mode, and MyHomeActivity again once
 * the server is gone. nextScreen launches the splash and polls the application's started intents.
 * The steps share preferences, server state and that intent queue, so their order matters.
 */
package com.quadanex.morelikesphoto.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.GuideActivity;
import com.quadanex.morelikesphoto.a.MyHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppConfig;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private LocalServer server;

    @Before
    public void setUp() {
        // A new server per test, which the app is pointed at before any splash runs and which
        // tearDown stops.
        server = LocalServer.start().pointAppAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensGuideThenHomeAfterConsentAndTheEditorInMaintenanceMode() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        assertEquals(GuideActivity.class.getName(), nextScreen(app));
        // The splash is also expected to have set AppConfig's coins icon URL from the server's
        // base URL.
        assertEquals(server.baseUrl() + "static/icons/coins.png", AppConfig.coinsIconUrl);

        // Setting the launcher flag in pic_launcher changes the splash's target from the guide to
        // MyHomeActivity.
        app.getSharedPreferences("pic_launcher", Context.MODE_PRIVATE).edit().putBoolean("launcher", true).commit();
        assertEquals(MyHomeActivity.class.getName(), nextScreen(app));

        server.setMaintenanceMode(true);
        // With maintenance mode on, the splash is expected to open the editor in place of the home
        // screen.
        assertEquals(EditMainActivity.class.getName(), nextScreen(app));
        // The editor's account page opens its privacy page in edit.WebViewActivity.
        try (ActivityScenario<EditMainActivity> main = ActivityScenario.launch(EditMainActivity.class);
             ActivityScenario<MoreActivity> more = ActivityScenario.launch(MoreActivityTest.tap(main, R.id.ivMenu));
             ActivityScenario<WebViewActivity> web = ActivityScenario.launch(MoreActivityTest.tap(more, R.id.viewPrivacy))) {
            // The privacy page's URL must be built from the server's base URL.
            web.onActivity(a -> assertEquals(server.baseUrl() + "pages/privacy", shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl()));
        }

        // With no reply from the server the splash still moves on.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the screens above opened
        }
        // The intents queued by the screens above were drained first, so nextScreen reads only
        // what this splash starts.
        server.stop();
        assertEquals(MyHomeActivity.class.getName(), nextScreen(app));
    }

    /** Runs the splash until it opens the next screen (at most 10 s). */
    private static String nextScreen(Application app) throws InterruptedException {
        // Polls every 100 ms for up to 100 tries; closing the scenario finishes the splash before
        // returning, and null means it opened nothing in time.
        try (ActivityScenario<SplashActivity> ignored = ActivityScenario.launch(SplashActivity.class)) {
            for (int i = 0; i < 100; i++) {
                // This reads the application's queue, so an intent started earlier and not yet
                // taken would be returned in place of the splash's.
                Intent intent = shadowOf(app).getNextStartedActivity();
                if (intent != null) {
                    return intent.getComponent().getClassName();
                }
                Thread.sleep(100);
            }
        }
        return null;
    }
}
