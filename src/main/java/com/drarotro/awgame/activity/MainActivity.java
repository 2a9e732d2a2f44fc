/*
 * Hosts the game in an X5 web view and routes its payment and login traffic out of the page.
 * onCreate shows a loading dialog and builds the layout through LoadStateView, with this activity
 * as the reload listener. onReloadSuccess then finds the web view, installs the JavaScript bridge
 * and the URL-intercepting client, and loads the game URL. The client opens payment URLs in a
 * WebPayDialog, hands WeChat and Alipay schemes to those apps, and runs Alipay H5 orders through
 * PayTask on a worker thread. WeChat login codes arriving through onNewIntent become a URL loaded
 * into the same web view, and Back walks web history before a double press exits.
 */
package com.drarotro.awgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.drarotro.awgame.AppConfig;
import com.drarotro.awgame.AwGameApplication;
import com.drarotro.awgame.GameManager;
import com.drarotro.awgame.R;
import com.drarotro.awgame.bridge.JavaScriptObject;
import com.drarotro.awgame.tbsx5.WebViewLongClickListener;
import com.drarotro.awgame.tbsx5.X5WebView;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.NetWorkUtils;
import com.drarotro.awgame.utils.ScreenShotUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;
import com.drarotro.awgame.view.LoadStateView;
import com.drarotro.awgame.view.LoadingDialog;

public class MainActivity extends BaseActivity implements LoadStateView.ReloadListener {
    /**
     * Set to this activity in onCreate; every later use in this class relies on that having
     * happened.
     */
    protected Context hostContext;
    protected Activity hostActivity;

    private boolean layoutShown = false;// 是否显示布局
    private LoadingDialog loadingDialog;
    private RelativeLayout rootLayout;
    private X5WebView webView;


    /**
     * Holds the most recent payment dialog; each intercepted pay URL replaces it, so closeView can
     * only dismiss the last one.
     */
    public WebPayDialog webPayDialog;


    private Toast toast;
    /**
     * Time of the last Back press that showed the exit toast. Because it starts at 0, the first
     * press is always outside the 3000 ms window.
     */
    private long lastBackPressTime;

    /**
     * 启动游戏
     */
    public void startGame(String url) {
        // GameManager is initialized before any page loads. The null check means a call made
        // before setupWebView has found the web view only does the init.
        GameManager.getInstance().init(hostContext);
        // 加载游戏主页面
        if (null != webView) {
            webView.loadUrl(url); //需要加载从代码中获取的游戏地址
        }
    }

    /**
     * 加载主布局
     */
    private void showLayout() {
        // layoutShown keeps the LoadStateView from being built twice. The web view is set up in
        // the onReloadSuccess callback registered here, not in this method.
        if (!layoutShown) {
            LoadStateView loadStateView = new LoadStateView(hostContext,
                    R.layout.activity_main);
            loadStateView.setReloadListener(this);
            loadStateView.init();
            layoutShown = true;
        }
    }

