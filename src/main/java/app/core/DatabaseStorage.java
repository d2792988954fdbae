package app.core;

import android.content.Context;

/**
 * The application's database store, one per process.
 */
public class DatabaseStorage {

    private static DatabaseStorage instance;

    private final Context context;
    private final boolean enabled;

    private DatabaseStorage(Context context, boolean enabled) {
        // Only the application context is kept, so passing an activity does not keep it alive.
        this.context = context.getApplicationContext();
        this.enabled = enabled;
    }

    /** The store, created by the first call with that call's settings. */
    public static synchronized DatabaseStorage getInstance(Context context, boolean enabled) {
        // Later calls get the first instance, and their enabled flag is ignored.
        if (instance == null) {
            instance = new DatabaseStorage(context, enabled);
        }
        return instance;
    }
}
