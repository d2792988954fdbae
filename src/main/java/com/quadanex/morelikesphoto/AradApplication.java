/*
 * Base Application that reads its own process name and builds the shared app state in AppHolder
 * only in the process named after the package. The config for that state comes from each subclass
 * through createAppConfig.
 */
package com.quadanex.morelikesphoto;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import app.core.ActivityStack;
import app.core.AppHolder;
import app.core.DatabaseStorage;
import app.core.PrefsConfig;
import app.core.SharedPrefsStore;
import app.framework.core.common.AppStore;
import app.framework.core.common.My;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import lib.common.cache.CacheManager;

public abstract class AradApplication extends Application {


    public String processName;

    public PrefsConfig appConfig;

    public AppStore appStore;


    /**
     * Reads /proc/<pid>/cmdline, whose first line holds the process name followed by NUL bytes.
     * trim() strips those bytes because it removes leading and trailing characters up to U+0020.
     * Returns null if the file cannot be read.
     */
    private static String readProcessName(int pid) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid +  "/cmdline"));
            String processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public abstract PrefsConfig createAppConfig();

    ///
    /// Initialize configurations for application
    ///
    @Override
    public void onCreate() {

        super.onCreate();
        this.processName = readProcessName(Process.myPid());

        // The app's other processes, whose names differ from the package name, skip all setup
        // below, so the AppHolder fields stay unset there.
        if(getApplicationContext().getPackageName().equals(processName)) {

            My.init(getApplicationContext());
            // appConfig must exist before the next lines, which read its enabled flag and
            // prefsName.
            this.appConfig = createAppConfig();

            AppHolder.application = this;

            AppHolder.dataStore = DatabaseStorage.getInstance(getApplicationContext(), appConfig.enabled);
            AppHolder.prefStore = new SharedPrefsStore(getSharedPreferences(appConfig.prefsName, Context.MODE_PRIVATE));
            AppHolder.settings = new SharedPrefsStore(getApplicationContext());

            this.appStore = new AppStore(getApplicationContext());
            AppHolder.cache = CacheManager.getInstance();

            registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        }

    }


}
