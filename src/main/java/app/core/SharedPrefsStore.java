/*
 * Backs the app's PreferenceStore with one SharedPreferences object, either handed in or the
 * default file. Each put and remove opens its own editor and applies it, then returns the store so
 * writes can be chained. Getters pass their defaults straight through. isCached and contains are
 * the same key test.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

import ui.base.PreferenceStore;

/**
 * A {@link PreferenceStore} over SharedPreferences. Each write is applied at once (readers see it
 * immediately); {@link #flush} waits until the writes are on disk. The ...Value readers give null,
 * 0 or 0f for a missing key.
 */
public class SharedPrefsStore implements PreferenceStore {

    /**
     * All reads and writes go to this one object. Stores built over the same SharedPreferences
     * object see each other's writes.
     */
    private final SharedPreferences prefs;

    public SharedPrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** A store over the app's default SharedPreferences. */
    public SharedPrefsStore(Context context) {
        // The default file is named after the package, so its keys are shared with any other code
        // that uses the default preferences.
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    @Override
    public PreferenceStore putString(String key, String obj) {
        // Each call opens its own editor. Chained puts are therefore applied one by one, not as a
        // single atomic batch.
        prefs.edit().putString(key, obj).apply();
        return this;
    }

    @Override
    public String getString(String key, String defaultValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException here
        // instead of returning the default. The same holds for each typed getter.
        return prefs.getString(key, defaultValue);
    }

    @Override
    public PreferenceStore putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
        return this;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> value) {
        // The returned set belongs to SharedPreferences and must not be modified; to change it,
        // write a new set with putStringSet.
        return prefs.getStringSet(key, value);
    }

    @Override
    public PreferenceStore putInt(String key, int obj) {
        prefs.edit().putInt(key, obj).apply();
        return this;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public PreferenceStore putLong(String key, long obj) {
        prefs.edit().putLong(key, obj).apply();
        return this;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public PreferenceStore putFloat(String key, float obj) {
        prefs.edit().putFloat(key, obj).apply();
        return this;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    @Override
    public PreferenceStore putBoolean(String key, boolean obj) {
        prefs.edit().putBoolean(key, obj).apply();
        return this;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public String getStringValue(String key) {
        return prefs.getString(key, null);
    }

    @Override
    public Set<String> getStringSetValue(String key) {
        return prefs.getStringSet(key, null);
    }

    @Override
    public int getIntValue(String key) {
        // 0 is both the default and a stored zero. Use contains to tell a missing key from a saved
        // 0, and the same applies to the long and float readers.
        return prefs.getInt(key, 0);
    }

    @Override
    public long getLongValue(String key) {
        return prefs.getLong(key, 0L);
    }

    @Override
    public boolean isCached(String key) {
        return prefs.contains(key);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public float getFloatValue(String key) {
        return prefs.getFloat(key, 0f);
    }

    @Override
    public PreferenceStore remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    @Override
    public void clear() {
        // This removes every key in the file, including keys written by other code that shares the
        // same preferences.
        prefs.edit().clear().apply();
    }

    @Override
    public void flush() {
        // A commit is queued behind the earlier applies and returns once they are written.
        prefs.edit().commit();
    }
}
