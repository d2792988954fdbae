package app.framework.core.common;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public final class My {

    private static Context context;

    private My() {
    }

    public static void init(Context context) {
        // Stores only the application context. The field stays null until init is called.
        My.context = context.getApplicationContext();
    }
}
