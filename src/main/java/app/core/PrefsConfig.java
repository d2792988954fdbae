package app.core;

/**
 * The storage settings an application supplies: whether the database store is enabled, and the
 * name of its SharedPreferences file.
 */
public class PrefsConfig {

    /**
     * Plain fields that stay false and null until the application sets them.
     */
    public boolean enabled;

    public String prefsName;
}
