/*
 * Holds the two values it was given.
 */
package com.alipay.sdk.util;

/**
 * Stand-in for Alipay's SDK H5 pay result (billing, not rebuilt here).
 */
public class H5PayResultModel {
    private String resultCode;
    private String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }
}
