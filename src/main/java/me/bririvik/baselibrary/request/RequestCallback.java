/*
 * Callback contract for a request: onStart comes first, then either onSuccess with the raw
 * response text or onError.
 */
package me.bririvik.baselibrary.request;

import android.content.Context;

import java.util.Map;

/**
 * 网络请求回调
 */
public interface RequestCallback {

    /**
     * No-op callback. RequestBuilder substitutes it when execute is given null.
     */
    RequestCallback EMPTY_CALLBACK = new RequestCallback() {
        @Override
        public void onSuccess(String response) {

        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onStart(Context context, Map<String, String> params) {

        }
    };

    /**
     * 请求开始
     */
    void onStart(Context context, Map<String, String> params);

    /**
     * 请求成功
     */
    void onSuccess(String response);

    /**
     * 请求失败
     */
    void onError(Exception e);
}
