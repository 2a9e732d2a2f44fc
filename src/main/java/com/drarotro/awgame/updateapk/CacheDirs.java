/*
 * Picks a cache directory. It uses the app's folder under external storage's Android/data when
 * storage is mounted and write permission is granted, and otherwise the internal cache from
 * Context.getCacheDir. getExternalCacheDirectory creates that folder with a .nomedia marker on
 * first use and returns null when creation fails, which makes getCacheDirectory fall back. The
 * result can still be null, which is only logged.
 */
package com.drarotro.awgame.updateapk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class CacheDirs {
    public static final String TAG = "UpdateChecker";

    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        // Both checks must pass before the external path is tried; otherwise the internal cache is
        // used directly.
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasWriteExternalPermission(context)) {
            appCacheDir = getExternalCacheDirectory(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // A null result is only logged and still returned, so callers must handle null.
        if (appCacheDir == null) {
            Log.w(TAG, "Can't define system cache directory! The app should be re-installed.");
        }
        return appCacheDir;
    }

    private static boolean hasWriteExternalPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static File getExternalCacheDirectory(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // An existing directory is returned as is, without checking for the .nomedia file.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                // Failure here is only logged; the directory is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

}
