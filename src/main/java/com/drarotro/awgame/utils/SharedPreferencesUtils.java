/*
 * Static helpers that read and write string and int values in one private SharedPreferences file
 * named by PREFS_NAME, opened anew on each call.
 */
package com.drarotro.awgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	public static final String PREFS_NAME = "com.m602.awcqsj";

	public static void get(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key returns an empty string.
		return settings.getString(key, "");
	}

	public static int getInt(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key returns -1, which can't be told apart from a stored -1.
		return settings.getInt(key, -1);
	}

	public static void setString(Context context, String key, String val) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, val);
		// commit writes synchronously before returning, so a read right after sees the value.
		editor.commit();
	}

	public static void setInt(Context context, String key, int val) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, val);
		editor.commit();
	}



}
