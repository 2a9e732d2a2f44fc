/*
 * Creates the WeChat open-SDK API once when the process starts and keeps it in a static field, so
 * every component reaches the same instance.
 */
package com.drarotro.awgame;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AwGameApplication extends Application {
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        mWxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
    }
}
