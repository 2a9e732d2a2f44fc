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
import com.drarotro.awgame.model.ChannelModel;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;

/**
 * Description : 与js交互接口及方法类
 */
public class JavaScriptObject {
    private Activity activity;
    private WebView webView;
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
                    String url = (String) msg.obj;
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    }
                    break;
                case APP_SCREEN_SHOT:
                    if (activity instanceof MainActivity) {
                        String path = !TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "截图保存成功";
                        ((MainActivity) activity).screenshot(path);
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
        String ds = CommUtils.getIMEI(activity);
        ShowMessageUtils.showInLogCat("imei------>" + ds);
        return ds;
    }

    @JavascriptInterface
    public String getAppType() {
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
        ChannelModel t = CommUtils.getChannel(activity);
        return t.getUid();
    }

    @JavascriptInterface
    public String getsuid() {
        ChannelModel t = CommUtils.getChannel(activity);
        return t.getSuid();
    }

    @JavascriptInterface
    public void screenshot(String str) {
        Message.obtain(handler, APP_SCREEN_SHOT, str).sendToTarget();
    }
}
