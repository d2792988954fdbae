/*
 * Background service that downloads an APK from the "app_update_url" extra into the cache
 * directory. While it downloads, it shows a notification with a progress bar that updates each
 * time the whole-number percentage changes. When done, it starts the system installer and cancels
 * the notification. The builder and manager fields are set at the start of onHandleIntent and then
 * used by updateProgress. The install intent uses a FileProvider content URI on newer releases,
 * and on older ones a chmod'ed file URI.
 */
package com.quadanex.morelikesphoto.s.updateversion;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.quadanex.morelikesphoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * description: 应用下载的服务的实现类，继承IntentService，更新下载的进度显示在通知
 */
public class DownloadService extends IntentService {
    private final static String TAG = "DownloadService";
    //下载的缓冲区大小
    private static final int BUFFER_SIZE = 10 * 1024; // 10K
    //通知栏通知对象
    private NotificationCompat.Builder notificationBuilder;
    //通知栏管理器
    private NotificationManager notificationManager;
    //通知ID
    private int notificationId = 0;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Both notification fields are created afresh for each intent, before updateProgress can
        // use them.
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        //通知标题
        String notificationTitle = getString(getApplicationInfo().labelRes);
        // 通知图标
        int notificationIcon = getApplicationInfo().icon;
        //设置图标和标题
        notificationBuilder.setContentTitle(notificationTitle)
                .setSmallIcon(notificationIcon);
        // If the extra is missing, the null URL makes new URL throw; the catch block below only
        // logs it.
        String apkUrl = intent.getStringExtra("app_update_url");
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl)
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Asking for an uncompressed body keeps Content-Length equal to the bytes read, so the
            // percentage can reach 100.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // getContentLength returns -1 when the length is unknown; the percentage then stays 0.
            long filesize = conn.getContentLength(); //根据响应获取文件大小
            long readedSize = 0;
            is = conn.getInputStream();
            // The file name is the text after the URL's last slash. For example,
            // ".../files/app.apk" becomes cacheDir/app.apk, and an existing file of that name is
            // overwritten.
            File tmpFile = new File(getCacheDir(),
                    apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl
                            .length()));
            fos = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;
            int percent_old = 0;//判断条件，进度的百分比。
            int percent_new = 0;
            while ((len = is.read(buffer)) != -1) {
                readedSize += len; //当前下载量
                fos.write(buffer, 0, len);
                // Multiplying before dividing, in long, keeps precision. For example, 2,560,000 of
                // 5,120,000 bytes gives 50.
                percent_new = filesize > 0 ? (int) (100 * readedSize / filesize) : 0;//转换为百分比
                //下载进度的百分比变化时更新通知
                if (percent_new != percent_old) {
                    updateProgress(percent_new);
                }
                // Updates therefore happen at most once per percent, not once per 10K buffer.
                percent_old = percent_new;
            }
            // The progress bar is cleared by setting max 0 and the success text is set, but only
            // on the builder.
            notificationBuilder.setContentText(getString(R.string.arad_download_success)).setProgress(0, 0, false);
            //下载完成后自动弹出安装界面
            installApk(this,tmpFile);
            // 取消通知
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            // Any failure in connecting, writing or starting the installer ends up here. The
            // notification is then never cancelled and stays at its last progress.
            Log.e(TAG, "download apk file error", e);
        } finally {
            // Each stream is closed in its own try, so a failure on one still lets the other
            // close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //安装
    private void installApk(Context context, File file) {
        startActivity(createInstallIntent(context, file));
    }

    /**
     * 通过Intent安装
     */
    private Intent createInstallIntent(Context context, File apkFile) {
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a Service context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A value greater than M means API 24 (7.0) and up, where file URIs can no longer be
        // handed to other apps.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { //7.0以上
            // The authority is the package name plus ".install", for example pkg becomes
            // pkg.install. The read grant below lets the installer open this content URI.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".install", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri
                    , "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(prepareFileUri(apkFile),
                    "application/vnd.android.package-archive");
        }
        return intent;
    }

    private Uri prepareFileUri(File tmpFile) {
        Log.d(TAG, tmpFile.toString());

        try {
            // Runs chmod 644 so the installer can read the cache file through a plain file URI.
            // The process is started but not waited for, and any IOException is ignored.
            String[] commandLine = new String[3];
            commandLine[0] = "chmod";
            commandLine[1] = "644";
            commandLine[2] = tmpFile.toString();
            ProcessBuilder procBuilder = new ProcessBuilder(commandLine);
            procBuilder.start();
        } catch (IOException e) {
        }

        Uri uri = Uri.fromFile(tmpFile);
        Log.d(TAG, uri.toString());

        return uri;
    }

    /**
     * 更新下载的进度
     */
    private void updateProgress(int progress) {
        notificationBuilder.setContentText(getString(R.string.arad_download_progress, progress)).setProgress(100, progress, false);
        // Wraps an empty Intent as the content intent. FLAG_IMMUTABLE declares mutability, which
        // newer Android versions require for a PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // The same notificationId is used every time, so each update replaces the previous
        // notification and the later cancel removes it.
        notificationManager.notify(notificationId, notification);
    }

}
