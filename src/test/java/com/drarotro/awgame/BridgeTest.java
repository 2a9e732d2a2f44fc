/*
 * Calls the methods of the JavaScript bridge that the activity registers as "AndroidObject"
 * directly, covering toasts, browser links, the clipboard, orientation, device and channel ids,
 * screenshots and long-press image saving. Each test starts from a freshly created online
 * MainActivity. Bridge calls with main-thread effects are followed by idle, and asynchronous
 * results are awaited with waitFor.
 */
package com.drarotro.awgame;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.bridge.JavaScriptObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import static com.drarotro.awgame.TestSupport.waitFor;
import static com.drarotro.awgame.TestSupport.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's bridge AndroidObject, screenshots and saving an image on long press. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity activity;
    private View webView;
    private JavaScriptObject bridge;

    @Before
    public void launch() {
        // Connectivity is set before the activity is created, because start-up decides between
        // loading the game and showing the fail layout.
        TestSupport.setOnline(true);
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = activity.findViewById(R.id.webView);
        // Fetched from the web view's registered interfaces, so the tests call the same object the
        // page would.
        bridge = (JavaScriptObject) web(webView).getJavascriptInterface("AndroidObject");
    }

    private void idle() {
        // Runs everything queued on the main looper, so posted UI work is done before the
        // assertions.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void showToastShowsTheText() {
        bridge.showToast("欢迎回来");
        idle();
        assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlStartsTheBrowser() {
        // Empty and null URLs must start nothing; only a real URL yields an ACTION_VIEW intent
        // with the BROWSABLE category and that URL as its data.
        bridge.openUrl("");
        bridge.openUrl(null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        bridge.openUrl("https://example.org/news");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://example.org/news", intent.getDataString());
    }

    @Test
    public void clipboardRoundTrips() {
        assertEquals("", bridge.getCopyText());
        assertTrue(bridge.setCopyText("邀请码 8821"));
        assertEquals("邀请码 8821", bridge.getCopyText());
    }

    @Test
    public void orientationFollowsThePage() {
        bridge.setOrientationType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void deviceIdsAndChannel() {
        // A 36-character UUID that stays the same on the second call, because it is persisted on
        // first use.
        String uuid = bridge.getuuid();
        assertEquals(36, uuid.length());
        assertEquals(uuid, bridge.getuuid());

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("867530900000001");
        // Without phone-state permission the IMEI reads as ""; once permission is granted, the id
        // set on the shadow comes back.
        shadowOf(phone).setReadPhoneStatePermission(false);
        assertEquals("", bridge.getimei());
        shadowOf(phone).setReadPhoneStatePermission(true);
        assertEquals("867530900000001", bridge.getimei());

        // These values come from the uid and suid meta-data in the manifest.
        assertEquals("1001", bridge.getuid());
        assertEquals("1", bridge.getsuid());
    }

    /** The screenshots in SCREENSHOT_DIR, named by the time they were taken. */
    private File[] screenshots() {
        // Only names of ten digits or hyphens, a space, six digits and .png count, so other files
        // in the folder, such as a long-pressed hero.png, are ignored.
        File[] files = new File(AppConfig.SCREENSHOT_DIR).listFiles((dir, name) -> name.matches("[-0-9]{10} [0-9]{6}\\.png"));
        // listFiles returns null while the folder doesn't exist, and that becomes an empty array.
        return files == null ? new File[0] : files;
    }

    /** Robolectric's ImageDecoder reads no files, so the media store's import of one is taken as done. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description) {
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowMedia.class)
    public void screenshotSavesAPngOrSaysItFailed() throws Exception {
        // The toast arrives asynchronously, so the test waits for it before looking for the file.
        bridge.screenshot("截图已保存");
        waitFor(() -> "截图已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, screenshots().length);
        // Bytes 1 to 3 of any PNG file are the letters "PNG", so this confirms the screenshot was
        // written as PNG.
        byte[] png = Files.readAllBytes(screenshots()[0].toPath());
        assertEquals("PNG", new String(png, 1, 3));

        // A null message falls back to the default success text.
        bridge.screenshot(null);
        waitFor(() -> "截图保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // Laying the view out at zero size makes the capture fail, and the failure text replaces
        // the message passed in.
        webView.layout(0, 0, 0, 0);
        bridge.screenshot("截图已保存");
        waitFor(() -> "截图保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressOnAnImageSavesIt() throws Exception {
        // The bytes are never decoded; the test only checks that they are copied unchanged.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpServer server = TestSupport.server(exchange -> image);
        WebView inner = TestSupport.inner(webView);
        View.OnLongClickListener listener = shadowOf(inner).getOnLongClickListener();
        // A hit on a text field must not be consumed, so the listener returns false.
        web(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        assertFalse(listener.onLongClick(inner));

        web(webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, TestSupport.url(server) + "/img/hero.png"));
        assertTrue(listener.onLongClick(inner));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        File file = new File(AppConfig.SCREENSHOT_DIR, "hero.png");
        assertEquals("图片已保存至" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        // Stops the local server with no delay so its port is released.
        server.stop(0);
    }
}
