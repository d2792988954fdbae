package app.session.state;

/**
 * Formats values for the session log.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    /** The app id as it is logged. */
    public static Object formatAppId(String appId) {
        // Returns the id unchanged, null included.
        return appId;
    }
}
