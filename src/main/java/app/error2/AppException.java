/*
 * Checked exception holding only a message; ValidationException extends it.
 */
package app.error2;

/**
 * 自定义 Exception —— AppException.java.
 *
 */

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
