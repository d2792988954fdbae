// Stand-in for Firebase Analytics (firebase-analytics is not served here): records each logged
// event, with its parameters, in memory and in the log instead of uploading it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String event = name + (params == null ? "{}" : params.toString());
        synchronized (events) {
            events.add(event);
        }
        Log.i("FA", "Logging event: " + event);
    }
}
