/*
 * Bundles what the deferred-link code needs: a Scheduler tied to one Looper for thread checks, a
 * two-level Logger over android.util.Log, and typed Settings over a private SharedPreferences
 * file. checkReady and Scheduler.checkOnThread are separate checks that callers make.
 * retrieveDeferredDeepLink checks no thread itself: it fetches the link over HTTP and writes it
 * into the settings only when the reply is non-empty. Each setting wrapper reads SharedPreferences
 * on every get and saves with apply, so there is no cached copy.
 */
package app.session.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the session state and the deferred-link task run with: the scheduler whose thread they
 * must run on, a log, and settings stored in SharedPreferences.
 */
public class AppContext {

    /**
     * Changing this name switches to a different preferences file, so values saved under the old
     * name stop being read.
     */
    private static final String PREFS_NAME = "app_session_state";

    private final Scheduler scheduler;
    private final Logger logger = new Logger("AppSession");
    private final Settings settings;
    private final String deepLinkUrl;

    /**
     * @param looper      the looper of the scheduler's thread
     * @param deepLinkUrl where {@link #retrieveDeferredDeepLink} fetches the link from
     */
    public AppContext(Context context, Looper looper, String deepLinkUrl) {
        this.scheduler = new Scheduler(looper);
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        this.settings = new Settings(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        this.deepLinkUrl = deepLinkUrl;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return logger;
    }

    public Settings getSettings() {
        return settings;
    }

    /** Throws IllegalStateException unless the scheduler's thread is running. */
    public void checkReady() {
        // Running means the looper's thread is alive; a thread whose run has ended fails this
        // check.
        if (!scheduler.isRunning()) {
            throw new IllegalStateException("AppContext is not ready: its scheduler thread is not running");
        }
    }

    /**
     * Fetches the deferred deep link; a non-empty answer is stored and marks the link retrieved.
     * Failures are logged and leave the settings as they were, so a later run tries again.
     */
    public void retrieveDeferredDeepLink() {
        HttpURLConnection connection = null;
        try {
            // A malformed deepLinkUrl throws MalformedURLException, an IOException, so the catch
            // below logs it like a network failure.
            connection = (HttpURLConnection) new URL(deepLinkUrl).openConnection();
            // HttpURLConnection's default timeouts are zero, which waits forever; 10000 ms caps
            // both the connect and each read.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // getResponseCode performs the request, so connection failures surface here as
            // IOException.
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, is logged and stores nothing.
            if (status != HttpURLConnection.HTTP_OK) {
                logger.warn().logWithArg("Failed to retrieve Deferred Deep Link. status", status);
                return;
            }
            StringBuilder body = new StringBuilder();
            // try-with-resources closes the stream. readLine drops line breaks, so a reply of "a",
            // newline, "b" is stored as "ab".
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            // Surrounding whitespace is trimmed, so a blank or whitespace-only reply counts as
            // empty and leaves the settings untouched.
            String link = body.toString().trim();
            if (!link.isEmpty()) {
                // The link is written before the flag is set, and both are saved with apply, which
                // commits asynchronously.
                settings.deferredDeepLink.set(link);
                settings.deepLinkRetrieved.set(true);
                logger.debug().logWithArg("Deferred Deep Link retrieved", link);
            }
        } catch (IOException e) {
            logger.warn().logWithArg("Failed to retrieve Deferred Deep Link", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The thread the session work runs on. */
    public static class Scheduler {
        private final Looper looper;

        public Scheduler(Looper looper) {
            this.looper = looper;
        }

        /** Throws IllegalStateException when called from another thread. */
        public void checkOnThread() {
            // Looper.myLooper() is null on a thread without a looper, so such a caller also gets
            // the exception.
            if (Looper.myLooper() != looper) {
                throw new IllegalStateException("Call expected from the scheduler thread");
            }
        }

        public boolean isRunning() {
            return looper.getThread().isAlive();
        }
    }

    /** The log, by level. */
    public static class Logger {
        private final LogChannel warn;
        private final LogChannel debug;

        public Logger(String tag) {
            warn = new LogChannel(Log.WARN, tag);
            debug = new LogChannel(Log.DEBUG, tag);
        }

        public LogChannel warn() {
            return warn;
        }

        public LogChannel debug() {
            return debug;
        }
    }

    /** One log level. */
    public static class LogChannel {
        private final int priority;
        private final String tag;

        public LogChannel(int priority, String tag) {
            this.priority = priority;
            this.tag = tag;
        }

        public void log(String message) {
            Log.println(priority, tag, message);
        }

        public void logWithArg(String message, Object arg) {
            // The argument is joined by string concatenation, so a null argument is logged as
            // "null".
            Log.println(priority, tag, message + ": " + arg);
        }
    }

    /** The stored settings. */
    public static class Settings {
        public final BooleanSetting deepLinkRetrieved;
        public final LongSetting deepLinkRetryCount;
        public final StringSetting deferredDeepLink;

        public Settings(SharedPreferences prefs) {
            // These keys name the stored entries; renaming one loses its saved value.
            deepLinkRetrieved = new BooleanSetting(prefs, "deep_link_retrieved");
            deepLinkRetryCount = new LongSetting(prefs, "deep_link_retry_count");
            deferredDeepLink = new StringSetting(prefs, "deferred_deep_link");
        }
    }

    public static class BooleanSetting {
        private final SharedPreferences prefs;
        private final String key;

        public BooleanSetting(SharedPreferences prefs, String key) {
            this.prefs = prefs;
            this.key = key;
        }

        public boolean get() {
            // Returns false when the key has never been written.
            return prefs.getBoolean(key, false);
        }

        public void set(boolean value) {
            // apply updates the in-memory value at once and writes to disk in the background.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static class LongSetting {
        private final SharedPreferences prefs;
        private final String key;

        public LongSetting(SharedPreferences prefs, String key) {
            this.prefs = prefs;
            this.key = key;
        }

        public long get() {
            // Returns 0 when the key is absent.
            return prefs.getLong(key, 0L);
        }

        public void set(long value) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public static class StringSetting {
        private final SharedPreferences prefs;
        private final String key;

        public StringSetting(SharedPreferences prefs, String key) {
            this.prefs = prefs;
            this.key = key;
        }

        public String get() {
            // Returns null when no link has been stored.
            return prefs.getString(key, null);
        }

        public void set(String value) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
