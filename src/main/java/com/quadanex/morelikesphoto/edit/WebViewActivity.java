/*
 * Shows one web page in a WebView under a title bar with a back button. onCreate reads the title
 * and loadUrl extras from the launching intent, shows the title and loads the URL. When a page
 * finishes loading, its own title replaces the intent's title if that page title is not empty.
 * configureWebView enables JavaScript and DOM storage, disables file access, turns off caching and
 * installs the two clients. PageClient proceeds past four certificate error types when
 * DeviceInfo.verifyCertificate accepts the certificate.
 */
package com.quadanex.morelikesphoto.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quadanex.morelikesphoto.R;

import androidx.annotation.Nullable;

import app.client.DeviceInfo;

public class WebViewActivity extends Activity {

    private TextView titleView;
    private WebView webView;
    private WebSettings webSettings;

    private void initViews() {
        View backView = findViewById(R.id.viewBack);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = findViewById(R.id.viewTitle);
        // configureWebView reads webView, so it must run after this lookup.
        webView = (WebView) findViewById(R.id.web);

        // Config WebView
        configureWebView();
    }

    private void configureWebView() {
        webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.requestFocus();
        webSettings.setSupportZoom(true);
        // A wide viewport combined with overview mode fits wide pages to the screen width on first
        // load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setLoadWithOverviewMode(true);
        // Fixing text zoom at 100 keeps page text from scaling with the system font size.
        webSettings.setTextZoom(100);
        // LOAD_NO_CACHE fetches every page from the network instead of using a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setGeolocationEnabled(true);


        chromeClient = new ChromeClient();
        pageClient = new PageClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
    }

    // WebView clients
    private PageClient pageClient;
    private ChromeClient chromeClient;


    /**
     * Adds nothing to the default WebChromeClient behaviour.
     */
    public class ChromeClient extends WebChromeClient {
    }

    public class PageClient extends WebViewClient {

        /**
         * Returning the default result lets links load inside this same WebView.
         */
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("WebViewActivity", "onPageStarted url :" + url);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // A null or empty page title leaves the title from the intent in place.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only these four error types reach the certificate check, and proceed is called only
            // when verifyCertificate returns true.
            int code = error.getPrimaryError();
            if ((code == SslError.SSL_DATE_INVALID)
                    || (code == SslError.SSL_EXPIRED)
                    || code == SslError.SSL_INVALID
                    || code == SslError.SSL_UNTRUSTED) {
                if (DeviceInfo.verifyCertificate(error.getCertificate())) {
                    handler.proceed();
                }
            }
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_webview);

        initViews();

        String title = getIntent().getStringExtra("title");
        String loadUrl = getIntent().getStringExtra("loadUrl");
        // A missing title extra gives null, and setText shows null as an empty view until the page
        // supplies a title.
        titleView.setText(title);
        Log.e("loadUrl ", "loadUrl : " + loadUrl);
        webView.loadUrl(loadUrl);
    }
}
