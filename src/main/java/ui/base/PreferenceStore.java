/*
 * Declares a key-value settings store with typed getters and setters for strings, string sets,
 * ints, longs, floats and booleans. Every put, and remove, returns the store, so calls can be
 * chained, for example putInt then putBoolean then flush. The getters with a default return it
 * when the key has no value; the Value getters take only a key.
 */
package ui.base;

import java.util.Set;

public interface PreferenceStore {

    /**
     * 按key存储string值
     */
    PreferenceStore putString(String key, String obj);

    /**
     * 按key获取string值
     */
    String getString(String key, String defaultValue);

    /**
     * 按key存储set集合
     */
    PreferenceStore putStringSet(String key, Set<String> value);

    /**
     * 按key获取set集合
     */
    Set<String> getStringSet(String key, Set<String> value);

    /**
     * 按key存储Int
     */
    PreferenceStore putInt(String key, int obj);

    /**
     * 按key获取int
     */
    int getInt(String key, int defaultValue);

    /**
     * 按key存储Long
     */
    PreferenceStore putLong(String key, long obj);

    /**
     * 按key获取Long
     */
    long getLong(String key, long defaultValue);

    /**
     * 按key存储Float
     */
    PreferenceStore putFloat(String key, float obj);

    /**
     * 按key获取float
     */
    float getFloat(String key, float defaultValue);

    /**
     * 按key存储boolean
     */
    PreferenceStore putBoolean(String key, boolean obj);

    /**
     * 按key获取boolean
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * 按key直接读取
     */
    String getStringValue(String key);

    /**
     * 按key直接读取
     */
    Set<String> getStringSetValue(String key);

    /**
     * 按key直接读取
     */
    int getIntValue(String key);

    /**
     * 按key直接读取
     */
    long getLongValue(String key);

    /**
     * Declares a presence check beside contains; the interface itself does not say how the two
     * differ.
     */
    boolean isCached(String key);

    boolean contains(String key);

    /**
     * 按key直接读取
     */
    float getFloatValue(String key);

    /**
     * 删除
     */
    PreferenceStore remove(String key);

    /**
     * 清空
     */
    void clear();

    /**
     * 刷新
     */
    void flush();
}
