/*
 * Receives the WeChat SDK's reply to a share or login and closes itself once that reply is
 * handled. onCreate passes the launching intent to the application's shared mWxApi, and the SDK
 * reports back through onReq and onResp on this activity. A successful login passes the returned
 * authorization code to MainActivity in the "WX_CODE" extra. Every branch of onResp ends in
 * finish(), so each launch handles a single response.
 */
package com.drarotro.awgame.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.drarotro.awgame.AwGameApplication;
import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.utils.ShowMessageUtils;

/**
 * 微信登录及分享返回处理类
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate before handleIntent runs, so it is ready when onResp shows messages or
     * builds the login intent.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED show a message. Any other answer only
        // calls finish().
        context = this;
        AwGameApplication.mWxApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests that come in from WeChat are ignored, and this method does not finish the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }
    //微信登录及分享返回值
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    //微信分享
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        ShowMessageUtils.show(context, "微信分享成功");
                        finish();
                        break;
                    //微信登录
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // This branch casts to SendAuth.Resp. A null or empty code is reported as an
                        // authorization failure.
                        String code = ((SendAuth.Resp) baseResp).code;
                        if (TextUtils.isEmpty(code)) {
                            ShowMessageUtils.show(context, "获取授权信息失败");
                            finish();
                            return;
                        }
                        // The login code travels to MainActivity only as the "WX_CODE" extra. This
                        // activity keeps no copy of it.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("WX_CODE", code);
                        startActivity(intent);
                        finish();
                        break;
                    // A successful reply of any other type closes without showing a message.
                    default:
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // Here, a share type reports a share failure. Every other type, including login,
                // reports a login failure.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
                    ShowMessageUtils.show(context, "分享失败");
                } else {
                    ShowMessageUtils.show(context, "登录失败");
                }
                finish();
                break;
            // Any other error code closes the activity without showing a message.
            default:
                finish();
                break;
        }
    }
}
