/*
 * Shows short toasts from a string resource or from text, and writes debug log lines under the
 * "AwGame" tag. show must run on a thread with a Looper, which is why worker threads post to the
 * main thread first.
 */
package com.drarotro.awgame.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Description : 提示信息工具
 */
public class ShowMessageUtils {
    private static final String TAG = "AwGame";

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showInLogCat(String message) {
        Log.d(TAG, message);
    }
}
