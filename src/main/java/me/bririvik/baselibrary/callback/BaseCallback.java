/*
 * Turns a raw response string into an HttpResult and passes it to the subclass's handleResult. It
 * reads errno and msg from the top-level JSON object. It then reads data and converts it to the
 * class returned by GenericTypes.getGenericClass, using JsonParser. onStart and onError do nothing
 * here, so subclasses override them if they need them.
 */
package me.bririvik.baselibrary.callback;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import me.bririvik.baselibrary.request.RequestCallback;
import me.bririvik.baselibrary.result.GenericTypes;
import me.bririvik.baselibrary.result.HttpResult;
import me.bririvik.baselibrary.result.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将响应解析为HttpResult的回调
 */
public abstract class BaseCallback<T> implements RequestCallback {
    @Override
    public void onStart(Context context, Map<String, String> params) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSuccess(String response) {
        HttpResult<T> result = new HttpResult<>();
        try {
            JSONObject jsonBean = JsonParser.toJsonObject(response);
            // Text that is not a JSON object returns early, and handleResult is never called.
            if (jsonBean == null)
                return;
            result.setErrno(jsonBean.getInt("errno"));
            result.setMsg(jsonBean.getString("msg"));

            Class<?> cls = GenericTypes.getGenericClass(this);
            Object obj = null;
            if (cls != null) {
                String jsonStr = jsonBean.getString("data");
                // An empty data string leaves obj null, so handleResult receives a result whose
                // data is null.
                if (!TextUtils.isEmpty(jsonStr))
                    if (cls.equals(String.class)) {
                        result.setData((T) jsonStr);
                        handleResult(result);
                        return;
                    } else
                        obj = JsonParser.fromJson(jsonStr, cls);
            }
            result.setData((T) obj);
            handleResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void handleResult(HttpResult<T> result);
}
