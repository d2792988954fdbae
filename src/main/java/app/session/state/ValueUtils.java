package app.session.state;

/**
 * Value helpers for the session state.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean areEqual(Object a, Object b) {
        // a == b covers two nulls and the same object. Otherwise a's equals decides, so argument
        // order matters.
        return a == b || (a != null && a.equals(b));
    }
}
