/*
 * Downloads an update APK over HTTP into the app's APK directory under an ongoing progress
 * notification, then broadcasts the saved path to the update receiver for installation. The
 * subclass must set notificationManager before onCreate builds the channel and builder, and calls
 * downloadFile from onHandleIntent on the worker thread. The download loop writes totalBytes and
 * downloadedBytes while a handler runnable reads them each second to refresh notification 1; the
 * finally block stops that runnable and cancels the notification whatever the outcome.
 */
package com.sylanex.app.merchant.components.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.AppPaths;
import com.sylanex.app.merchant.components.receiver.UpdateReceiver_;
import com.sylanex.app.merchant.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更新APP
 */
public class UpdateService extends IntentService {
    NotificationManager notificationManager;
    private int totalBytes;
    private int downloadedBytes;
    private Notification.Builder notificationBuilder;
    /**
     * Built when the service object is constructed on the main thread, so progress updates run
     * there while the copy loop runs on the worker thread.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The 100L keeps the product in long so large files do not overflow int: 30,000,000 of
            // 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
            int percent = (int) (downloadedBytes * 100L / totalBytes);
            notificationBuilder.setProgress(100, percent, false);
            notificationManager.notify(1, notificationBuilder.build());

            handler.postDelayed(progressRunnable, 1000);
        }
    };


    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    void downloadFile(String url) {
        File apksDir = new File(AppPaths.apksDir);
        if (!apksDir.exists()) {
            apksDir.mkdirs();
        }

        String fileName = AppUtils.getFileName(url);
        // The name comes from the URL, so fetching the same URL again replaces the earlier file.
        File file = new File(AppPaths.apksDir + File.separator + fileName);
        if (file.exists()) {
            file.delete();
        }

        notificationBuilder.setProgress(100, 0, false);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            URL _url = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(3000);
            is = connection.getInputStream();

            // A status of 400 or above makes getInputStream throw into the catch; other non-200
            // statuses skip the copy and the completion broadcast.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                totalBytes = connection.getContentLength();
                downloadedBytes = 0;

                notificationManager.notify(1, notificationBuilder.build());
                handler.post(progressRunnable);

                int len;
                //循环读取流
                byte[] buffer = new byte[2048];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);

                    downloadedBytes += len;
                }

                // The explicit target, the action and the "File" extra are exactly what
                // UpdateReceiver_ checks before installing.
                Intent completedIntent = new Intent("com.sylanex.app.merchant.downloadcomplete");
                completedIntent.setComponent(new ComponentName(this, UpdateReceiver_.class));
                completedIntent.putExtra("File", file.getPath());
                sendBroadcast(completedIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            handler.removeCallbacks(progressRunnable);
            notificationManager.cancel(1);
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Channels exist from Android O and the builder must name one there; this needs
        // notificationManager already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "UpdateNotificationChannelId",
                    "系统更新",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new Notification.Builder(this, "UpdateNotificationChannelId");
        } else {
            notificationBuilder = new Notification.Builder(this);
        }

        notificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.appName))
                .setContentText(getString(R.string.downloading))
                .setOngoing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops a still-pending progress update if the service is destroyed before downloadFile's
        // finally block runs.
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }
}
