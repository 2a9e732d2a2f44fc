/*
 * Downloads an APK from the "url" extra of each intent on the IntentService worker thread and
 * writes it to awsydl.apk inside DownloadPaths.downloadDir. While bytes arrive it updates one
 * notification with a percentage bar. When the stream ends, it replaces that notification with one
 * whose tap opens the package installer on the file. Both helpers use the manager and builder set
 * in onHandleIntent, so they must run after them. Any error during the download is logged and
 * leaves the last progress notification showing.
 */
package com.drarotro.awgame.updateapk;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.drarotro.awgame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description : 后台下载服务
 */
public class DownloadService extends IntentService {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Created for each intent; the helper methods read these fields, so they have to be set
        // before any notification is posted.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);

        String nameStr = "神谕大陆";
        if (TextUtils.isEmpty(nameStr)) {
            nameStr = "AcmePlay";
        }
        notificationBuilder
                .setContentTitle(nameStr)
                .setSmallIcon(getApplicationInfo().icon);
        // A missing extra gives null, and new URL(null) throws, which the catch block only logs.
        String downloadUrl = workIntent.getStringExtra("url");

        InputStream in = null;
        FileOutputStream out = null;

        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // Requesting an unencoded body keeps the content length equal to the bytes read, so
            // the percentage can reach 100.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // getContentLength returns -1 when the server sends no length, and progress then stays
            // 0.
            long lenghtOfFile = connection.getContentLength();
            long totalBytesReaded = 0;
            int oldProgress = 0;
            in = connection.getInputStream();
            File file = new File(DownloadPaths.downloadDir + "/awsydl.apk");
            // Creates the download folder if needed; FileOutputStream overwrites any earlier file
            // at this path.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 10];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                totalBytesReaded += len;
                out.write(buffer, 0, len);
                // Multiplying by 100 as a long before dividing keeps whole percents: 5,120 of
                // 20,480 bytes gives 512,000 / 20,480 = 25.
                int progress = lenghtOfFile > 0 ? (int) ((totalBytesReaded * 100l) / lenghtOfFile) : 0;
                // Posts only when the whole percent changes, so at most 100 updates are made
                // instead of one per 10 KB buffer.
                if (progress != oldProgress) {
                    showProgressNotification(progress);
                }
                oldProgress = progress;
            }
            // Reached only when the stream ends without an exception.
            showInstallNotification(file);
        } catch (Exception e) {
            Log.e("DownloadService", "download apk file error");
        } finally {
            try {
                // Output is closed before input; a failure while closing is ignored.
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException te) {

            }
        }
    }

    private void showProgressNotification(int progress) {
        notificationBuilder
                .setContentText(getString(R.string.android_auto_update_download_progress, progress))
                .setProgress(100, progress, false);
        // The content intent wraps an empty Intent, so it names no activity to open.
        Intent intent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pIntent);
        // Uses the same id 0 as the install notification, so each post replaces the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void showInstallNotification(File apk) {
        notificationBuilder
                .setContentText(getString(R.string.android_auto_update_download_success))
                .setProgress(0, 0, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            String[] command = {"chmod", "777", apk.toString()};
            new ProcessBuilder(command).start();
        } catch (IOException e) {

        }
        // A file URI with the package-archive MIME type lets the installer handle the tap.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // A new task is needed because the activity is started from outside any activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // Assigning flags replaces any set by the builder with auto-cancel alone, so the
        // notification is dismissed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);
    }

}
