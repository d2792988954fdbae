package app.core;

import android.app.Application;

import lib.common.cache.CacheManager;
import ui.base.PreferenceStore;

/**
 * The application-wide objects that AradApplication sets up in the main process.
 */
public final class AppHolder {

    /**
     * Plain static fields that stay null until the application assigns them.
     */
    public static Application application;

    public static DatabaseStorage dataStore;

    public static PreferenceStore prefStore;

    public static PreferenceStore settings;

    public static CacheManager cache;

    private AppHolder() {
    }
}
