/*
 * Drives the home shop tab against a fresh local server. Each test signs a user in through
 * Screens, launches MyHomeActivity, taps the first followers-for-coins row and confirms in the
 * tips dialog, then checks both the screen and the server's record. The first test expects a
 * 1000-coin balance to fall to 700 on screen and on the server, with a new paid order. The second
 * expects a logged-out tap to open the no-password dialog, and a 100-coin user to get the recharge
 * dialog with nothing charged. JUnit makes a new instance per test, so the field gives each test
 * its own server, which tearDown stops.
 */
package app.coins;

import static com.quadanex.morelikesphoto.Screens.dialog;
import static com.quadanex.morelikesphoto.Screens.find;
import static com.quadanex.morelikesphoto.Screens.hasRow;
import static com.quadanex.morelikesphoto.Screens.signIn;
import static com.quadanex.morelikesphoto.Screens.tapRow;
import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.NoCoinsDialogFragment;
import app.dialog.NoPasswordDialogFragment;
import app.dialog.TipsDialog;
import server.LocalServer;

/** Job 5: the followers shop orders a product and pays it with coins, after the balance and sign-in checks. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The server returned by pointAppAt is the one kept and later stopped, so the chained call
     * must return the started server.
     */
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the first followers-for-coins product (100 followers for 300 coins) and confirms. */
    private static void buyFirstCoinsProduct(ActivityScenario<MyHomeActivity> home) throws InterruptedException {
        // Also waits for any earlier TipsDialog to be gone, because the second test buys twice on
        // the same screen and the wait at the next step must not find the previous dialog still
        // up.
        waitFor(home, a -> hasRow(find(a, HomeFragment.class).coinsRecycler, 0) && dialog(find(a, HomeFragment.class), TipsDialog.class) == null);
        home.onActivity(a -> tapRow(find(a, HomeFragment.class).coinsRecycler, 0));
        waitFor(home, a -> dialog(find(a, HomeFragment.class), TipsDialog.class) != null);
        // Continue in the tips dialog is what starts the order, and what follows depends on the
        // session and balance: a paid order, the no-password dialog or the no-coins dialog.
        home.onActivity(a -> dialog(find(a, HomeFragment.class), TipsDialog.class).getView().findViewById(R.id.viewContinue).performClick());
    }

    @Test
    public void productOrderedAndPaidWithCoins() throws Exception {
        // The balance is set before signing in so the app reads 1000; the 300-coin product leaves
        // 1000 - 300 = 700.
        server.setCoins("alice", 1000);
        signIn(server, "alice");
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            buyFirstCoinsProduct(home);
            // Both the shop's total and the tab bar's coin text must reach 700, so the app must
            // refresh both after paying.
            waitFor(home, a -> find(a, HomeFragment.class).coinsTotalText.getText().toString().equals("700")
                    && find(a, MainTabsFragment.class).coinsText.getText().toString().equals("700"));
        }
        assertEquals(700, server.coinsOf("alice"));
        // Alice already has one order on the server (the second test sees exactly 1 with nothing
        // bought), so the new order is at index 1.
        assertEquals(2, server.ordersOf("alice").size());
        assertEquals(4, server.ordersOf("alice").get(1).productId);
        assertEquals("paid", server.ordersOf("alice").get(1).status);
    }

    @Test
    public void loggedOutTapAsksToSignInAndTooFewCoinsAskToRecharge() throws Exception {
        // A null name stores only the version reply, leaving no token, so the purchase must stop
        // at the sign-in prompt.
        signIn(server, null);
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            buyFirstCoinsProduct(home);
            waitFor(home, a -> dialog(find(a, HomeFragment.class), NoPasswordDialogFragment.class) != null);

            // The session changes under the running screen without relaunching it, so the next tap
            // must read the new sign-in state.
            signIn(server, "alice");
            buyFirstCoinsProduct(home);
            waitFor(home, a -> dialog(find(a, HomeFragment.class), NoCoinsDialogFragment.class) != null);
            home.onActivity(a -> {
                TextView message = dialog(find(a, HomeFragment.class), NoCoinsDialogFragment.class).getView().findViewById(R.id.tv_des);
                // The actual text is passed as the failure message so a mismatch shows what the
                // dialog said; 300 is the product price and 100 is alice's balance when the test
                // sets none.
                assertTrue(message.getText().toString(), message.getText().toString().startsWith("Need 300 coins,your only have 100 coins"));
            });
        }
        // The refused purchase must leave the balance at 100 and create no order beyond alice's
        // existing one.
        assertEquals(100, server.coinsOf("alice"));
        assertEquals(1, server.ordersOf("alice").size());
    }
}
