package ads.internal.core;

/**
 * Null checks for provided values.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /** Returns the value, or throws NullPointerException with the message when it is null. */
    public static Object requireNonNull(Object value, String message) {
        // Returns Object, so callers cast the result back to the type they passed.
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
