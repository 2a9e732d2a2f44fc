package com.drarotro.awgame;

import android.app.Application;

import com.tencent.b.a.g.WxApi;

public class AwGameApplication extends Application {
    public static WxApi mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        mWxApi = new WxApi(this, "WECHAT_APP_ID_PLACEHOLDER");
    }
}
