/*
 * Runs DownloadService's work directly against a loopback server and checks what it leaves behind.
 * A good URL must leave awsydl.apk in DownloadPaths.downloadDir and a notification whose tap
 * installs that file. A URL that refuses connections must leave no notification at all.
 */
package com.drarotro.awgame.updateapk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarotro.awgame.R;
import com.drarotro.awgame.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update download: the apk written to DownloadPaths.downloadDir, then an install notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private ShadowNotificationManager download(String url) {
        // setupService creates the service, and calling onHandleIntent directly runs the download
        // on the test thread, so it has finished when this returns.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        service.onHandleIntent(new Intent(service, DownloadService.class).putExtra("url", url));
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void downloadsTheApkAndOffersToInstallIt() throws Exception {
        byte[] apk = new byte[50 * 1024];
        // Seed 7 gives the same 50 KiB of content on every run.
        new Random(7).nextBytes(apk);
        HttpServer server = TestSupport.server(exchange -> {
            // Compresses the answer when the request accepts gzip, as a server with compression on does.
            String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            // Sends plain bytes unless gzip is asked for, so the file must match whether or not
            // the client requests compression.
            if (accepted == null || !accepted.contains("gzip"))
                return apk;
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(apk);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return zipped.toByteArray();
        });
        // Notification id 0 holds the last one posted under that id, which must be the success
        // notice.
        Notification last = download(TestSupport.url(server) + "/awsydl.apk").getNotification(0);
        server.stop(0);

        File file = new File(DownloadPaths.downloadDir, "awsydl.apk");
        // The saved file must equal the uncompressed bytes, so a gzip answer has to be unpacked
        // before it is written.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.android_auto_update_download_success), shadowOf(last).getContentText());
        // The tap opens the downloaded file as a package archive, which starts installation.
        Intent install = shadowOf(last.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void unreachableUrlLeavesNoInstallNotification() throws Exception {
        // Starting and then stopping a server gives a loopback URL that refuses connections.
        HttpServer server = TestSupport.server(exchange -> new byte[0]);
        String url = TestSupport.url(server) + "/awsydl.apk";
        server.stop(0);
        assertTrue(download(url).getAllNotifications().isEmpty());
    }
}
