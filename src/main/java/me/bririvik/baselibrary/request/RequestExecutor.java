/*
 * Sends a GET or POST with parameters and reports the outcome only through the callback, not
 * through a return value.
 */
package me.bririvik.baselibrary.request;

import android.content.Context;

import java.util.Map;

/**
 * 请求接口
 */
public interface RequestExecutor {

    void post(Context context, String url, Map<String, String> params, RequestCallback callback);

    void get(Context context, String url, Map<String, String> params, RequestCallback callback);
}
