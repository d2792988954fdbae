/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package ads.internal.core;

import android.util.Log;

/**
 * The ads code's log.
 */
public final class AdLogger {

    private static final String TAG = "Ads";

    private AdLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
