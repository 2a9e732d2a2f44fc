/*
 * Drives WeChat login end to end without WeChat. A proxy around AwGameApplication.mWxApi records
 * requests, answer() builds the reply the SDK would deliver, and the entry activity is built from
 * that intent. The first test follows the code from the page's bridge call to the javascript
 * callback. The second checks that every answer toasts and finishes in both entry activities.
 */
package com.drarotro.awgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.bridge.JavaScriptObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.drarotro.awgame.TestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login: the request, WeChat's answer through WXEntryActivity, the code handed to the page. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    /** WeChat's answer, sent to the entry activity through the SDK's own message channel. */
    private static Intent answer(Class<? extends Activity> entry, int errCode, int type, String code) {
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = code;
        // Only a login answer carries the code; for any other type the code argument is dropped.
        BaseResp resp = type == ConstantsAPI.COMMAND_SENDAUTH ? login : new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Adds the token the SDK puts on its own messages, so the bundle looks as WeChat sends it.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        // send starts the target activity, and Robolectric records the intent instead of launching
        // it; getNextStartedActivity then takes it from that record.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginHandsTheCodeToThePage() {
        TestSupport.setOnline(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final List<BaseReq> sent = new ArrayList<>();
        final IWXAPI api = AwGameApplication.mWxApi;
        AwGameApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add((BaseReq) args[0]) : method.invoke(api, args));
        JavaScriptObject bridge = (JavaScriptObject) web(main.get().findViewById(R.id.webView)).getJavascriptInterface("AndroidObject");
        bridge.wechatLogin("onLogin");
        shadowOf(main.get().getMainLooper()).idle();
        // Without the WeChat package installed, the bridge only toasts and sends nothing.
        assertEquals(main.get().getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        TestSupport.install("com.tencent.mm");
        bridge.wechatLogin("onLogin");
        shadowOf(main.get().getMainLooper()).idle();
        // Once com.tencent.mm is installed, the same call sends one SendAuth request with the
        // user-info scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        Activity entry = Robolectric.buildActivity(com.drarotro.awgame.wxapi.WXEntryActivity.class,
                answer(com.drarotro.awgame.wxapi.WXEntryActivity.class, 0, 1, "0a1B2c")).setup().get();
        Intent toMain = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The entry activity forwards the code to MainActivity in the WX_CODE extra and finishes
        // itself.
        assertEquals("0a1B2c", toMain.getStringExtra("WX_CODE"));
        assertTrue(entry.isFinishing());

        // Delivering that intent to the running MainActivity makes it load the callback named in
        // wechatLogin with the code.
        main.newIntent(toMain);
        assertEquals("javascript:onLogin('0a1B2c')", web(main.get().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bothEntryActivitiesToastTheAnswersAndFinish() {
        // Each row is errCode, type, code and expected toast. By these toasts, type 1 answers a
        // login and type 2 a share. A successful login with an empty code still fails, and both
        // errors on a login show the same text.
        Object[][] cases = {{0, 1, "", "获取授权信息失败"}, {-4, 1, "x", "登录失败"}, {-2, 1, null, "登录失败"},
                {-2, 2, null, "分享失败"}, {0, 2, null, "微信分享成功"}};
        for (Class<? extends Activity> entryClass : List.of(com.drarotro.awgame.wxapi.WXEntryActivity.class,
                com.drarotro.awgame.cqllh5.wxapi.WXEntryActivity.class)) {
            for (Object[] answer : cases) {
                Intent intent = answer(entryClass, (Integer) answer[0], (Integer) answer[1], (String) answer[2]);
                Activity entry = Robolectric.buildActivity(entryClass, intent).setup().get();
                assertEquals(answer[3], ShadowToast.getTextOfLatestToast());
                assertTrue(entry.isFinishing());
                // None of these answers starts MainActivity; the entry activity only toasts and
                // finishes.
                assertNull(shadowOf(entry).getNextStartedActivity());
            }
        }
    }
}
