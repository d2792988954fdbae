package app.coins;

import static app.coins.CoinsScreens.dialog;
import static app.coins.CoinsScreens.find;
import static app.coins.CoinsScreens.hasRow;
import static app.coins.CoinsScreens.signIn;
import static app.coins.CoinsScreens.tapRow;
import static app.coins.CoinsScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.TipsDialog;
import server.LocalServer;

/** Job 10: the double-bonus pack counts down; a pack is ordered and handed to Google Play, unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinsFragmentTest {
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
                a.switchTab(3);
                find(a, MainTabsFragment.class).getView().findViewById(R.id.tab2).performClick();
            });
            waitFor(home, a -> {
                BuyCoinsFragment coins = find(a, BuyCoinsFragment.class);
                return coins.timeLayout.getVisibility() == View.VISIBLE && coins.overTimeText.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d");
            });

            waitFor(home, a -> hasRow(find(a, BuyCoinsFragment.class).coinsRecycler, 0));
            home.onActivity(a -> tapRow(find(a, BuyCoinsFragment.class).coinsRecycler, 0));
            waitFor(home, a -> dialog(find(a, BuyCoinsFragment.class), TipsDialog.class) != null);
            home.onActivity(a -> dialog(find(a, BuyCoinsFragment.class), TipsDialog.class).getView().findViewById(R.id.viewContinue).performClick());
            waitFor(home, a -> a.getString(R.string.google_pay_error).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(2, server.ordersOf("alice").size());
        assertEquals(13, server.ordersOf("alice").get(1).productId);
        assertEquals("unpaid", server.ordersOf("alice").get(1).status);
        assertEquals(100, server.coinsOf("alice"));
    }
}
