/*
 * Walks the photo side's account screen against a LocalServer that each test instance starts and
 * points the app at. The static helpers tap, type and toasted are also used by SplashActivityTest
 * to move between screens. The test opens MoreActivity from the editor's menu and waits for the
 * coin list. It checks that a coin pack asks for a login, fails one login, registers, and logs in.
 * It then brings MoreActivity back to the front to see the new user.
 */
package com.quadanex.morelikesphoto.edit;

import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import server.LocalServer;

/** Job 21: the photo side's account: diamond packs, a refused login, then register and login shown on MoreActivity. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which stop()
     * shuts down afterwards.
     */
    private final LocalServer server = LocalServer.start(true).pointAppAt();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Clicks the view with the given id inside onActivity and returns the next intent the activity
     * started, or null if it started none; the array carries that intent out of the lambda.
     */
    static <A extends Activity> Intent tap(ActivityScenario<A> s, int id) {
        Intent[] next = new Intent[1];
        s.onActivity(a -> {
            a.findViewById(id).performClick();
            next[0] = shadowOf(a).getNextStartedActivity();
        });
        return next[0];
    }

    static void type(Activity a, String name, String password) {
        ((EditText) a.findViewById(R.id.viewUserName)).setText(name);
        ((EditText) a.findViewById(R.id.viewPwd)).setText(password);
    }

    /**
     * Only the most recent toast is checked; if no toast has been shown yet, its text is null and
     * this returns false without throwing, because the literal is the receiver.
     */
    static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoginThenRegisterAndLoginShowTheUser() throws Exception {
        Intent moreIntent;
        try (ActivityScenario<EditMainActivity> main = ActivityScenario.launch(EditMainActivity.class)) {
            moreIntent = tap(main, R.id.ivMenu);
        }
        try (ActivityScenario<MoreActivity> more = ActivityScenario.launch(moreIntent)) {
            // The list is expected to fill after a server reply, so the test waits for all four
            // packs before tapping any.
            waitFor(more, a -> ((RecyclerView) a.findViewById(R.id.rvCoins)).getAdapter().getItemCount() == 4);
            // No version reply was stored, so there is no address to write to yet.
            more.onActivity(a -> a.findViewById(R.id.viewContact).performClick());
            // Tapping the first pack while logged out is expected to toast a request to log in.
            more.onActivity(a -> ((RecyclerView) a.findViewById(R.id.rvCoins)).getChildAt(0).performClick());
            assertTrue(toasted("Please log in first!"));

            // The login screen opens from the intent that MoreActivity starts, while MoreActivity
            // stays alive in the outer scenario.
            try (ActivityScenario<LoginActivity> login = ActivityScenario.launch(tap(more, R.id.viewLogin))) {
                login.onActivity(a -> {
                    type(a, "photo_demo", "wrong");
                    a.findViewById(R.id.viewLogin).performClick();
                });
                // A refused login must leave the login screen open, so the wait also requires that
                // the activity is not finishing.
                waitFor(login, a -> toasted("Wrong user name or password") && !a.isFinishing());

                try (ActivityScenario<RegisterActivity> register = ActivityScenario.launch(tap(login, R.id.viewRegister))) {
                    register.onActivity(a -> {
                        type(a, "newbie", "pw123");
                        a.findViewById(R.id.viewRegister).performClick();
                    });
                    // Registration counts as done only once the screen has toasted and is
                    // finishing.
                    waitFor(register, a -> toasted("Register success!") && a.isFinishing());
                }
                // The login scenario is still open after the register scenario closes, so the same
                // screen now logs in with the new account.
                login.onActivity(a -> {
                    type(a, "newbie", "pw123");
                    a.findViewById(R.id.viewLogin).performClick();
                });
                waitFor(login, a -> toasted("Login success!") && a.isFinishing());
            }
            // Stepping down to STARTED and back to RESUMED makes onResume run again, where the
            // screen is expected to reread the logged-in user.
            more.moveToState(Lifecycle.State.STARTED);
            more.moveToState(Lifecycle.State.RESUMED);
            more.onActivity(a -> {
                assertEquals("newbie", ((TextView) a.findViewById(R.id.viewUserName)).getText().toString());
                // The coin text must equal the balance the server holds for the new user, whatever
                // that starting amount is.
                assertEquals("" + server.photoDiamondsOf("newbie"), ((TextView) a.findViewById(R.id.viewUserCoins)).getText().toString());
                assertEquals(View.GONE, a.findViewById(R.id.viewLogin).getVisibility());
                assertEquals(View.VISIBLE, a.findViewById(R.id.viewLogout).getVisibility());
            });
        }
    }
}
