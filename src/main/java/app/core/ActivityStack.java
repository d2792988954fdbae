/*
 * Tracks live activities through lifecycle callbacks: each created activity is appended and each
 * destroyed one removed. The list therefore holds created-but-not-destroyed activities, oldest
 * first. The single instance does nothing until it is registered with the Application, and the
 * other callbacks are empty.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the created, not yet destroyed activities in the order they were created.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack instance = new ActivityStack();

    /**
     * Lifecycle callbacks arrive on the main thread, which is the thread that changes this list.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A recreated activity, for example after rotation, is a new object and is appended as a
        // new entry.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activity does not override equals, so this removes exactly this instance and leaves a
        // recreated copy in place.
        activities.remove(activity);
    }
}
