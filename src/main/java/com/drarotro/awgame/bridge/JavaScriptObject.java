/*
 * Exposes methods to JavaScript running in the WebView. Calls that touch the UI or start
 * activities post a Message to the handler, so the work runs on the handler's thread instead of
 * the JavaScript bridge thread. Clipboard, device and channel getters call CommUtils directly and
 * return at once. Each message code pairs one bridge method with one handler case, and msg.obj
 * carries that method's argument when there is one. wechatLogin stores the JavaScript callback
 * name in AppConfig before it posts, so the value is already set when the login message is
 * handled.
 */
package com.drarotro.awgame.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.drarotro.awgame.AppConfig;
import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;

/**
 * Description : 与js交互接口及方法类
 */
public class JavaScriptObject {
    /**
     * Used for toasts, orientation, intents and MainActivity calls; the exit, login and screenshot
     * cases do nothing when this is any other Activity type.
     */
    private Activity activity;
    private WebView webView;
    /**
     * Message what-codes; each is sent by exactly one bridge method below and matched by one case
     * in handleMessage.
     */
    private static final int APP_EXIT = 1;
    private static final int APP_SHOW_TOAST = 2;
    private static final int APP_ORIENTATION_TYPE = 4;
    private static final int APP_WX_LOGIN = 5;
    private static final int APP_OPEN_URL = 6;
    private static final int APP_SCREEN_SHOT = 7;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case APP_SHOW_TOAST:
                    ShowMessageUtils.show(activity, msg.obj.toString());
                    break;
                case APP_ORIENTATION_TYPE:
                    // msg.obj here is the boxed Integer posted by setOrientationType.
                    CommUtils.setOrientation(activity, msg.obj);
                    break;
                case APP_EXIT:
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).closeView();
                    }
                    break;
                case APP_WX_LOGIN:
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).wechatLogin();
                    }
                    break;
                case APP_OPEN_URL:
                    // A null or empty URL is ignored; any other string is parsed and offered to
                    // whatever activity can view it as a browsable link.
                    String url = (String) msg.obj;
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // No fixed component, so the system chooses the handling app, such as an
                        // installed browser.
                        intent.setComponent(null);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    }
                    break;
                case APP_SCREEN_SHOT:
                    if (activity instanceof MainActivity) {
                        // Falls back to a fixed default message when JavaScript passes null or an
                        // empty string.
                        String message = !TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "截图保存成功";
                        ((MainActivity) activity).screenshot(message);
                    }
                    break;
            }
        }
    };

    public JavaScriptObject(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void showToast(String message) {
        Message.obtain(handler, APP_SHOW_TOAST, message).sendToTarget();
    }

    @JavascriptInterface
    public void closeView() {
        Message.obtain(handler, APP_EXIT).sendToTarget();
    }

    @JavascriptInterface
    public void wechatLogin(String callback) {
        // Set before posting so the callback is in place before the handler starts the login.
        AppConfig.wechatLoginCallback = callback;
        Message.obtain(handler, APP_WX_LOGIN).sendToTarget();
    }

    /**
     * 用第三方浏览器访问指定链接
     */
    @JavascriptInterface
    public void openUrl(String url) {
        Message.obtain(handler, APP_OPEN_URL, url).sendToTarget();
    }


    @JavascriptInterface
    public String getCopyText() {
        // Runs on the bridge thread and returns the result straight to JavaScript, unlike the
        // posted methods.
        return CommUtils.getCopytText(activity);
    }

    @JavascriptInterface
    public boolean setCopyText(String text) {
        return CommUtils.setCopytText(activity, text);
    }

    /**
     * 横竖屏方案
     */
    @JavascriptInterface
    public void setOrientationType(int type) {
        // The int is autoboxed into msg.obj and passed on unchanged.
        Message.obtain(handler, APP_ORIENTATION_TYPE, type).sendToTarget();
    }

    /**
     * 获取设备号
     */
    @JavascriptInterface
    public String getuuid() {
        return CommUtils.getDeviceId(activity);
    }

    /**
     * 获取imei
     */
    @JavascriptInterface
    public String getimei() {
        String imei = CommUtils.getIMEI(activity);
        ShowMessageUtils.showInLogCat("imei------>" + imei);
        return imei;
    }

    @JavascriptInterface
    public String getAppType() {
        // Fixed value reported to the page, independent of the device.
        return "android";
    }

    @JavascriptInterface
    public String getVersion() {
        return "1.1";
    }

    /**
     * 获取渠道来源
     */
    @JavascriptInterface
    public String getuid() {
        // Fetches the channel on every call and returns its uid, which ChannelModel starts as an
        // empty string.
        return CommUtils.getChannel(activity).getUid();
    }

    @JavascriptInterface
    public String getsuid() {
        return CommUtils.getChannel(activity).getSuid();
    }

    @JavascriptInterface
    public void screenshot(String str) {
        Message.obtain(handler, APP_SCREEN_SHOT, str).sendToTarget();
    }
}
