package com.alipay.sdk.j;

/**
 * Stand-in for Alipay's SDK H5 pay result (billing, not rebuilt here).
 */
public class a {
    private String resultCode;
    private String returnUrl;

    public a(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    /** the return URL */
    public String a() {
        return returnUrl;
    }

    /** the result code */
    public String b() {
        return resultCode;
    }
}
