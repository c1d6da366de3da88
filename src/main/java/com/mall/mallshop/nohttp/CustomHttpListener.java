package com.mall.mallshop.nohttp;

import android.content.Context;

import com.google.gson.Gson;
import com.mall.mallshop.utils.LogUtils;

import org.json.JSONObject;

/**
 * Reads the server's envelope {"status", "msg", "result"}: status 1 hands the parsed bean to doWork;
 * any other status shows msg. onFinally always follows with the envelope, the status as text and
 * whether the call succeeded.
 */
public abstract class CustomHttpListener<T> {

    private final Context context;
    private final boolean isShowError;
    private final Class<T> clazz;

    public CustomHttpListener(Context context, boolean isShowError, Class<T> clazz) {
        this.context = context;
        this.isShowError = isShowError;
        this.clazz = clazz;
    }

    public abstract void doWork(T data);

    public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
    }

    void onSucceed(String body) {
        JSONObject jo;
        String code;
        try {
            jo = new JSONObject(body);
            code = jo.optString("status");
        } catch (Exception e) {
            LogUtils.e("bad answer: " + body);
            onFailed(e);
            return;
        }
        boolean success = "1".equals(code);
        if (success) {
            try {
                doWork(new Gson().fromJson(body, clazz));
            } catch (Exception e) {
                LogUtils.e("doWork: " + e);
                success = false;
            }
        } else if (isShowError) {
            ToastUtil.showToast(context, jo.optString("msg"));
        }
        onFinally(jo, code, success);
    }

    void onFailed(Exception e) {
        LogUtils.e("request failed: " + e);
        if (isShowError) {
            ToastUtil.showToast(context, "网络连接失败");
        }
        onFinally(new JSONObject(), "-1", false);
    }
}
