/*
 * Receives WeChat SDK results: onCreate hands the launching intent to the shared API object in
 * AwGameApplication, which calls back onResp on this activity. A successful auth passes its code
 * to MainActivity as the "WX_CODE" extra. Successful shares, denials and cancels only show a
 * toast, and every path ends by finishing this activity.
 */
package com.drarotro.awgame.cqllh5.wxapi;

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
 * Description : 微信登录授权回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = WXEntryActivity.this;
        // handleIntent must see this activity's intent for onReq or onResp to be called; mWxApi
        // has to be set up in the application before this runs.
        AwGameApplication.mWxApi.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Outer switch picks on the result code, inner switch on the request type; unknown codes
        // or types just close the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        String code = ((SendAuth.Resp) baseResp).code;//拿code
                        // An empty code leaves nothing to pass on, so the user is told and the
                        // activity closes without starting MainActivity.
                        if (TextUtils.isEmpty(code)) {
                            ShowMessageUtils.show(context, "获取授权信息失败");
                            finish();
                            return;
                        }
                        // MainActivity receives the auth code through the "WX_CODE" extra.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("WX_CODE", code);
                        startActivity(intent);
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        ShowMessageUtils.show(context, "微信分享成功");
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            // Denied and cancelled results are handled together; the toast text depends on whether
            // the request was a share or a login.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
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
