/*
 * Static device and app helpers, used among others by the launch report. They cover clipboard
 * reads and writes, orientation changes, a per-install device id persisted in shared preferences,
 * the IMEI, installed-package checks, and channel ids read from the application's manifest
 * meta-data.
 */
package com.drarotro.awgame.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drarotro.awgame.AppConfig;
import com.drarotro.awgame.model.ChannelModel;

import java.util.UUID;

/**
 * Description : 通用工具
 */
public class CommUtils {

    public static boolean isUserMTA() {
        return AppConfig.USE_MTA;
    }

    /**
     * Any package that resolves counts as installed; NameNotFoundException is the only way to get
     * false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取剪贴板文本
     */
    public static String getCopytText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Returns "" rather than null when the clipboard is empty or its first item has no text
        // (for example a URI-only clip), so callers can compare without null checks.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static boolean setCopytText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        // Always returns true; setPrimaryClip reports nothing back.
        return true;
    }

    public static void setOrientation(Activity activity, Object type) {
        // type must be an Integer such as ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; any other
        // object throws ClassCastException, and null throws NullPointerException on unboxing.
        activity.setRequestedOrientation((Integer) type);
    }

    /**
     * 设备号：首次使用时生成并保存
     */
    public static String getDeviceId(Context context) {
        String uuid = SharedPreferencesUtils.getString(context, "uuid");
        // The first call creates a random 36-character UUID and stores it under "uuid", so later
        // calls and later launches return the same value until app data is cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.setString(context, "uuid", uuid);
        }
        return uuid;
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 渠道来源：manifest中application的meta-data uid、suid
     */
    public static ChannelModel getChannel(Context context) {
        ChannelModel channel = new ChannelModel();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // String.valueOf also accepts numeric meta-data, so a manifest value of 1001 comes
                // back as "1001"; a missing key leaves that ChannelModel field untouched.
                if (metaData.get("uid") != null)
                    channel.setUid(String.valueOf(metaData.get("uid")));
                if (metaData.get("suid") != null)
                    channel.setSuid(String.valueOf(metaData.get("suid")));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }
}
