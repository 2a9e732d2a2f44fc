/*
 * Fluent builder for one request. with(context) starts it, post() switches the method away from
 * the GET default, url() sets the target, and putParams() merges parameters into one map.
 * execute() calls onStart and then hands everything to the shared executor.
 */
package me.bririvik.baselibrary.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.bririvik.baselibrary.callback.RequestExecutorImpl;

/**
 * 请求参数生成器
 */
public class RequestBuilder {
    // 17 为 GET，34 为 POST
    private int method = 17;
    private Context context;
    private Map<String, String> paramMap;
    private String url;
    private boolean shouldCache = false;
    /**
     * Static, so every builder sends its request through the same executor.
     */
    private static RequestExecutor executor = new RequestExecutorImpl();

    private RequestBuilder(Context context) {
        this.context = context;
        paramMap = new HashMap<>();
    }

    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }

    public RequestBuilder post() {
        this.method = 34;
        return this;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder putParams(HashMap<String, String> params) {
        // Later puts overwrite earlier values with the same key. Passing null makes putAll throw
        // NullPointerException.
        paramMap.putAll(params);
        return this;
    }

    public void execute(RequestCallback callback) {
        if (TextUtils.isEmpty(url))
            throw new NullPointerException("访问路径不能为空");
        // A null callback is replaced by the no-op one, so nothing later needs a null check.
        if (callback == null)
            callback = RequestCallback.EMPTY_CALLBACK;
        // Runs on the caller's thread before the task starts. It receives the same map that is
        // sent, so changes made in onStart go into the request.
        callback.onStart(context, paramMap);
        if (method == 17) {
            executor.get(context, url, paramMap, callback);
        } else if (method == 34) {
            executor.post(context, url, paramMap, callback);
        }
    }

}
