// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads is not served here): loading
// always succeeds; showing a loaded ad opens it, reports the reward, then closes it, all on the
// main thread. An ad shows once, as with the real SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            // 2 is the SDK's ERROR_CODE_NOT_READY.
            callback.onRewardedAdFailedToShow(2);
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
                // The reward here is always 1 "coins"; the real SDK reports the reward set up for
                // the ad unit.
                callback.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "coins";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
