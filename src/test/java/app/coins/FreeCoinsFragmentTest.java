/*
 * The test opens the coins tab on its free-coins list and checks in through the first row's
 * dialog. It then tries to bind an empty e-mail through the second row and reads the result back
 * from the server.
 */
package app.coins;

import static com.quadanex.morelikesphoto.Screens.dialog;
import static com.quadanex.morelikesphoto.Screens.find;
import static com.quadanex.morelikesphoto.Screens.hasRow;
import static com.quadanex.morelikesphoto.Screens.signIn;
import static com.quadanex.morelikesphoto.Screens.tapRow;
import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.BindEmailDialog;
import app.dialog.CheckInDialog;
import server.LocalServer;

/** Job 9: the daily check-in adds its coins; binding an empty e-mail address is refused. */
@RunWith(RobolectricTestRunner.class)
public class FreeCoinsFragmentTest {
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkInAddsCoinsAndEmptyEmailIsRefused() throws Exception {
        signIn(server, "alice");
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            home.onActivity(a -> a.switchTab(3));
            // Waiting for row 1 makes sure both the check-in row and the e-mail row are there
            // before either is tapped.
            waitFor(home, a -> hasRow(find(a, FreeCoinsFragment.class).eventsRecycler, 1));

            home.onActivity(a -> tapRow(find(a, FreeCoinsFragment.class).eventsRecycler, 0));
            waitFor(home, a -> dialog(find(a, FreeCoinsFragment.class), CheckInDialog.class) != null);
            home.onActivity(a -> dialog(find(a, FreeCoinsFragment.class), CheckInDialog.class).getView().findViewById(R.id.tv_check_in).performClick());
            // The new balance shows on the buy page too: 100 starting coins plus a check-in reward
            // of 5.
            waitFor(home, a -> find(a, BuyCoinsFragment.class).userCoinsText.getText().toString().equals("105 coins available"));
            assertEquals(105, server.coinsOf("alice"));

            home.onActivity(a -> tapRow(find(a, FreeCoinsFragment.class).eventsRecycler, 1));
            waitFor(home, a -> dialog(find(a, FreeCoinsFragment.class), BindEmailDialog.class) != null);
            home.onActivity(a -> dialog(find(a, FreeCoinsFragment.class), BindEmailDialog.class).getView().findViewById(R.id.tvBound).performClick());
            // The toast is asserted without waiting, so the refusal must happen at once, within
            // the click.
            assertEquals("Please enter the correct email address!", ShadowToast.getTextOfLatestToast());
        }
        // The server must not have an e-mail bound for the user after the refused attempt.
        assertFalse(server.emailBound("alice"));
    }
}
