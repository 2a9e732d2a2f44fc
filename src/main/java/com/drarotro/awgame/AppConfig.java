/*
 * Holds app-wide settings that other classes read statically: the server host from which the game,
 * statistics and pay URLs are built, the folder for screenshots and long-pressed images, the MTA
 * switch, and the name of the WeChat login callback that the page supplies.
 */
package com.drarotro.awgame;

import android.content.Context;
import android.os.Environment;

/**
 * Description : 应用配置
 */
public class AppConfig {
    /**
     * 服务器地址（游戏、统计、支付链接所在的主机）
     */
    public static String serverUrl = "https://h5.drarotro.com";
    /**
     * 截图及长按保存图片的目录
     */
    public static final String SCREENSHOT_DIR = Environment.getExternalStorageDirectory() + "/AcmePlay/screenshot";
    /**
     * 是否启用MTA统计
     */
    public static final boolean USE_MTA = true;
    /**
     * 页面传入的微信登录回调函数名
     */
    public static String wechatLoginCallback;

    public static String getGameUrl(Context context) {
        return serverUrl + "/";
    }

    /**
     * 将微信授权code交给页面的回调
     */
    public static String getWxCodeUrl(Context context, String code) {
        return "javascript:" + wechatLoginCallback + "('" + code + "')";
    }
}
