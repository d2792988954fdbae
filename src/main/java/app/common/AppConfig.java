package app.common;

/**
 * App-wide settings: the OAuth client the server knows the app by, the password its token grant
 * sends with a user id, and the icon URLs the version reply hands out (SplashActivity fills those in).
 */
public class AppConfig {
    public static String CLIENT_ID = "2";
    public static String CLIENT_SECRET = "morelikes-client-secret";
    public static String TOKEN_PASSWORD = "password";

    /**
     * Built once from BASE_URL when the class loads, so ApiConfig.setBaseUrl does not change it.
     */
    public static String NO_COINS_IMAGE = app.network.ApiEndpoints.BASE_URL + "images/no_coins.png";

    public static String insHeadUrl;
    public static String defaultImageUrl;
    public static String hotIconUrl;
    public static String signIconUrl;
    public static String akkkkIconUrl;
    public static String coinsIconUrl;
}
