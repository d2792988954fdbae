/*
 * Sets up process-wide services when the app starts and exposes the application as a static
 * singleton. onCreate stores the instance, starts Sentry and tags its scope with the session user,
 * initializes the shared context holder, connects the pay manager and starts the Mobile Ads SDK. A
 * static initializer registers default header and footer creators for every SmartRefreshLayout
 * before any layout exists. getResources pins the font scale to 1.0, and onConfigurationChanged
 * calls it when the scale changes. clearCookies logs the user out: it empties the session,
 * refreshes the home pages and wipes WebView cookies.
 */
package com.quadanex.morelikesphoto;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.VersionInfoBean;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.ExceptionHandler;

import app.common.AppContextHolder;
import app.common.ToastUtil;
import app.common.UserSession;
import app.pay.GooglePayManager;

import io.sentry.Sentry;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.protocol.User;

import java.util.Map;

public class PicApplication extends Application {
    static {

        //设置默认的样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Called for each layout that has no header of its own; it sets white and black as
            // that layout's primary colors, then returns a new classic header.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.white,android.R.color.black);
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Same color setup as the header, applied when a layout needs a default footer.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.white,android.R.color.black);
                return new ClassicsFooter(context);
            }
        });
    }

    /**
     * The session is cleared before the home pages refresh, so the refresh sees the emptied
     * session; when MyHomeActivity has no instance, the refresh is skipped and only the cookies
     * are wiped.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void clearCookies() {

        UserSession.getInstance().clear();

        //reset others fragments..
        if (MyHomeActivity.getInstance() != null)
            MyHomeActivity.getInstance().refreshAllPages();

        // Uses the application singleton, so this must run after onCreate has set instance.
        CookieSyncManager.createInstance(getInstance());
        CookieManager cookieManager = CookieManager.getInstance();

        // Both branches remove session and persistent cookies; they differ only in how the removal
        // is persisted: flush() on Lollipop and later, CookieSyncManager.sync() before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null callback means the result of the removal is not awaited.
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    public static String jpushRegistrationId = "";

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static PicApplication getInstance() {
        return instance;
    }

    private static PicApplication instance;

    /**
     * Tag for the log lines written by the main-looper guard and the default uncaught-exception
     * handler.
     */
    private String logTag = "app";

    /**
     * Shared by every ad-initialization callback; no further initialize call is issued once it
     * reaches 3.
     */
    private int retryCount = 0;

    /**
     * Cached parse of the session's app-version JSON, filled lazily by getVersionInfo or replaced
     * through setVersionInfo.
     */
    private VersionInfoBean versionInfo;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Created and connected by initModule during onCreate; null before that.
     */
    public static GooglePayManager moduleInitializer;

    /**
     * After each initialize completes, every adapter reporting NOT_READY triggers a fresh
     * initialize call while retryCount is below 3; the counter is bumped after that call is
     * issued.
     */
    private void initAdsWithRetry() {
        // 初始化 MobileAds SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initStatus) {
                for (Map.Entry<String, AdapterStatus> entry : initStatus.getAdapterStatusMap().entrySet()) {
                    // 如果适配器未就绪，重试初始化（最多 3 次）
                    if (entry.getValue().getInitializationState().equals(AdapterStatus.State.NOT_READY)) {
                        if(retryCount<3) {
                            initAdsWithRetry();
                            retryCount++;
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the connected pay manager in a static field so code holding no reference to the
     * application can reach it.
     */
    private void initModule() {
        moduleInitializer = new GooglePayManager();
        moduleInitializer.connect(this);
    }

    /**
     * Installs Cockroach handlers: a bandage exception shows the generic error toast and is sent
     * to Sentry, and entering safe mode shows only the toast.
     */
    private void setupErrorHandler() {
        //DO IN APPLICATION
        Cockroach.install(this, new ExceptionHandler() {
            @Override
            public void onBandageExceptionHappened(Throwable throwable) {

               ToastUtil.show(getString(R.string.unknown_error));

                Sentry.captureException(throwable);
            }

            @Override
            public void onEnterSafeMode() {

               ToastUtil.show(getString(R.string.unknown_error));
            }

            @Override
            public void onMayBeBlackScreen(Throwable throwable) {
                final Thread thread = Looper.getMainLooper().getThread();
            }

            @Override
            public void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {

                Log.e("AndroidRuntime","--->onUncaughtExceptionHappened:" + thread + "<---",throwable);
                /**
                 *
                 * util  Toast but don't block loop
                 * */
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                    @Override
                    public void run() {

                        ToastUtil.show(getString(R.string.unknown_error));

                        Sentry.captureException(throwable);
                    }
                });

            }
        });
    }

    /**
     * Starts the Sentry SDK with production settings, then sets the scope user from the current
     * session.
     */
    private void initSentry(){

       SentryAndroid.init(this, options -> {
            options.setDebug(true);
            options.setAttachStacktrace(true);
            options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/9");
            options.setEnvironment("production");
            options.setDiagnosticLevel(SentryLevel.DEBUG);
            options.setServerName("https://photos.example/");
        });

        // Runs after init so the scope it edits belongs to the started SDK.
        configureSentryUser();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The posted runnable never returns. It re-enters Looper.loop() after any throwable, so a
        // main-thread exception is logged, reported to Sentry and message handling continues.
        new Handler(getMainLooper())
                .post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        Log.d(logTag, "Looper.loop(): " + e.getMessage());
                        Sentry.captureException(e);
                    }
                }
            }
        });

        // Replaces the process-wide handler; a throwable on any thread that reaches it is logged
        // by message only, with no Sentry report and no call to the handler it replaced.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.d(logTag, "UncaughtExceptionHandler: " + e.getMessage());
            }
        });

    }

    /**
     * Parses lazily; Gson returns null for a null or empty session string, so versionInfo stays
     * null and parsing is tried again on the next call.
     */
    public VersionInfoBean getVersionInfo() {

        if (this.versionInfo == null) {
            this.versionInfo = new Gson().fromJson(UserSession.getInstance().getAppVersion(), VersionInfoBean.class);
        }
        return this.versionInfo;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {

        if (this.firebaseAnalytics == null) {
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return this.firebaseAnalytics;
    }

    /**
     * Every resource lookup passes through here; when fontScale is not 1.0, for example 1.3, the
     * whole configuration is replaced by defaults (fontScale 1.0) and applied to the shared
     * Resources before they are returned, so text ignores the system font size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=res.getConfiguration();
        //系统默认值 = 1.0f
        if(config.fontScale != 1.0f){
            config = new Configuration();
            config.setToDefaults();res.updateConfiguration(config,res.getDisplayMetrics());
        }
        return res ;
    }

    public void setVersionInfo(VersionInfoBean versionInfo) {
        this.versionInfo = versionInfo;
    }



    /**
     * Clears the Sentry user when the session id or name is empty; otherwise both must be non-null
     * and the id must parse as an int, so "007" is normalized to "7" and a non-numeric id throws
     * NumberFormatException.
     */
    public void configureSentryUser(){
        Sentry.configureScope(scope->{
            String user_id = UserSession.getInstance().getUserId();
            String name = UserSession.getInstance().getName();

            if(user_id.equals("")||name.equals("")){

                scope.setUser(null);
            }else {
                User user = new User();
                user.setId(Integer.valueOf(user_id).toString());
                user.setUsername(name);
                scope.setUser(user);
            }

        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources so the default scale is reapplied before super passes the new
        // configuration on.
        if (newConfig.fontScale!=1.0f){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance works for everything started below.
        instance = this;
        MultiDex.install(this);

        // Sentry starts before the context holder, pay module and ads, so a failure in those can
        // be captured by the handlers that call Sentry.
        initSentry();

        AppContextHolder.initialize(this);

        initModule();

        initAdsWithRetry();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }
}
