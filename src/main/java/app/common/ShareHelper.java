/*
 * Groups small UI actions that share no flow beyond this class's one static field. showWaitDialog
 * stores the sign-in prompt it shows, so dismissWaitDialog can later close that same prompt. The
 * other methods hand Intents to the system: a browser view of the login page, a text-share chooser
 * and a mail chooser. The mail body is filled from PicApplication's version reply and
 * UserSession's name. formatCount and its trim helper turn counts into short labels.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.bean.VersionInfoBean;

import java.util.Locale;

import app.dialog.NoPasswordDialogFragment;

/**
 * Sign-in prompt, sharing, mail to support, and small text helpers.
 */
public class ShareHelper {
    private static final String INSTAGRAM_LOGIN_URL = "https://www.instagram.com/accounts/login/";
    /**
     * Holds the most recently shown prompt and is null before any show or after a dismiss. A
     * second show replaces the reference, so dismissWaitDialog reaches only the latest prompt.
     */
    private static NoPasswordDialogFragment waitDialog;

    /**
     * Shows the user-name sign-in prompt (NoPasswordDialogFragment).
     */
    public static void showWaitDialog(Context context, FragmentManager manager) {
        waitDialog = new NoPasswordDialogFragment();
        waitDialog.show(manager, "NoPasswordDialogFragment");
    }

    public static void showLoginDialog(Context context, FragmentManager manager) {
        showWaitDialog(context, manager);
    }

    /**
     * Closes the sign-in prompt once the login went through.
     */
    public static void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Opens Instagram's login page (its sign-in is not rebuilt here).
     */
    public static void openInstagramLogin(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(INSTAGRAM_LOGIN_URL));
        // NEW_TASK lets startActivity succeed from a non-activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the URL, the failure is only logged and nothing
            // reaches the caller.
            LogUtil.info("no browser for " + INSTAGRAM_LOGIN_URL);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details. Only whether the lookup throws
            // NameNotFoundException matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 1234 -> "1.2K", 2500000 -> "2.5M".
     */
    public static String formatCount(int count) {
        // Example: 2500000 / 1000000f = 2.5, printed "2.5", giving "2.5M". 1000000 prints "1.0",
        // which trim cuts to "1M". Negative counts fall through to the plain number.
        if (count >= 1000000) {
            // Locale.US keeps the dot as the decimal separator, so trim can match ".0" on every
            // device.
            return trim(String.format(Locale.US, "%.1f", count / 1000000f)) + "M";
        }
        // Example: 1234 / 1000f = 1.234, printed "1.2", giving "1.2K". 999999 gives 999.999, which
        // rounds to "1000.0" and is trimmed to "1000K".
        if (count >= 1000) {
            return trim(String.format(Locale.US, "%.1f", count / 1000f)) + "K";
        }
        return String.valueOf(count);
    }

    /**
     * This drops a trailing ".0" so whole values print without a fraction: "3.0" becomes "3",
     * while "3.5" is unchanged.
     */
    private static String trim(String number) {
        return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "share");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * A mail to the support address of the version reply.
     */
    public static void sendFeedbackEmail(Context context) {
        VersionInfoBean info = PicApplication.getInstance().getVersionInfo();
        // With no version reply yet, or no client section in it, the address falls back to an
        // empty string.
        String email = info != null && info.client != null ? info.client.contact_email : "";
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links. EXTRA_EMAIL
        // repeats the address for apps that read it from there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The body starts with the signed-in user's name from UserSession so the reply can be
        // matched to an account.
        intent.putExtra(Intent.EXTRA_TEXT, "user: " + UserSession.getInstance().getName() + "\nPlease enter your question\n");
        Intent chooser = Intent.createChooser(intent, "feedback");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
