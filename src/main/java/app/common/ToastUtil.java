/*
 * Shows short toasts through the application context from AppContextHolder, so callers need no
 * activity. Each showToast and showText variant passes straight to one of the two show overloads.
 */
package app.common;

import android.widget.Toast;

/**
 * Short toasts over the application context.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(AppContextHolder.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(String msg) {
        show(msg);
    }
}
