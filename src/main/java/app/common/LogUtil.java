package app.common;

import android.util.Log;

/**
 * The app's log lines, all under one tag.
 */
public class LogUtil {
    private static final String TAG = "morelikes";

    public static void I(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
