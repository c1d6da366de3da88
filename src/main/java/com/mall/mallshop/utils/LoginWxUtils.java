package com.mall.mallshop.utils;

import com.mall.mallshop.application.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * WeChat sign-in: asks the WeChat app for an authorization code. The answer comes back to
 * wxapi.WXEntryActivity.
 */
public class LoginWxUtils {

    private static LoginWxUtils wxManager;

    public static LoginWxUtils getWXManager() {
        if (wxManager == null) {
            wxManager = new LoginWxUtils();
        }
        return wxManager;
    }

    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        MyApp.mWxApi.sendReq(req);
    }
}