    /*** 安装配置WEBVIEW */
    private void setupWebView(RelativeLayout rootLayout) {
        webView = rootLayout.findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(1);// 这里设置是否就背景透明度，0为完全透明，255为完全不透明
        // The bridge is registered before the first loadUrl, so scripts on the first page can
        // already reach AndroidObject.
        webView.addJavascriptInterface(new JavaScriptObject(hostActivity, webView), "AndroidObject"); //初始化JS交互绑定
        webView.setOnLongClickListener(new WebViewLongClickListener(webView, hostContext));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, final String url) {
                // Catches the payment URL when it arrives as a resource request rather than a
                // navigation. Loading stops and the URL is shown in a new WebPayDialog instead.
                if (url.contains("h5.drarotro.com/pay/?") ||
                        url.contains("h5.drarotro.com/pay?")) {
                    view.stopLoading();
                    webPayDialog = new WebPayDialog(hostContext, url);
                    webPayDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 结束
                try {
                    // Errors from show or dismiss are ignored so a page event cannot crash the
                    // activity. The dialog shown in onCreate is closed here once a page finishes.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageStarted(WebView view, final String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // 开始
                try {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // true means the web view does not load the URL itself. It stays true for the
                // pay-page and app-scheme branches because those are handled here.
                boolean result = true;
                Log.e("111111111", "url----->" + url);
                if (url.contains("h5.drarotro.com/pay/?") ||
                        url.contains("h5.drarotro.com/pay?")) {
                    webView.stopLoading();
                    webPayDialog = new WebPayDialog(hostContext, url);
                    webPayDialog.show();
                } else {
                    // The app is opened with ACTION_VIEW only after checking that its package is
                    // installed, since startActivity would otherwise find no handler and throw.
                    // Without the app, the user gets a message and the page stays where it is.
                    if (url.startsWith("weixin://wap/pay?")) {//微信URL，说明开始调用APP进行支付
                        if (CommUtils.isAppInstalled(hostContext, "com.tencent.mm")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            ShowMessageUtils.show(hostContext, R.string.wx_not_install);
                        }
                    } else if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {//阿里支付URL,说明开始调用APP进行支付
                        //提示是否安装阿里支付
                        if (CommUtils.isAppInstalled(hostContext, "com.eg.android.AlipayGphone")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            ShowMessageUtils.show(hostContext, R.string.alipay_not_install);
                        }
                    } else {//拦截H5链接
                        // Any other URL is tested as an Alipay H5 payment page: a non-empty order
                        // string means it is one.
                        final PayTask payTask = new PayTask(hostActivity);
                        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
                        if (!TextUtils.isEmpty(orderInfo)) {
                            // Without the Alipay app, returning false lets the web view load the
                            // page itself.
                            if (!CommUtils.isAppInstalled(hostContext, "com.eg.android.AlipayGphone")) {
                                return false;
                            }
                            // h5Pay blocks until the payment call returns, so it runs on a new
                            // thread. Results go back through runOnUiThread because the web view
                            // may only be touched on the UI thread. A matching result code loads
                            // the return URL; any other code steps the web view back one page.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    final H5PayResultModel h5PayResult = payTask.h5Pay(orderInfo, true);
                                    if (TextUtils.equals(h5PayResult.getResultCode(), "9000")) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                view.loadUrl(h5PayResult.getReturnUrl());
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                webView.goBack();
                                            }
                                        });
                                    }
                                }
                            });
                            thread.start();
                            // true stops the web view from loading the H5 page while the payment
                            // runs.
                            return true;
                        }
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return result;
            }
        });
        // Loading starts only after the client and bridge are installed, so the first page already
        // goes through them.
        startGame(AppConfig.getGameUrl(hostActivity));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostContext = this;
        hostActivity = this;

        // The dialog can be cancelled by the user and is shown only when a network connection is
        // reported.
        loadingDialog = new LoadingDialog(hostContext);
        loadingDialog.setCancelable(true);
        if (NetWorkUtils.isNetworkConnected(hostContext)) {
            loadingDialog.show();
        }
        // Statistics start only when CommUtils.isUserMTA allows it. onResume and onPause check the
        // same flag, so their calls stay paired with this start.
        if (CommUtils.isUserMTA()) {
            try {
                StatService.startStatService(this, "", "3.0.1");
                Log.d("MTA", "MTA初始化成功");
            } catch (MtaSDkException e) {
                Log.d("MTA", "MTA初始化失败" + e);
            }
        }

        showLayout();

    }

    @Override
    public void onReloadSuccess(ViewGroup rootlayout) {
        // This is the callback registered in showLayout. The cast requires the reloaded root to be
        // a RelativeLayout, which setupWebView then searches for the web view.
        this.rootLayout = (RelativeLayout) rootlayout;
        setupWebView(rootLayout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CommUtils.isUserMTA()) {
            StatService.onResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is still null if onReloadSuccess never ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // started the activity.
        setIntent(intent);
        String wxCode = intent.getStringExtra("WX_CODE");
        // An empty code, or one that arrives before the web view exists, is dropped.
        if (!TextUtils.isEmpty(wxCode) && webView != null) {
            String wxCodeUrl = AppConfig.getWxCodeUrl(getApplicationContext(), wxCode);
            webView.loadUrl(wxCodeUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (CommUtils.isUserMTA()) {
            StatService.onPause(this);
        }
    }

    /**
     * Shows the caller's message when the capture succeeds and a fixed failure text otherwise. The
     * listener is set before getScreenShot so the result has somewhere to go.
     */
    public void screenshot(final String message) {
        ScreenShotUtils screenShot = new ScreenShotUtils(this);
        screenShot.setScreenShotListener(new ScreenShotUtils.ScreenShotListener() {
            @Override
            public void onScreenShotFinish(boolean success, String imgPath) {
                if (success) {
                    ShowMessageUtils.show(hostActivity, message);
                } else {
                    ShowMessageUtils.show(hostActivity, "截图保存失败");
                }

            }
        });
        screenShot.getScreenShot();
    }

    public void closeView() {
        // Only the dialog last stored in webPayDialog is closed; a null field means no payment URL
        // has been intercepted yet.
        if (webPayDialog != null) {
            webPayDialog.dismiss();
        }
    }

    /**
     * 启用微信登录
     */
    public void wechatLogin() {
        if (TextUtils.isEmpty("WECHAT_APP_ID_PLACEHOLDER")) {
            ShowMessageUtils.show(hostContext, "微信Key未配置");
        } else if (CommUtils.isAppInstalled(hostContext, "com.tencent.mm")) {
            // The request is sent through AwGameApplication.mWxApi, so that object must be set up
            // before this is called.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            AwGameApplication.mWxApi.sendReq(req);
        } else {
            ShowMessageUtils.show(hostContext, R.string.wx_not_install);
        }
    }

    /**
     * 监听按键
     */
    @Override
    public void onBackPressed() {
        // Back first walks the web view's history, and the exit logic applies only at its start.
        // Example: a press at time t shows the toast; a second press within 3000 ms cancels it and
        // finishes the activity; a second press after 4000 ms shows the toast again and restarts
        // the window.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                if (toast == null)
                    toast = Toast.makeText(MainActivity.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT);
                toast.show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // toast is always set by now, because the first press can never fall inside the
                // window.
                if (toast != null) {
                    toast.cancel();
                    finish();
                }
            }

        }
    }
}
