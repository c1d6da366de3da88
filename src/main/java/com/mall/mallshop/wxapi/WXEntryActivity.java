/*
 * Receives the results that the WeChat SDK delivers to this activity and, for a login response,
 * turns the authorization code into a user profile. onCreate and onNewIntent hand the current
 * intent to the shared MyApp.mWxApi, which calls back onResp, and a successful SendAuth.Resp
 * starts getAccessToken. That method chains two asynchronous GETs. The first exchanges the code
 * for access_token and openid, which then build the userinfo request whose JSON becomes a
 * WXLoginBean posted on the default EventBus as Event type 5. A request or parse failure at either
 * step shows a "登录失败" toast and finishes the activity.
 */
package com.mall.mallshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.WXLoginBean;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.OkHttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler  {

    private String openid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK reads the response carried by the launching intent and calls onResp on this
        // activity.
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent below returns the new delivery rather
        // than the one that first created the activity.
        setIntent(intent);
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = 0;
        // type and result are only logged; the switch below reads errCode again on its own.
        int type = baseResp.getType();
        result = baseResp.errCode;
        LogUtils.e("分享返回：" + "type=" + type + "," + "result=" + result);

        finish();

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 分享成功的返回不是登录返回，不含code
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;// 即为所需的code
                    LogUtils.e("登录返回");
                    // Only a successful login response reaches the network; share and other
                    // responses just finish.
                    getAccessToken(code);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 授权后换取token
     *
     * @param code 授权返回
     */
    private void getAccessToken(String code) {
        StringBuffer loginUrl = new StringBuffer();
        // Builds the token-exchange URL from the app id, the secret, the code from onResp and
        // grant_type=authorization_code as query parameters.
        loginUrl.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=")
                .append("YOUR_WX_APP_ID")
                .append("&secret=")
                .append("YOUR_WX_APP_SECRET")
                .append("&code=")
                .append(code)
                .append("&grant_type=authorization_code");

        OkHttpUtils.ResultCallback<String> loginResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("微信授权返回");

                String access_token = null;
                String openId = null;
                try {
                    JSONObject resultObj = new JSONObject(response);
                    // getString throws JSONException when a key is missing, so an error reply
                    // without access_token or openid takes the failure path below instead of going
                    // on with nulls.
                    access_token = resultObj.getString("access_token");
                    openId = resultObj.getString("openid");
                    LogUtils.e("openId:" + openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The token and openid from the first reply authorize the second request, for the
                // user's profile.
                String urlStr = "https://api.weixin.qq.com/sns/userinfo?access_token="
                        + access_token + "&openid=" + openId;

                OkHttpUtils.ResultCallback<String> getUserMessageResultCallback = new OkHttpUtils.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e("微信获取个人信息返回:" + response);

                        try {
                            JSONObject infoObj = new JSONObject(response);

                            // All eight keys are read with getString, so a reply missing any of
                            // them, unionid included, throws before the bean is built or posted.
                            openid = infoObj.getString("openid");
                            String nickName = infoObj.getString("nickname");
                            String sex = infoObj.getString("sex");
                            String city = infoObj.getString("city");
                            String province = infoObj.getString("province");
                            String country = infoObj.getString("country");
                            String headImgUrl = infoObj.getString("headimgurl");
                            String unionid = infoObj.getString("unionid");

                            WXLoginBean wxLoginBean = new WXLoginBean(openid, headImgUrl, nickName, sex, unionid);

                            // Subscribers tell this login result apart by the type value 5 in
                            // Event.
                            EventBus.getDefault().post(new Event<>(5, wxLoginBean));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }

                        // Reached after both a posted result and a parse failure, so the activity
                        // closes once the profile step is done either way.
                        finish();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                };
                OkHttpUtils.get(urlStr, getUserMessageResultCallback);
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        // Starts the first request; the second is sent only from its onSuccess, so the two calls
        // always run in that order.
        OkHttpUtils.get(loginUrl.toString(), loginResultCallback);
    }
}
