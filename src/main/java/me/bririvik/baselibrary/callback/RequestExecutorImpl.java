/*
 * Runs each request on a new HttpTask. The method code is 34 for post and 17 for get, and HttpTask
 * switches on it. The task is started asynchronously with an empty String array as its arguments.
 */
package me.bririvik.baselibrary.callback;

import android.content.Context;

import java.util.Map;

import me.bririvik.baselibrary.request.RequestCallback;
import me.bririvik.baselibrary.request.RequestExecutor;
import me.bririvik.baselibrary.task.HttpTask;

/**
 * 请求接口实现
 */
public class RequestExecutorImpl implements RequestExecutor {

    @Override
    public void post(Context context, String url, Map<String, String> params, RequestCallback callback) {
        (new HttpTask(context, url, params, 34, callback)).execute(new String[0]);
    }

    @Override
    public void get(Context context, String url, Map<String, String> params, RequestCallback callback) {
        (new HttpTask(context, url, params, 17, callback)).execute(new String[0]);
    }

}
