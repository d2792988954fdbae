package app.network;

/**
 * Where the app's server lives. A setting: the start command and the tests point it at their
 * server. Always ends with "/", because callers append paths such as "api/...".
 */
public class ApiEndpoints {
    /**
     * Not final: ApiService.Client rebuilds its service whenever this changes.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";
}
