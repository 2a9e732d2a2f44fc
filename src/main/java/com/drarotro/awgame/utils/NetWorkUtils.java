/*
 * Reports whether the device has a connected active network by delegating to
 * GenericTypes.isNetworkConnected.
 */
package com.drarotro.awgame.utils;

import android.content.Context;

import me.bririvik.baselibrary.result.GenericTypes;

/**
 * Description : 网络状态工具
 */
public class NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        return GenericTypes.isNetworkConnected(context);
    }
}
