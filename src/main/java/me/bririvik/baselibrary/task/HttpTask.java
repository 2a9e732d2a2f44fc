/*
 * Performs one HTTP call as an async task. It checks connectivity, then on the worker thread runs
 * GET or POST according to the method code through GenericTypes, stores the body and returns a
 * status code. handleResult maps 0 to onSuccess with the body. Every other code goes to onError
 * with a new NetworkErrorException, so the callback cannot tell the failure kinds apart.
 */
package me.bririvik.baselibrary.task;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import me.bririvik.baselibrary.request.RequestCallback;
import me.bririvik.baselibrary.result.GenericTypes;

/**
 * http请求任务
 */
public class HttpTask extends AsyncTaskBase {
    private String url;
    private Map<String, String> paramMap;
    private int method;
    private RequestCallback callback;
    /**
     * The response body, kept apart from the Integer code that handleResult receives.
     */
    private String result = "";

    public HttpTask(Context context, String url, Map<String, String> paramMap, int method, RequestCallback callback) {
        super(context);
        this.url = url;
        this.paramMap = paramMap;
        this.method = method;
        this.callback = callback;
    }

    /**
     * 准备
     */
    @Override
    public void prepare() {
    }

    /**
     * 后台线程网络请求，返回 0 成功，-1 异常，-2 无网络，-3 无响应内容
     */
    @Override
    public Integer runInBackground(String... args) {
        if (!GenericTypes.isNetworkConnected(context))
            return -2;

        try {
            // A method code other than 17 or 34 sends nothing, so result stays "" and the task
            // returns -3.
            if (method == 17)
                result = GenericTypes.doGet(url, paramMap);
            else if (method == 34)
                result = GenericTypes.doPost(url, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        // A null or empty body counts as a failure even though the call itself did not throw.
        if (TextUtils.isEmpty(result))
            return -3;
        return 0;
    }

    /**
     * 回调处理结果
     */
    @Override
    public void handleResult(Integer result) {
        // Compares the unboxed code: 0 passes the stored body on, and every other code reports an
        // error.
        if (result == 0)
            callback.onSuccess(this.result);
        else
            callback.onError(new NetworkErrorException());
    }

}
