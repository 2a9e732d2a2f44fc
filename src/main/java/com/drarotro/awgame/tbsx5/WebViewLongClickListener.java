/*
 * Saves an image from a web page when the user long-presses it. onLongClick checks the hit-test
 * result. For image hits it starts a worker thread that downloads the URL into the screenshot
 * folder through saveImage. The resulting message is then posted back as a toast through a handler
 * on the main looper.
 */
package com.drarotro.awgame.tbsx5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.URLUtil;

import com.tencent.smtt.sdk.WebView;
import com.drarotro.awgame.AppConfig;
import com.drarotro.awgame.utils.ShowMessageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Description : 长按网页中的图片保存到本地
 */
public class WebViewLongClickListener implements View.OnLongClickListener {
    private WebView webView;
    private Context context;
    /**
     * Bound to the main looper so the toast is shown on the UI thread, even though saveImage runs
     * on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public WebViewLongClickListener(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return false;
        }
        int type = result.getType();
        // Only images and linked images are handled; any other hit returns false, so the view's
        // default long-press handling still runs.
        if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        final String imageUrl = result.getExtra();
        // Network and file I/O would block the UI thread, so each long press gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String message = saveImage(imageUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowMessageUtils.show(context, message);
                    }
                });
            }
        }).start();
        return true;
    }

    private String saveImage(String imageUrl) {
        try {
            File dir = new File(AppConfig.SCREENSHOT_DIR);
            if (!dir.exists())
                dir.mkdirs();
            // The name is guessed from the URL, so a URL ending in /img/hero.png is saved as
            // hero.png; an existing file with that name is overwritten.
            File file = new File(dir, URLUtil.guessFileName(imageUrl, null, null));
            try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return "图片已保存至" + file.getAbsolutePath();
        } catch (Exception e) {
            ShowMessageUtils.showInLogCat("save image error " + e);
            return "图片保存失败";
        }
    }
}
