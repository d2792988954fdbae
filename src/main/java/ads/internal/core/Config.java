package ads.internal.core;

/**
 * The ads configuration that {@link ConfigHolder} shares.
 */
public class Config {

    /**
     * Has no fields, so every instance is alike.
     */
    public Config() {
    }
}
