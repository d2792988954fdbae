// Stand-in for Google Mobile Ads (play-services-ads) MobileAds, which no registry here serves:
// initialising completes on the main thread with every adapter reported ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> adapters = new HashMap<>();
        // This stub reports one adapter, keyed by its own class name, as READY without any setup,
        // while the real SDK reports its actual adapters with their real states.
        adapters.put(MobileAds.class.getName(), new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return State.READY;
            }
        });
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return Collections.unmodifiableMap(adapters);
                    }
                });
            }
        });
    }
}
