/*
 * Static logging front that forwards each level to a pluggable Logger set through setLogger. Until
 * a logger is set, or after null is set, every call is silently dropped.
 */
package app.res;

public class Log2 {

	/**
	 * The format and args are passed through unformatted; how they combine is up to the
	 * implementation.
	 */
	public static interface Logger {
		void verbose(final String key, final String format, final Object... args);

		void debug(final String key, final String format, final Object... args);

		void info(final String key, final String format, final Object... args);

		void warn(final String key, final String format, final Object... args);

		void error(final String key, final Throwable ex, final String format, final Object... args);
	}

	/**
	 * A single process-wide logger, shared by every static method below.
	 */
	private static Logger logger = null;

	public static void setLogger(Logger logger) {
		Log2.logger = logger;
	}

	public static void debug(final String key, final String format, final Object... args) {
		if (logger != null) {
			logger.debug(key, format, args);
		}
	}

	public static void verbose(final String key, final String format, final Object... args) {
		if (logger != null) {
			logger.verbose(key, format, args);
		}
	}

	public static void info(final String key, final String format, final Object... args) {
		if (logger != null) {
			logger.info(key, format, args);
		}
	}

	public static void warn(final String key, final String format, final Object... args) {
		if (logger != null) {
			logger.warn(key, format, args);
		}
	}

	/**
	 * error is the only level that carries a Throwable, and it passes it on as given, including
	 * null.
	 */
	public static void error(final String key, final Throwable ex, final String format, final Object... args) {
		if (logger != null) {
			logger.error(key, ex, format, args);
		}
	}

}
