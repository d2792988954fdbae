/*
 * Launch screen that fetches version and client settings before it moves on. onCreate collects
 * device details into query parameters and posts the request. A reply with status 0 is stored on
 * PicApplication, sets maintenanceMode and copies icon URLs into AppConfig by slug. After any
 * reply that parses, and after a failure, navigateNext opens maintenance mode's EditMainActivity,
 * the guide while the launcher preference is unset, or the home page, and then finishes the
 * splash.
 */
package com.quadanex.morelikesphoto.edit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.GuideActivity;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.VersionInfoBean;

import app.client.ApiConfig;
import app.client.DeviceInfo;
import app.client.HttpClientManager;
import app.client.PrivacyDialog;
import app.client.ResponseCallback;
import app.common.AppConfig;
import app.common.ShareHelper;
import app.common.UserSession;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher Page
 *
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Log TAG
     */
    private String tag = "SplashActivity";
    /**
     * Whether to show the guide page
     */
    private SharedPreferences sharedPrefs;
    /**
     * Whether to enable maintenance mode
     */
    private boolean maintenanceMode;
    /**
     * Created during construction on the main thread, so posting navigateTask runs navigateNext on
     * the UI thread even if the callback arrives on another thread.
     */
    private Handler handler = new Handler();
    /**
     * A single Runnable shared by the success and failure callbacks.
     */
    private Runnable navigateTask = SplashActivity.this::navigateNext;

    /**
     * Get version information
     */
    private void requestVersion(Map<String, String> params) {
        // The installed version code is added to versionsUrl; for example, code 12 requests
        // versionsUrl followed by "12".
        int versionCode = DeviceInfo.getVersionCode(this);

        fetchVersion(versionCode, params);
    }

    /**
     * Get version information
     */

    private void fetchVersion(int versionCode, Map<String, String> params) {
        HttpClientManager.getInstance().getFormAsync(ApiConfig.versionsUrl + versionCode, params, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String stringResponse) {
                VersionInfoBean response = new Gson().fromJson(stringResponse, VersionInfoBean.class);
                if (response == null) {
                    return;
                }
                Log.e(tag, "onResponse " + response.status_code);
                Log.e(tag, "getVersion " + response.version);
                // The raw JSON is saved before status_code is checked, so a non-zero reply is
                // saved too.
                UserSession.getInstance().saveAppVersion(stringResponse);
                // Only status 0 stores the reply on PicApplication. MoreActivity's contact, share
                // and privacy rows read it from there.
                if (response.status_code == 0) {
                    PicApplication.getInstance().setVersionInfo(response);
                    maintenanceMode = response.maintenance_mode;
                    // The loop reads back from PicApplication and passes each icon entry to
                    // applyIcon; it expects icons and data to be present whenever client is.
                    if (PicApplication.getInstance().getVersionInfo() != null && PicApplication.getInstance().getVersionInfo().client != null) {
                        for (int i = 0; i < PicApplication.getInstance().getVersionInfo().client.icons.data.size(); i++) {
                            applyIcon(PicApplication.getInstance().getVersionInfo().client.icons.data.get(i));
                        }
                    }
                }
                // A refused reply moves on too, with maintenanceMode at its default.
                handler.post(navigateTask);
            }

            @Override
            public void onFailure(Request error, Exception cause) {
                // No reply at all moves on the same way, so the splash never stays up for good.
                handler.post(navigateTask);
            }
        });

    }

    /**
     * Show Dialog
     */
    private void showLauncherDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog();
        privacyDialog.setListener(new PrivacyDialog.PrivacyListener() {
            @Override
            public void onAction(View view) {
                switch (view.getId()) {
                    case R.id.viewFinish:
                        System.exit(0);
                        break;
                    case R.id.viewContinue:
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putBoolean("launcher", true);
                        editor.apply();
                        navigateNext();
                        break;
                }
            }
        });
        privacyDialog.show(getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Maps a slug to one AppConfig URL field. Unknown slugs are ignored, a repeated slug keeps the
     * last URL, and a null slug would throw in the string switch.
     */
    private void applyIcon(VersionInfoBean.ClientBean.IconsBean.DataBean iconData) {
        switch (iconData.slug) {
            case "ins_head":
                AppConfig.insHeadUrl = iconData.url;
                break;
            case "img_default":
                AppConfig.defaultImageUrl = iconData.url;
                break;
            case "hot":
                AppConfig.hotIconUrl = iconData.url;
                break;
            case "qian":
                AppConfig.signIconUrl = iconData.url;
                break;
            case "akkkk":
                AppConfig.akkkkIconUrl = iconData.url;
                break;
            case "coins":
                AppConfig.coinsIconUrl = iconData.url;
                break;
        }
    }

    /**
     * Jump to the next page
     */
    private void navigateNext() {
        // Maintenance mode is checked before the guide.
        if (!maintenanceMode) {
            // The guide shows while the launcher key in pic_launcher is missing or false.
            boolean showGuide = !sharedPrefs.getBoolean("launcher", false);
            if (showGuide) {
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, MyHomeActivity.class));
            }
        } else {
            startActivity(new Intent(SplashActivity.this, EditMainActivity.class));
        }
        // finish() takes the splash off the back stack, so pressing back from the next page does
        // not return to it.
        finish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_splash);
        // sharedPrefs must be set here, before the request is posted, because navigateNext reads
        // it.
        sharedPrefs = getSharedPreferences("pic_launcher", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();

        //check whether the Instagram application is installed on the user's mobile phone
        boolean instagram_status = ShareHelper.isPackageInstalled(SplashActivity.this, "com.instagram.android");

        // The include value names client icons and options; fetchVersion walks the icons.
        params.put("include", "client.icons,client.options");
        params.put("locale", DeviceInfo.getLocale());
        params.put("device_number", DeviceInfo.getAndroidId(SplashActivity.this));
        params.put("device_manufacture", DeviceInfo.getBrand());
        params.put("device_name", DeviceInfo.getModel());
        // Concatenating with "" makes a string, so a null operator is sent as "null" rather than
        // stored as a null map entry.
        params.put("mobile_operator", "" + DeviceInfo.getSimOperator(SplashActivity.this));
        params.put("android_os_version", "" + DeviceInfo.getOsVersion());
        params.put("jpush_registration_id", PicApplication.jpushRegistrationId);
        // Whether the checked package is installed is sent as "1" or "0".
        params.put("installed_ins", instagram_status ? "1" : "0");

        // Posting the call defers the request until onCreate has returned and the layout is set.
        new Handler().post(() -> requestVersion(params));
    }

}
