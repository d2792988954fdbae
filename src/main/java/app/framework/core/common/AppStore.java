package app.framework.core.common;

import android.content.Context;

/**
 * The application's own store, made once by AradApplication.
 */
public class AppStore {

    private final Context context;

    /**
     * The context is kept as given, so an activity passed here stays referenced as long as the
     * store exists.
     */
    public AppStore(Context context) {
        this.context = context;
    }
}
