/*
 * Only logs; MTA's StatService reports to its servers. appKey is ignored.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent MTA's StatService (an analytics service, not rebuilt here): it sends
 * nothing and logs each event under the tag "MTA".
 */
public class StatService {
    private static final String TAG = "MTA";

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        Log.d(TAG, "start " + context.getPackageName() + " sdk " + sdkVersion);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }
}
