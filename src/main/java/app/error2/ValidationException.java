/*
 * AppException subtype with the same message-only constructor, catchable on its own.
 */
package app.error2;

/**
 * 自定义 Exception —— ValidationException.java.
 *
 */

public class ValidationException extends AppException {
    public ValidationException(String message) {
        super(message);
    }
}
