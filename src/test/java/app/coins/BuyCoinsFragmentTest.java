/*
 * The test starts its own local server and points the app at it. It then drives the home screen to
 * the buy page and checks the orders and balance the server recorded.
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

import android.view.View;

import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog.TipsDialog;
import server.LocalServer;

/** Job 10: the double-bonus pack counts down; a pack is ordered and handed to Google Play, unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinsFragmentTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh server, and tearDown
     * stops it.
     */
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void doubleBonusCountsDownAndPackOrderGoesToGooglePlay() throws Exception {
        signIn(server, "alice");
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            home.onActivity(a -> {
                // Tab 3 opens the coins pages on free coins; clicking tab2 moves to the buying
                // page.
                a.switchTab(3);
                find(a, MainTabsFragment.class).getView().findViewById(R.id.tab2).performClick();
            });
            waitFor(home, a -> find(a, BuyCoinsFragment.class).timeLayout.getVisibility() == View.VISIBLE);
            // The countdown ticks once a second on the app's clock.
            AtomicBoolean ticking = new AtomicBoolean();
            // Advances the main looper one second at a time, at most ten times, until the timer
            // text has the form 01:59:59.
            for (int i = 0; i < 10 && !ticking.get(); i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                home.onActivity(a -> ticking.set(find(a, BuyCoinsFragment.class).overTimeText.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d")));
            }
            assertTrue(ticking.get());

            // Row 0 is the first coin pack, and continuing in its dialog starts the purchase.
            waitFor(home, a -> hasRow(find(a, BuyCoinsFragment.class).coinsRecycler, 0));
            home.onActivity(a -> tapRow(find(a, BuyCoinsFragment.class).coinsRecycler, 0));
            waitFor(home, a -> dialog(find(a, BuyCoinsFragment.class), TipsDialog.class) != null);
            home.onActivity(a -> dialog(find(a, BuyCoinsFragment.class), TipsDialog.class).getView().findViewById(R.id.viewContinue).performClick());
            // With no real Google Play here, the flow ends in the google_pay_error toast, after
            // the order has been placed.
            waitFor(home, a -> a.getString(R.string.google_pay_error).equals(ShadowToast.getTextOfLatestToast()));
        }
        // The user already has one order, so the pack order is the second. It stays unpaid, and
        // the balance stays at its starting 100.
        assertEquals(2, server.ordersOf("alice").size());
        assertEquals(13, server.ordersOf("alice").get(1).productId);
        assertEquals("unpaid", server.ordersOf("alice").get(1).status);
        assertEquals(100, server.coinsOf("alice"));
    }
}
