package com.quadanex.morelikesphoto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.quadanex.morelikesphoto.a.GuideActivity;
import com.quadanex.morelikesphoto.edit.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.LocalServer;

/**
 * The README's start command: starts the local server, runs PicApplication (the manifest's
 * application) and edit.SplashActivity under Robolectric, follows the app to the screen it opens
 * and prints that screen's name and visible text. Options (system properties, see the README):
 * start.consented=true starts as a user who consented earlier; start.consent=true goes through
 * the Guide and consents, then follows to the screen that opens; start.maintenance=true has the
 * server answer maintenance_mode=true.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // With start.maintenance=true the server answers maintenance_mode=true.
        LocalServer server = LocalServer.start(Boolean.getBoolean("start.maintenance")).pointAppAt();
        try {
            Application app = ApplicationProvider.getApplicationContext();
            if (Boolean.getBoolean("start.consented")) {
                // commit writes at once, so the consent flag is stored before the splash reads it.
                app.getSharedPreferences("pic_launcher", Context.MODE_PRIVATE).edit().putBoolean("launcher", true).commit();
            }
            System.out.println("Application: " + app.getClass().getSimpleName() + ", server " + server.baseUrl());

            Intent next;
            try (ActivityScenario<SplashActivity> splash = ActivityScenario.launch(SplashActivity.class)) {
                // The wait runs while the splash is still open, so it can finish deciding before
                // the scenario closes it.
                next = awaitStartedActivity(app);
            }
            assertNotNull("SplashActivity opened no screen", next);

            try (ActivityScenario<Activity> screen = ActivityScenario.launch(next)) {
                print(screen, server);
                // Consent is only given when the splash chose the Guide. Any other screen is just
                // printed.
                if (Boolean.getBoolean("start.consent") && next.getComponent().getClassName().endsWith(".GuideActivity")) {
                    // As a user would: Continue on the first three pages, then agree on the last.
                    for (int page = 0; page < 4; page++) {
                        // Each pass clicks viewContinue on the page now shown. That is how four
                        // clicks walk through four pages.
                        screen.onActivity(activity -> {
                            GuideActivity guide = (GuideActivity) activity;
                            guide.fragments.get(guide.viewPager.getCurrentItem()).getView().findViewById(R.id.viewContinue).performClick();
                        });
                    }
                    Intent home = awaitStartedActivity(app);
                    assertNotNull("the Guide opened no screen after consent", home);
                    try (ActivityScenario<Activity> after = ActivityScenario.launch(home)) {
                        print(after, server);
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Waits up to 15 s for the app to start another activity; null if it did not. */
    private static Intent awaitStartedActivity(Application app) throws InterruptedException {
        // 150 polls of 100 ms each give at most 15 s.
        for (int i = 0; i < 150; i++) {
            // Each call removes one intent from Robolectric's queue, so a screen is returned only
            // once.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Waits until the server has had no request for a second (at most 10 s), then prints the screen and its dialogs. */
    private static <A extends Activity> void print(ActivityScenario<A> scenario, LocalServer server) throws InterruptedException {
        // -1 matches no real count, so the first poll never counts as quiet.
        int seen = -1;
        // quiet counts polls in a row with no new request: 5 x 200 ms = 1 s. i caps the whole wait
        // at 50 x 200 ms = 10 s.
        for (int quiet = 0, i = 0; quiet < 5 && i < 50; i++) {
            int count = server.requestCount("");
            quiet = count == seen ? quiet + 1 : 0;
            seen = count;
            Thread.sleep(200);
        }
        AtomicReference<String> text = new AtomicReference<>();
        scenario.onActivity(activity -> {
            List<String> lines = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), lines);
            // ShadowDialog keeps every dialog shown during the run. Only those still showing and
            // owned by this activity are printed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && unwrap(dialog.getContext()) == activity) {
                    lines.add("[dialog]");
                    collect(dialog.getWindow().getDecorView(), lines);
                }
            }
            text.set("Screen: " + activity.getClass().getSimpleName() + "\n  " + String.join("\n  ", lines));
        });
        System.out.println(text.get());
    }

    private static Context unwrap(Context context) {
        // A dialog's context may be a wrapper around its activity. The loop stops at an Activity,
        // because an Activity is itself a ContextWrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** The text of every view a user can see: shown, and at least partly on the screen. */
    private static void collect(View view, List<String> lines) {
        // A view that is hidden, or wholly outside the window, is skipped along with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                // An empty field shows its hint instead. The hint may be null, which the next
                // check allows for.
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
