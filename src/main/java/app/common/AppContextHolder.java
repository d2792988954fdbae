package app.common;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application so helpers without a Context (toasts) can reach it.
 */
public class AppContextHolder {
    private static Application application;

    public static void initialize(Application app) {
        application = app;
    }

    public static Context getContext() {
        // null until initialize has run.
        return application;
    }
}
