/*
 * Wraps a Google Play Billing client to sell in-app products, send each purchase to the app's
 * server for verification, and consume it once the server accepts it. connect or connectWithRetry
 * must run first. They build the BillingClient, and once setup reports code 0 they fetch product
 * details into skuDetailsList and replay purchases already owned. pay finds a product in that
 * list, records the order id, and launches the purchase flow. Finished purchases arrive in
 * onPurchasesUpdated and go through verifyPurchase to the server. When the server accepts one it
 * is consumed, which adds diamonds on MoreActivity and refreshes MyHomeActivity.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.GoogleOrderBean;
import com.quadanex.morelikesphoto.edit.MoreActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import app.error2.ValidationException;
import app.network.ApiEndpoints;
import app.common.UserSession;
import com.squareup.okhttp.Request;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

/**
 * Both connect methods register this instance as the client's purchases-updated listener. The
 * fields below are state shared by connect, pay and the async callbacks.
 */
public class GooglePayManager implements PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    /**
     * Set by pay and posted as order_id by verifyPurchase; until pay runs it is null and goes out
     * as an empty string.
     */
    private String orderId;
    /**
     * Created by connect or connectWithRetry; every other method except disconnect uses it
     * directly, so a connect method must run first.
     */
    private BillingClient billingClient;
    /**
     * Filled only by the querySkuDetails callback; pay treats null as "products not loaded yet".
     */
    private List<SkuDetails> skuDetailsList;

    /**
     * The billing client calls this after a purchase flow ends, and each returned purchase is sent
     * for verification. Any code other than success or user cancel falls back to restorePurchases,
     * so owned but unconsumed purchases are re-verified. For example, code 7 (item already owned)
     * takes that path.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // 0: success, 1: canceled by the user
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                verifyPurchase(purchase);
            }
        } else if (responseCode != 1) {
            restorePurchases();
        }
    }

    public void pay(Activity activity, String gPayId, String appUserId, String orderId) {
        this.orderId = orderId;
        if (skuDetailsList == null) {
            Toast.makeText(PicApplication.getInstance(), R.string.google_pay_error, Toast.LENGTH_LONG).show();
            return;
        }
        SkuDetails skuDetails = null;
        for (SkuDetails skuDetail : this.skuDetailsList) {
            if (skuDetail.getSku().equals(gPayId)) {
                skuDetails = skuDetail;
            }
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(appUserId)
                .setObfuscatedProfileId(orderId)
                .build();

        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Any exception from ending the connection, including one from a client that was never built,
     * is reported to Sentry instead of being thrown.
     */
    public void disconnect() {
        try {
            billingClient.endConnection();
        } catch (Exception e) {
            Sentry.captureException(e);
        }
    }

    /**
     * Consuming by token lets the same product be bought again. This uses its own listener, not
     * the class-level onConsumeResponse. On code 0 it adds diamonds, but only if a MoreActivity
     * instance exists at that moment.
     */
    public void consumePurchase(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == 0 && MoreActivity.getInstance() != null) {
                    MoreActivity.getInstance().addDiamonds();
                }

            }
        };
        billingClient.consumeAsync(params, listener);
    }

    /**
     * Builds the client with pending purchases enabled, then starts the connection. A disconnect
     * only shows a toast and does not reconnect. An exception while building or starting shows the
     * payment error toast and is sent to Sentry.
     */
    public void connect(final Context context) {
        try {
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult == null) {
                        Toast.makeText(PicApplication.getInstance(), R.string.google_pay_error, Toast.LENGTH_LONG).show();
                        return;
                    }

                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == 0) {
                        // Both the product query and the restore need a ready connection, so they
                        // run only here, after setup reports code 0. Other codes go to Sentry with
                        // the code and the debug message.
                        GooglePayManager.this.querySkuDetails();
                        GooglePayManager.this.restorePurchases();
                    } else {
                        String errorMsg = "code " + responseCode + ": " + billingResult.getDebugMessage();
                        Sentry.captureException(new ValidationException(errorMsg));
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Toast.makeText(PicApplication.getInstance(), R.string.google_pay_error, Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            String errMsg = PicApplication.getInstance().getString(R.string.payment_err);
            Toast.makeText(PicApplication.getInstance(), errMsg, Toast.LENGTH_LONG).show();
            Sentry.captureException(e);
        }

    }
    
    /**
     * Same setup as connect but with no try/catch. On each disconnect it builds a new client and
     * starts again, passing retry plus one.
     */
    public void connectWithRetry(final Context context, final int retry) {
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult == null) {
                    Toast.makeText(PicApplication.getInstance(), R.string.google_pay_error, Toast.LENGTH_LONG).show();
                    return;
                }
                
                int responseCode = billingResult.getResponseCode();
                if (responseCode == 0) {
                    GooglePayManager.this.querySkuDetails();
                    GooglePayManager.this.restorePurchases();
                } else {
                    String errorMsg = "code " + responseCode + ": " + billingResult.getDebugMessage();
                    Sentry.captureException(new ValidationException(errorMsg));
                }
            }
            
            @Override
            public void onBillingServiceDisconnected() {
                // Replaces billingClient with a new client rather than restarting the old one.
                GooglePayManager.this.connectWithRetry(context, retry + 1);
            }
        });
    }

    /**
     * Synchronously lists the in-app purchases the client reports as owned and verifies each one;
     * a null list means nothing to do. Consumed purchases are no longer listed as owned, so this
     * mainly replays purchases whose verification or consumption did not finish.
     */
    public void restorePurchases() {
        List<Purchase> purchases = billingClient.queryPurchases("inapp").getPurchasesList();
        if (purchases == null) return;
        for (Purchase purchase : purchases) {
            verifyPurchase(purchase);
        }
    }

    /**
     * Requests details for the fixed product ids below in a single in-app query. pay can sell only
     * ids that appear here and that the store returns.
     */
    public void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add("com.quadanex.morelikesphoto1");
        skuList.add("com.quadanex.morelikesphoto2");
        skuList.add("com.quadanex.morelikesphoto3");
        skuList.add("com.quadanex.morelikesphoto5");
        skuList.add("com.quadanex.morelikesphoto10");
        skuList.add("com.quadanex.morelikesphoto20");
        skuList.add("com.quadanex.morelikesphoto50");
        
        skuList.add("com.quadanex.morelikesphoto_coins_db_1");
        skuList.add("com.quadanex.morelikesphoto_coins_db_2");
        skuList.add("com.quadanex.morelikesphoto_coins_db_3");
        skuList.add("com.quadanex.morelikesphoto_coins_db_5");
        skuList.add("com.quadanex.morelikesphoto_coins_db_10");
        skuList.add("com.quadanex.morelikesphoto_coins_db_20");
        skuList.add("com.quadanex.morelikesphoto_coins_db_50");
        
        skuList.add("com.quadanex.morelikesphoto_followers_1");
        skuList.add("com.quadanex.morelikesphoto_followers_2");
        skuList.add("com.quadanex.morelikesphoto_followers_3");
        skuList.add("com.quadanex.morelikesphoto_followers_5");
        skuList.add("com.quadanex.morelikesphoto_followers_10");
        skuList.add("com.quadanex.morelikesphoto_followers_20");
        skuList.add("com.quadanex.morelikesphoto_followers_50");
        
        skuList.add("com.quadanex.morelikesphoto_followers_one_time_1");
        skuList.add("com.quadanex.morelikesphoto_followers_one_time_2");
        skuList.add("com.quadanex.morelikesphoto_followers_one_time_3");
        skuList.add("com.quadanex.morelikesphoto_followers_one_time_5");
        skuList.add("com.quadanex.morelikesphoto_followers_one_time_10");
        
        skuList.add("com.quadanex.morelikesphoto_likes_1");
        skuList.add("com.quadanex.morelikesphoto_likes_2");
        skuList.add("com.quadanex.morelikesphoto_likes_3");
        skuList.add("com.quadanex.morelikesphoto_likes_5");
        skuList.add("com.quadanex.morelikesphoto_likes_10");
        skuList.add("com.quadanex.morelikesphoto_likes_20");
        skuList.add("com.quadanex.morelikesphoto_likes_50");
        
        skuList.add("com.quadanex.morelikesphoto_likes_one_time_1");
        skuList.add("com.quadanex.morelikesphoto_likes_one_time_2");
        skuList.add("com.quadanex.morelikesphoto_likes_one_time_3");
        skuList.add("com.quadanex.morelikesphoto_likes_one_time_5");
        skuList.add("com.quadanex.morelikesphoto_likes_one_time_10");
        
        skuList.add("com.quadanex.morelikesphoto_price_1");
        skuList.add("com.quadanex.morelikesphoto_price_2");
        skuList.add("com.quadanex.morelikesphoto_price_3");
        skuList.add("com.quadanex.morelikesphoto_price_4");
        skuList.add("com.quadanex.morelikesphoto_price_5");
        skuList.add("com.quadanex.morelikesphoto_price_10");
        skuList.add("com.quadanex.morelikesphoto_price_20");
        skuList.add("com.quadanex.morelikesphoto_price_30");
        skuList.add("com.quadanex.morelikesphoto_price_40");
        skuList.add("com.quadanex.morelikesphoto_price_50");
        skuList.add("com.quadanex.morelikesphoto_price_100");
        skuList.add("com.quadanex.morelikesphoto_price_200");
        skuList.add("com.quadanex.morelikesphoto_price_300");
        skuList.add("com.quadanex.morelikesphoto_price_400");


        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType("inapp");

        // Stores the returned list exactly as it arrives and replaces any earlier list.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                GooglePayManager.this.skuDetailsList = skuDetailsList;
            }
        }
        );
    }

    /**
     * Parses the purchase's original JSON into GoogleOrderBean and adds the account and profile
     * ids set in pay. It then posts the result as receipt, together with order_id and the
     * session's access token. If the request fails, the purchase stays unconsumed, so the next
     * restorePurchases sends it again.
     */
    public void verifyPurchase(Purchase purchase) {
        GoogleOrderBean bean = new Gson().fromJson(purchase.getOriginalJson(), GoogleOrderBean.class);
        // The profile id holds the order id from pay, so the same value is stored in two fields.
        bean.setDeveloperPayload(purchase.getAccountIdentifiers().getObfuscatedProfileId());
        bean.setObfuscatedExternalAccountId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
        bean.setObfuscatedExternalProfileId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
        OkHttpUtils
                .post()
                .url(ApiEndpoints.BASE_URL + "api/payments/google-pay/notifications")
                .addHeader("Authorization", UserSession.getInstance().getAccessToken())
                .addParams("receipt", new Gson().toJson(bean))
                .addParams("order_id", orderId == null ? "" : orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Googlepay", "verPayment onResponse: " + response);
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        // Status codes 200, 400002 and 0 all count as accepted. Any other code
                        // leaves the purchase unconsumed, so a later restore retries it.
                        if (bean.status_code == 200 || bean.status_code == 400002 ||
                                bean.status_code == 0) {
                            consumePurchase(purchase);
                            if (MyHomeActivity.getInstance() != null) {
                                MyHomeActivity.getInstance().requestRefresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Sentry.captureException(e);
                        Log.e("Googlepay", "verPayment onError: " + e);
                    }
                });
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

    }
}
