/*
 * The test feeds a purchase straight to the app's billing callback, as Google Play would report
 * it. It then waits for the server-verified balance to reach the home screen.
 */
package app.coins;

import static com.quadanex.morelikesphoto.Screens.find;
import static com.quadanex.morelikesphoto.Screens.signIn;
import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ActivityScenario;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.a.MyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.LocalServer;

/** Job 11: a purchase Google Play reports is verified with the server, consumed, and the home shows the coins. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportedPurchaseIsVerifiedAndHomeRefreshed() throws Exception {
        signIn(server, "alice");
        // Built from JSON and a signature, the form the billing library uses for a purchase.
        Purchase pack = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.quadanex.morelikesphoto\","
                + "\"productId\":\"com.quadanex.morelikesphoto5\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"purchaseToken\":\"purchase-1\",\"obfuscatedAccountId\":\"1\",\"obfuscatedProfileId\":\"\"}", "signature");
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            // Called on the main thread through onActivity with an OK result, as the billing
            // client would call it.
            home.onActivity(a -> PicApplication.moduleInitializer.onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    Collections.singletonList(pack)));
            // The assertions expect this pack to raise the starting 100 coins to 1100, both in the
            // home total and on the server.
            waitFor(home, a -> find(a, HomeFragment.class).coinsTotalText.getText().toString().equals("1100"));
        }
        assertEquals(1100, server.coinsOf("alice"));
    }
}
