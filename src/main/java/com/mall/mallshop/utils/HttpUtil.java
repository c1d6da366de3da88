package com.mall.mallshop.utils;

import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.common.SpParam;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.Map;

/**
 * Builds the POST requests the screens send: create and createNoHeader carry the form fields only
 * (the screens add the Authentication header themselves where needed); createHeader adds the
 * stored token as the Authentication header.
 */
public class HttpUtil {

    public static Request<String> create(String url, Map map) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        if (map != null) {
            request.add(map);
        }
        return request;
    }

    public static Request<String> createNoHeader(String url, Map map) {
        return create(url, map);
    }

    public static Request<String> createHeader(String url, Map map) {
        Request<String> request = create(url, map);
        request.addHeader("Authentication", PreferencesUtils.getString(MyApp.getInstance(), SpParam.USER_TOKEN));
        return request;
    }
}
