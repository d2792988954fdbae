/*
 * Drives the first-run guide end to end on Robolectric against a local server. The splash screen
 * is launched only to capture the intent it starts, and that intent then launches the guide. The
 * test skips to the consent page and follows the terms link into the web page screen. It then
 * checks that continuing saves the "launcher" preference and opens the home screen only once the
 * consent boxes are in the right state. awaitStartedActivity polls the application's
 * started-activity queue and consumes each intent it returns, so each call yields the next screen
 * opened.
 */
package com.quadanex.morelikesphoto.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.edit.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() {
        // Each test gets its own server and the app is pointed at it, so URLs such as the terms
        // page are built from server.baseUrl().
        server = LocalServer.start().pointAppAt();
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        // Stopping here keeps a server from outliving the test that started it.
        server.stop();
    }

    @Test
    public void skipToConsentShowsTermsAndContinuesHomeOnlyWithBothTicked() throws Exception {
        Intent guideIntent;
        // The splash is closed as soon as it has started the next screen; only that intent is
        // kept.
        try (ActivityScenario<SplashActivity> ignored = ActivityScenario.launch(SplashActivity.class)) {
            guideIntent = awaitStartedActivity();
        }
        SharedPreferences launcher = app.getSharedPreferences("pic_launcher", Context.MODE_PRIVATE);
        try (ActivityScenario<GuideActivity> guide = ActivityScenario.launch(guideIntent)) {
            guide.onActivity(activity -> {
                activity.skipButton.performClick();
                // Skip lands on the fourth page (index 3), where the consent fragment lives, and
                // hides itself.
                assertEquals(3, activity.viewPager.getCurrentItem());
                assertEquals(View.INVISIBLE, activity.skipButton.getVisibility());
                activity.fragments.get(3).getView().findViewById(R.id.tvTerms).performClick();
            });
            Intent terms = awaitStartedActivity();
            assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
            assertEquals(server.baseUrl() + "pages/terms", terms.getStringExtra("whichUrl"));
            try (ActivityScenario<WebViewActivity> page = ActivityScenario.launch(terms)) {
                page.onActivity(activity ->
                        assertEquals("TERM OF SERVICE", ((TextView) activity.findViewById(R.id.title_recent)).getText().toString()));
            }

            // After one tap on ivPrivacy, continue must start nothing and leave the flag false;
            // after a second tap it must save the flag, start MyHomeActivity and finish the guide.
            guide.onActivity(activity -> {
                View consent = activity.fragments.get(3).getView();
                consent.findViewById(R.id.ivPrivacy).performClick();
                consent.findViewById(R.id.viewContinue).performClick();
                assertNull(shadowOf(app).getNextStartedActivity());
                assertFalse(launcher.getBoolean("launcher", false));

                consent.findViewById(R.id.ivPrivacy).performClick();
                consent.findViewById(R.id.viewContinue).performClick();
                assertTrue(launcher.getBoolean("launcher", false));
                assertEquals(MyHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
                assertTrue(activity.isFinishing());
            });
        }
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        // Polls up to 100 times with 100 ms sleeps, about ten seconds, because the screen may be
        // started from background work, and throws if nothing appears in that time.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen was opened");
    }
}
