/*
 * Shows a web page whose URL and title come from the "whichUrl" and "talkingPageName" intent
 * extras. onCreate styles the status bar, inflates the layout, and has initView configure the
 * WebView and attach the two nested clients. The chrome client drives the progress bar and sets
 * hasError when the page title suggests an error. The page client keeps links inside the WebView
 * and, for four kinds of SSL error, proceeds only when CertificateUtil.isTrusted accepts the
 * certificate. The on-screen back button goes back through page history before closing, while any
 * key press closes the screen at once.
 */
package com.quadanex.morelikesphoto.a;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.b.BaseActivity;

import androidx.annotation.RequiresApi;

import app.common.LogUtil;
import app.common.CertificateUtil;
import app.common.ScreenUtils2;

import java.util.Map;

public class WebViewActivity extends BaseActivity {
    public TextView titleView;
    public RelativeLayout topBar;
    public ImageView backButton;

    /**
     * Both clients are inner-class instances, so they can reach this activity's fields and
     * methods.
     */
    private WebViewActivity.PageClient pageClient = new WebViewActivity.PageClient();
    private WebViewActivity.ChromeClient chromeClient = new WebViewActivity.ChromeClient();
    private String pageName;
    /**
     * Each screen's own WebView; the nested clients and back button reach it through getWebView(),
     * and destroying the screen clears it.
     */
    private WebView webView;
    private String url;
    private Map<String, String> extraHeaders;
    private ProgressBar progressBar;
    /**
     * Set to true from page titles; nothing in this class sets it back to false.
     */
    private boolean hasError = false;

    public WebView getWebView() {
        return webView;
    }

    /**
     * Static accessor that takes the activity explicitly, used by ChromeClient.
     */
    public static ProgressBar getProgressBar(WebViewActivity activity) {
        return activity.progressBar;
    }

    public static boolean setHasError(WebViewActivity activity, boolean hasError) {
        // Assigns the flag and returns the value it was given.
        return activity.hasError = hasError;
    }

    public class ChromeClient extends WebChromeClient {
        /**
         * Private, so only the outer activity can create it.
         */
        private ChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 40 the bar is shown, if it was hidden, and set to 40; at 100 it is hidden until
            // the next page load reports progress below 100.
            if (newProgress == 100) {
                getProgressBar(WebViewActivity.this).setVisibility(View.GONE);
            } else {
                if (getProgressBar(WebViewActivity.this).getVisibility() == View.GONE) {
                    getProgressBar(WebViewActivity.this).setVisibility(View.VISIBLE);
                }
                getProgressBar(WebViewActivity.this).setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Case-insensitive check, so titles such as "404 Error" or "error page" set the flag.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                setHasError(WebViewActivity.this, true);
            }
            // Below API 23 the raw title is also checked, so "500" alone, as in "500 Internal",
            // sets the flag too.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("500") || title.contains("Error")) {
                    setHasError(WebViewActivity.this, true);
                }
            }
        }
    }


    public class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onDestroy sets webView to null, so a callback that arrives later must not use it.
            if (getWebView() != null) {
                LogUtil.log("webView.getProgress() : " + getWebView().getProgress());
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only these four primary errors are considered, and for them the load proceeds only
            // when CertificateUtil.isTrusted accepts the certificate.
            if (error.getPrimaryError() == SslError.SSL_INVALID || error.getPrimaryError() == SslError.SSL_EXPIRED || error.getPrimaryError() == SslError.SSL_DATE_INVALID || error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                if (CertificateUtil.isTrusted(error.getCertificate())) {
                    handler.proceed();
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        titleView = findViewById(R.id.title_recent);
        topBar = findViewById(R.id.aty_top);
        backButton = findViewById(R.id.btn_back);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page while there is history, and closes the screen once there is
                // none.
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                } else {
                    finish();
                }
            }
        });

        // JavaScript and DOM storage are enabled, file access is off, mixed content is blocked
        // from API 21, the cache is bypassed so every load hits the network, and text zoom is
        // fixed at 100 regardless of the system font size.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.requestFocus();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setGeolocationEnabled(true);

        // The clients are attached after the settings, and before onCreate calls loadUrl.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils2.setStatusBarColor(this, R.color.colorWhite);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_webview);
        initView();
        pageName = getIntent().getStringExtra("talkingPageName");
        if (!TextUtils.isEmpty(pageName)) {
            titleView.setText(pageName);
        }
        url = getIntent().getStringExtra("whichUrl");
        LogUtil.log("Load Url : " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dropping the reference makes getWebView return null afterwards, which onPageFinished
        // checks for.
        if (webView != null) {
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not just back, closes the screen and consumes the event, so the hardware back
        // key does not walk page history the way the on-screen button does.
        finish();
        return true;
    }

}
