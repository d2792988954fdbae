/*
 * Holds one Config, created when the class loads and returned to every caller.
 */
package ads.internal.core;

public final class ConfigHolder
{
    private static final Config sharedInstance = new Config();

    public static Config getSharedInstance()
    {
        return sharedInstance;
    }
}
