package app.common.util;

import android.text.TextUtils;

/**
 * Argument checks that throw at once on a bad value.
 */
public final class Checks {

    private Checks() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // Thrown without a message, so only the stack trace shows which argument was null.
            throw new NullPointerException();
        }
        return reference;
    }

    /** Returns the string, or throws IllegalArgumentException when it is null or empty. */
    public static String checkNotEmpty(String string) {
        // TextUtils.isEmpty treats null and a zero-length string alike; a string of spaces passes.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    /** Throws IllegalArgumentException when the expression is false. */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
