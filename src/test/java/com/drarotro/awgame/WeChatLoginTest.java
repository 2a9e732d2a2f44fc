package com.drarotro.awgame;

import android.app.Activity;
import android.content.Intent;

import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.bridge.JavaScriptObject;
import com.tencent.b.a.e.c;
import com.tencent.b.a.g.WxApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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

    private static Intent answer(int errCode, int type, String code) {
        return new Intent(RuntimeEnvironment.getApplication(), com.drarotro.awgame.wxapi.WXEntryActivity.class)
                .putExtra(WxApi.EXTRA_ERR_CODE, errCode).putExtra(WxApi.EXTRA_TYPE, type).putExtra(WxApi.EXTRA_CODE, code);
    }

    @Test
    public void loginHandsTheCodeToThePage() {
        TestSupport.setOnline(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final List<com.tencent.b.a.c.a> sent = new ArrayList<>();
        AwGameApplication.mWxApi = new WxApi(main.get(), "WECHAT_APP_ID_PLACEHOLDER") {
            @Override
            public boolean a(com.tencent.b.a.c.a req) {
                sent.add(req);
                return true;
            }
        };
        JavaScriptObject bridge = (JavaScriptObject) web(main.get().findViewById(R.id.webView)).getJavascriptInterface("AndroidObject");
        bridge.wechatLogin("onLogin");
        shadowOf(main.get().getMainLooper()).idle();
        assertEquals(main.get().getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        TestSupport.install("com.tencent.mm");
        bridge.wechatLogin("onLogin");
        shadowOf(main.get().getMainLooper()).idle();
        assertEquals("snsapi_userinfo", ((c.a) sent.get(0)).c);

        Activity entry = Robolectric.buildActivity(com.drarotro.awgame.wxapi.WXEntryActivity.class, answer(0, 1, "0a1B2c")).setup().get();
        Intent toMain = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("0a1B2c", toMain.getStringExtra("WX_CODE"));
        assertTrue(entry.isFinishing());

        main.newIntent(toMain);
        assertEquals("javascript:onLogin('0a1B2c')", web(main.get().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bothEntryActivitiesToastTheAnswersAndFinish() {
        Object[][] cases = {{0, 1, "", "获取授权信息失败"}, {-4, 1, "x", "登录失败"}, {-2, 1, null, "登录失败"},
                {-2, 2, null, "分享失败"}, {0, 2, null, "微信分享成功"}};
        for (Class<? extends Activity> entryClass : List.of(com.drarotro.awgame.wxapi.WXEntryActivity.class,
                com.drarotro.awgame.cqllh5.wxapi.WXEntryActivity.class)) {
            for (Object[] answer : cases) {
                Intent intent = answer((Integer) answer[0], (Integer) answer[1], (String) answer[2]).setClass(
                        RuntimeEnvironment.getApplication(), entryClass);
                Activity entry = Robolectric.buildActivity(entryClass, intent).setup().get();
                assertEquals(answer[3], ShadowToast.getTextOfLatestToast());
                assertTrue(entry.isFinishing());
                assertNull(shadowOf(entry).getNextStartedActivity());
            }
        }
    }
}
