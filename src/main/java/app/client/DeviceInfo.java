package app.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.http.SslCertificate;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

import app.common.CertificateUtil;

/**
 * What the server is told about the device: ids, app version, locale, maker and model, carrier
 * and Android version.
 */
public class DeviceInfo {

    /** A random id made on first use and kept in the app's preferences. */
    public static String readOrCreateDeviceId(Context context) {
        // The id lives only in this preferences file, so clearing app data makes a new one.
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // apply writes in the background, but the returned id is valid at once.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version.
            return 0;
        }
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null, so the value can go into a request as it is.
        return id == null ? "" : id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty rather than null when there is no telephony service. With no SIM the name may also
        // be empty.
        return manager == null ? "" : manager.getSimOperatorName();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The same check as CertificateUtil.isTrusted: the certificate chains to a trusted root. */
    public static boolean verifyCertificate(SslCertificate certificate) {
        return CertificateUtil.isTrusted(certificate);
    }
}
