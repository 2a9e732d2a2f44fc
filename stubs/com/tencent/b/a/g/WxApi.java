package com.tencent.b.a.g;

import android.content.Context;
import android.content.Intent;

import com.tencent.b.a.e.c;

/**
 * Stand-in for WeChat's SDK API (a sign-in service, not rebuilt here). There is no WeChat to send
 * a request to, so it only accepts it; WeChat's answer is read from the intent's extras
 * EXTRA_ERR_CODE, EXTRA_TYPE and, for a login, EXTRA_CODE.
 */
public class WxApi {
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_TYPE = "wx_type";
    public static final String EXTRA_CODE = "wx_code";
    private String appId;

    public WxApi(Context context, String appId) {
        this.appId = appId;
    }

    public boolean a(com.tencent.b.a.c.a req) {
        return appId != null;
    }

    public boolean a(Intent intent, b handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE))
            return false;
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        com.tencent.b.a.c.b resp;
        if (type == 1) {
            c.b login = new c.b();
            login.d = intent.getStringExtra(EXTRA_CODE);
            resp = login;
        } else {
            resp = new com.tencent.b.a.c.b(type);
        }
        resp.a = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        handler.onResp(resp);
        return true;
    }
}
