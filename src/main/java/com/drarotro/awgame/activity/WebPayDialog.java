/*
 * Shows one payment URL in a non-cancelable dialog with its own web view and routes whatever that
 * page opens. The constructor inflates the layout and, when the web view is found, initWebView
 * installs the JavaScript bridge and a client before loading the URL. WeChat and Alipay app
 * schemes are handed to those apps and close the dialog. Alipay H5 order pages are paid through
 * PayTask on a worker thread, with the result applied on the UI thread.
 */
package com.drarotro.awgame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.drarotro.awgame.R;
import com.drarotro.awgame.bridge.JavaScriptObject;
import com.drarotro.awgame.tbsx5.WebViewLongClickListener;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;
import com.drarotro.awgame.view.AVLoadingIndicatorView;

/**
 * 支付提示框
 */

public class WebPayDialog extends Dialog {
    private String url;
    private WebView webView;
    private Activity activity;
    private AVLoadingIndicatorView loadingIndicator = null;

    /**
     * The context must be an Activity, since it is cast here and later used for startActivity,
     * runOnUiThread and PayTask; any other Context throws ClassCastException.
     */
    public WebPayDialog(Context context, String url) {
        super(context, R.style.uuuo_progrss_dialog);
        activity = (Activity) context;
        this.url = url;
        setContentView(R.layout.view_web_pay_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Neither Back nor an outside touch closes the dialog. It ends through dismiss in an
        // app-scheme branch, or from outside through MainActivity.closeView.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        webView = findViewById(R.id.webView);
        // If the layout has no web view, the dialog shows without it and no URL is loaded.
        if (null != webView) {
            initWebView();
        }
    }

    private void initWebView() {
        webView.addJavascriptInterface(new JavaScriptObject(activity, webView),"AndroidObject"); //初始化JS交互绑定
        webView.setOnLongClickListener(new WebViewLongClickListener(webView, activity));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, final String url) {
                // Once a resource from either payment host checked here loads, the web view is
                // hidden, and nothing in this class shows it again.
                if (url.contains("wx.tenpay.com") || url.contains("openapi.alipay.com")) {
                    webView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (loadingIndicator != null) {
                        loadingIndicator.hide();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    if (loadingIndicator != null) {
                        loadingIndicator.show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // true keeps the web view from loading app-scheme URLs. Both scheme branches
                // dismiss the dialog whether or not the app was found.
                boolean result = true;
                if (url.startsWith("weixin://wap/pay?")) {//微信URL，说明开始调用APP进行支付
                    if (CommUtils.isAppInstalled(activity, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ShowMessageUtils.show(activity, R.string.wx_not_install);
                    }
                    dismiss();
                } else if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {//阿里支付URL,说明开始调用APP进行支付
                    //提示是否安装阿里支付
                    if (CommUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ShowMessageUtils.show(activity, R.string.alipay_not_install);
                    }
                    dismiss();
                } else {//拦截H5链接
                    // As in MainActivity, a non-empty order string marks an Alipay H5 page, and
                    // without the app, returning false lets the web view load it.
                    final PayTask payTask = new PayTask(activity);
                    final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
                    if (!TextUtils.isEmpty(orderInfo)) {
                        if (!CommUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                            return false;
                        }
                        // The blocking h5Pay call runs off the UI thread. On a matching result
                        // code the return URL loads in this web view; otherwise the dialog's web
                        // view goes back one page. Both are posted to the activity's UI thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                final H5PayResultModel h5PayResult = payTask.h5Pay(orderInfo, true);
                                if (TextUtils.equals(h5PayResult.getResultCode(), "9000")) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            view.loadUrl(h5PayResult.getReturnUrl());
                                        }
                                    });
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            webView.goBack();
                                        }
                                    });
                                }
                            }
                        });
                        thread.start();
                        return true;
                    }
                    // URLs that are not payments fall back to the default client decision.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });
        // The URL is loaded last so that its first navigation already passes through the client
        // and bridge set above.
        webView.loadUrl(url);
    }
}
