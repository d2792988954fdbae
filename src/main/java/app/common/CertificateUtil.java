package app.common;

import android.content.Context;
import android.net.http.SslCertificate;
import android.util.Patterns;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Small checks: certificate trust, e-mail format, double taps, dp to px.
 */
public class CertificateUtil {
    private static final long FAST_CLICK_MS = 1000;
    private static long lastClickTime;
    private static int lastClickId;

    /**
     * True when the system's trusted authorities accept the certificate (signature chain and
     * validity dates).
     */
    public static boolean isTrusted(SslCertificate certificate) {
        // A missing certificate, or one with no X.509 form, is never trusted.
        X509Certificate x509 = certificate == null ? null : certificate.getX509Certificate();
        if (x509 == null) {
            return false;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore loads the system's trusted authorities.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(new X509Certificate[]{x509}, x509.getPublicKey().getAlgorithm());
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure ends as false, not only a rejected certificate.
            LogUtil.info("certificate not trusted: " + e);
        }
        return false;
    }

    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidEmail(String email) {
        return isEmail(email);
    }

    /**
     * True for a second tap on the same view (or list row) within a second of the first.
     */
    public static boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        // Only the last tap is remembered, so a tap on another view in between resets it. The
        // clock is wall time.
        boolean fast = viewId == lastClickId && now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        lastClickId = viewId;
        return fast;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
