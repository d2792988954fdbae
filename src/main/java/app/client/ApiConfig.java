package app.client;

import app.network.ApiEndpoints;

/**
 * The photo side's server URLs, all built on one base-URL setting (by default the app's
 * ApiEndpoints.BASE_URL). setBaseUrl points them all at another server.
 */
public class ApiConfig {

    public static String baseUrl;
    public static String versionsUrl;
    public static String authorizationsUrl;
    public static String usersUrl;
    public static String userDetailUrl;
    public static String goodsUrl;

    static {
        // Runs on first use of the class, so every URL is set before any is read.
        setBaseUrl(ApiEndpoints.BASE_URL);
    }

    /** base ends with "/". */
    public static void setBaseUrl(String base) {
        // Every derived URL is rebuilt here. A base without a trailing "/" would run into "api/".
        // userDetailUrl ends in "/" so an id can be appended.
        baseUrl = base;
        versionsUrl = base + "api/versions/";
        authorizationsUrl = base + "api/photo/authorizations";
        usersUrl = base + "api/photo/users";
        userDetailUrl = base + "api/photo/users/";
        goodsUrl = base + "api/photo/goods";
    }
}
