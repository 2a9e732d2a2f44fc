/*
 * h5Pay answers a fixed code and pays nothing, unlike Alipay's SDK.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for Alipay's SDK PayTask (billing, not rebuilt here): every H5 payment answers unpaid
 * ("6001"). Only a test's own call may set {@link #paidReturnUrl} to make it answer paid.
 */
public class PayTask {
    public static String paidReturnUrl;

    public PayTask(Activity activity) {
    }

    /**
     * The order info of an Alipay H5 cashier page: its query; "" for any other URL.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String query = uri.getEncodedQuery();
        return host != null && host.endsWith("alipay.com") && query != null ? query : "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return paidReturnUrl == null ? new H5PayResultModel("6001", "") : new H5PayResultModel("9000", paidReturnUrl);
    }
}
