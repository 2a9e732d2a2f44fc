package com.drarotro.awgame.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.b.a.c.a;
import com.tencent.b.a.e.c;
import com.tencent.b.a.g.b;
import com.drarotro.awgame.AwGameApplication;
import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.utils.ShowMessageUtils;

/**
 * 微信登录及分享返回处理类
 */
public class WXEntryActivity extends Activity implements b {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only values 0, -2 and -4 show a message. Any other answer only calls finish().
        context = this;
        AwGameApplication.mWxApi.a(getIntent(), this);
    }

    @Override
    public void onReq(a baseReq) {
    }
    //微信登录及分享返回值
    @Override
    public void onResp(com.tencent.b.a.c.b baseResp) {
        switch (baseResp.a) {
            case 0:
                switch (baseResp.a()) {
                    //微信分享
                    case 2:
                        ShowMessageUtils.show(context, "微信分享成功");
                        finish();
                        break;
                    //微信登录
                    case 1:
                        // This branch casts to c.b. A null or empty d is reported as an
                        // authorization failure.
                        String code = ((c.b) baseResp).d;
                        if (TextUtils.isEmpty(code)) {
                            ShowMessageUtils.show(context, "获取授权信息失败");
                            finish();
                            return;
                        }
                        // The code is passed under the WX_CODE extra. finish() removes this
                        // activity once MainActivity has been started.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("WX_CODE", code);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case -2:
            case -4:
                // Here, a() equal to 2 reports a share failure. Every other value, including 1,
                // reports a login failure.
                if (2 == baseResp.a()) {
                    ShowMessageUtils.show(context, "分享失败");
                } else {
                    ShowMessageUtils.show(context, "登录失败");
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
