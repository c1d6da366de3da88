/*
 * Drives a sign-in screen that accepts a phone number with either a password or an SMS code, and
 * also a WeChat sign-in. Clicks are checked in onClick and handed to login or getCode, while
 * WeChat results arrive as event code 5 and go to wxLogin. wxLogin either stores a session or
 * opens ChooseBindDialog, whose chooseListener sends the user to a bind or registration screen.
 * Each path that receives a session token writes it and the member flags to preferences, then
 * calls getSignBean, which reads that stored token to fetch the IM sign, posts event code 4 and
 * finishes the screen. The fields phone, pwd, code and the WeChat profile fields are written by
 * one handler and read later by the request methods, and the inherited mRequest field is rebuilt
 * by every request method just before it is queued.
 */
package com.mall.mallshop.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.CommonBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.GetImSignBean;
import com.mall.mallshop.bean.LoginTokenBean;
import com.mall.mallshop.bean.WXLoginBean;
import com.mall.mallshop.bean.WXLoginTokenBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.main.WebActivity;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.ui.dialog.ChooseBindDialog;
import com.mall.mallshop.ui.views.TimeCount;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.LoginWxUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The screen extends BaseActivity and overrides its getLayoutId, initView and initData hooks and
 * its onClick handler. It also receives bus events through the annotated Event method; the code
 * that subscribes it is not in this class.
 */
public class LoginActivity extends BaseActivity {


    private ImageView ivBack;
    private EditText etPhone;
    private RelativeLayout rlPwd;
    private EditText etPwd;
    private LinearLayout llCode;
    private EditText etCode;
    private TextView tvGetCode;
    private CheckBox cbChoose;
    private TextView tvXieyi;
    private Button btnLogin;
    private TextView tvKefu;
    private TextView tvRegister;
    private TextView tvCodeLogin;
    private ImageView ivQq;
    private ImageView ivWeixin;
    /**
     * Taken from the phone field at click time and read later by getCode and login, so both
     * requests use the number as it was when the button was pressed.
     */
    private String phone;
    private String pwd;
    private String code;
    /**
     * These five WeChat profile values are set by wxLogin and read afterwards by chooseListener
     * and wxRegister, so wxLogin has to run before either of them.
     */
    private String openId;
    private String unionid;
    private String nickName;
    private String headImg;
    private String sex;
    /**
     * Created again on each wxLogin reply that has no token, and held here so chooseListener can
     * dismiss it and read its bind type.
     */
    private ChooseBindDialog chooseBindDialog;
    /**
     * Holds the countdown on the get-code button. It is cancelled before a new one is created and
     * again in onDestroy, so no more than one countdown drives tvGetCode at a time.
     */
    private TimeCount count;
    /**
     * Sets the login mode: 1 sends the password request and 2 sends the SMS-code request. The
     * tv_code_login click switches it back and forth.
     */
    private int type = 1;
    /**
     * Stays null until getKeFu succeeds. The tv_kefu click checks it and shows a toast instead of
     * opening an empty page.
     */
    private String kefuUrl;
    /**
     * Holds the agreement content from getXieYi. It is passed to WebActivity as "INFO" only when
     * it is not empty.
     */
    private String xieyi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        rlPwd = (RelativeLayout) findViewById(R.id.rl_pwd);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        llCode = (LinearLayout) findViewById(R.id.ll_code);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        cbChoose = (CheckBox) findViewById(R.id.cb_choose);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvKefu = (TextView) findViewById(R.id.tv_kefu);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvCodeLogin = (TextView) findViewById(R.id.tv_code_login);
        ivQq = (ImageView) findViewById(R.id.iv_qq);
        ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
        changeTitle("登录");
        // Every listener is this activity, so all clicks end up in the switch in onClick. ivQq and
        // rlPwd get no listener here.
        ivBack.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvCodeLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivWeixin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both requests start when the screen opens, so the support link and the agreement are
        // usually loaded before the user taps them.
        getKeFu();
        getXieYi();
    }

    @Override
    protected void onDestroy() {
        // Stops the SMS countdown so it no longer updates tvGetCode after the activity is gone.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    private void getKeFu() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // This request sends no parameters. Only the webTalk field of the customer-service
            // part of the reply is kept.
            mRequest = HttpUtil.create(HttpIP.IP + "global/getShare", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CommonBean>(mContext, true, CommonBean.class) {
                @Override
                public void doWork(CommonBean bean) {
                    try {
                        // Any missing level in this chain of calls throws and is ignored, which
                        // leaves kefuUrl unchanged. In that case the support link keeps showing
                        // the "暂不支持" toast.
                        kefuUrl = bean.getResult().getCustomerServiceVO().getWebTalk();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void getXieYi() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // Asks for the user agreement text. On a failed or empty reply xieyi stays empty, and
            // the next tv_xieyi click runs this request again.
            mRequest = HttpUtil.create(HttpIP.IP + "global/userAgreement", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        xieyi = bean.getResult();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_kefu:
                // Needs the URL from getKeFu. Until that request has filled it in, the click only
                // shows a toast.
                if (TextUtils.isEmpty(kefuUrl)) {
                    showToast("暂不支持");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "联系客服");
                bundle.putString("URL", kefuUrl);
                startBundleActivity(WebUrlActivity.class, bundle);
                break;
            case R.id.tv_xieyi:
                // If the agreement has not arrived yet, this click only fetches it again, so the
                // user has to tap once more after it loads to open the page.
                if (!TextUtils.isEmpty(xieyi)) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("HEAD_TITLE", "用户协议");
                    bundle1.putString("INFO", xieyi);
                    startBundleActivity(WebActivity.class, bundle1);
                } else {
                    getXieYi();
                }
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_get_code:
                // Only an empty number is rejected here; the format is left to the server. Stored
                // in phone so getCode can send it.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("账号不能为空");
                    return;
                }
                getCode();
                break;
            case R.id.tv_code_login:
                // Switches between the two modes by showing one input row and hiding the other.
                // The label is set to the mode the user is switching away from, so the next tap
                // goes back.
                if (type == 1) {
                    tvCodeLogin.setText("验证码登录");
                    type = 2;
                    llCode.setVisibility(View.VISIBLE);
                    rlPwd.setVisibility(View.GONE);
                } else {
                    tvCodeLogin.setText("密码登录");
                    type = 1;
                    llCode.setVisibility(View.GONE);
                    rlPwd.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_login:
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("账号不能为空");
                    return;
                }
                // Sign-in stops here until the agreement box is ticked, even when the phone number
                // and credential are valid.
                if (!cbChoose.isChecked()) {
                    showToast("请先同意用户协议");
                    return;
                }
                if (type == 1) {
                    pwd = etPwd.getText().toString().trim();
                    // Only a minimum length is checked: "12345" shows the toast and sends nothing,
                    // while "123456" goes on to login(1).
                    if (pwd.length() < 6) {
                        showToast("请输入6-20位密码");
                        return;
                    }
                    login(type);
                } else {
                    code = etCode.getText().toString().trim();
                    // The code must be exactly six characters after trimming. For example, "12345"
                    // or "1234567" are rejected before any request is sent.
                    if (code.length() != 6) {
                        showToast("请输入6位验证码");
                        return;
                    }
                    login(type);
                }
                break;
            case R.id.iv_weixin:
                // Only starts the WeChat sign-in. The result comes back later through Event with
                // code 5.
                LoginWxUtils.getWXManager().wxLogin();
                break;
        }
    }

    private void getCode() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The same three fixed fields are sent every time, with the number taken from the
            // phone field at click time.
            params.put("isCheckRegister", "0");
            params.put("key", "REGIST");
            params.put("mobile", phone);
            mRequest = HttpUtil.create(HttpIP.IP + "members/send-sms-code", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        if (count != null) {
                            count.cancel();
                        }
                        // Started only after the server accepts the send, with 60000 ms and 1000
                        // ms as its arguments. A failed send leaves the button as it was.
                        count = new TimeCount(tvGetCode, 60000, 1000);
                        count.start();
                        showToast("发送成功,请注意接收验证码");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the progress view, then builds either a password request or an SMS-code request from
     * the type argument. Both replies are handled by the same LoginTokenBean callback.
     */
    private void login(int type) {
        showCustomProgress();
        try {
            if (type == 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("username", phone);
                // The password is passed through SignUtil.md5 before it goes into the request, so
                // the plain text is never put in the parameters.
                params.put("password", SignUtil.md5(pwd));
                mRequest = HttpUtil.create(HttpIP.IP + "members/staticPwd-login", params);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("validcode", code);
                mRequest = HttpUtil.create(HttpIP.IP + "members/dynamic-login", params);
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginTokenBean>(mContext, true, LoginTokenBean.class) {
                @Override
                public void doWork(LoginTokenBean bean) {
                    try {
                        // The token must be stored before getSignBean runs, because getSignBean
                        // reads USER_TOKEN back from preferences to build its Authentication
                        // header.
                        PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, bean.getResult().getAuthentication());
                        PreferencesUtils.putString(mContext, SpParam.IS_SET_PAY, bean.getResult().getMemberInfo().getIsPayPassword());
                        PreferencesUtils.putString(mContext, SpParam.IS_SHIMING, bean.getResult().getMemberInfo().getIsShiming());
                        PreferencesUtils.putString(mContext, SpParam.FA_DONGTAI, bean.getResult().getMemberInfo().getIsDynamics());
                        PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, bean.getResult().getMemberInfo().getUserPhoto());
                        PreferencesUtils.putString(mContext, SpParam.NICK_NAME, bean.getResult().getMemberInfo().getNickname());
                        PreferencesUtils.putString(mContext, SpParam.SHARE_CODE, bean.getResult().getMemberInfo().getShareCode());
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                        // The bound phone is stored only when bindStatus is exactly "YES". Any
                        // other value leaves the USER_PHONE entry as it was.
                        if (bean.getResult().getMemberInfo().getBindPhone().getBindStatus().equals("YES")) {
                            PreferencesUtils.putString(mContext, SpParam.USER_PHONE, bean.getResult().getMemberInfo().getBindPhone().getBindPhone());
                        }
                        // If any getter above throws, the exception is swallowed and this call is
                        // skipped, so IS_LOGIN may already be 1 even though the screen stays open.
                        getSignBean();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                    // The progress view is hidden here only when result is not "1". Otherwise it
                    // stays up, and getSignBean hides it in its own doWork.
                    if (!result.equals("1")) {
                        hideCustomProgress();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread, so finish and the network calls made from here are safe for the UI.
     * Codes other than 4 and 5 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 4:
                finish();
                break;
            case 5:
                // The event data is cast to WXLoginBean without a check, so a code 5 event must
                // always carry that type.
                WXLoginBean wxLoginBean = (WXLoginBean) event.getData();
                LogUtils.e("微信登录:" + wxLoginBean.openid + ",头像：" + wxLoginBean.head_img);
                wxLogin(wxLoginBean.openid, wxLoginBean.head_img, wxLoginBean.nickname, wxLoginBean.sex, wxLoginBean.unionid);
                break;

        }
    }

    /**
     * Saves the WeChat profile in fields before the request is sent, because the bind dialog path
     * needs those fields later after this method has returned.
     */
    private void wxLogin(String openid, String head_img, String nickname, String sex, String unionid) {
        this.openId = openid;
        this.headImg = head_img;
        this.nickName = nickname;
        this.sex = sex;
        this.unionid = unionid;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceType", "APP");
            params.put("headImg", headImg);
            params.put("nikeName", nickName);
            params.put("openid", openId);
            params.put("sex", sex);
            params.put("unionid", unionid);
            mRequest = HttpUtil.create(HttpIP.IP + "members/wechatLogin", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WXLoginTokenBean>(mContext, true, WXLoginTokenBean.class) {
                @Override
                public void doWork(WXLoginTokenBean bean) {
                    try {
                        // An empty authentication value is treated as an unlinked WeChat account.
                        // In that case nothing is stored and the bind choice dialog opens instead.
                        if (!TextUtils.isEmpty(bean.getResult().getAuthentication())) {
                            PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, bean.getResult().getAuthentication());
                            PreferencesUtils.putString(mContext, SpParam.IS_SET_PAY, bean.getResult().getMemberInfo().getIsPayPassword());
                            PreferencesUtils.putString(mContext, SpParam.IS_SHIMING, bean.getResult().getMemberInfo().getIsShiming());
                            PreferencesUtils.putString(mContext, SpParam.FA_DONGTAI, bean.getResult().getMemberInfo().getIsDynamics());
                            PreferencesUtils.putString(mContext, SpParam.NICK_NAME, bean.getResult().getMemberInfo().getNickname());
                            PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                            if (bean.getResult().getMemberInfo().getBindPhone() != null && "YES".equals(bean.getResult().getMemberInfo().getBindPhone().getBindStatus())) {
                                PreferencesUtils.putString(mContext, SpParam.USER_PHONE, bean.getResult().getMemberInfo().getBindPhone().getBindPhone());
                            }
                            getSignBean();
                        } else {
                            // The dialog cannot be cancelled by a tap outside or by the back
                            // button, so the user must use iv_close or tv_dialog_sure.
                            chooseBindDialog = new ChooseBindDialog(mContext, R.style.Dialog, chooseListener);
                            chooseBindDialog.setCanceledOnTouchOutside(false);
                            chooseBindDialog.setCancelable(false);
                            chooseBindDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                    if (!result.equals("1")) {
                        hideCustomProgress();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the two buttons of ChooseBindDialog. iv_close only dismisses it, and tv_dialog_sure
     * dismisses it and then starts the screen chosen by the bind type.
     */
    private View.OnClickListener chooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    if (chooseBindDialog != null) {
                        chooseBindDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_sure:
                    // The dialog is dismissed before getBindType is read. The value is read from
                    // the same object, so dismissing it does not affect the routing below.
                    if (chooseBindDialog != null) {
                        chooseBindDialog.dismiss();
                    }
                    // A bind type of "1" opens the bind screen with openid and unionid. Any other
                    // value opens the phone registration screen with the WeChat profile.
                    if (chooseBindDialog.getBindType().equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("OPENID", openId);
                        bundle.putString("UNIONID", unionid);
                        startBundleActivity(BindAccountActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("HEADIMG", headImg);
                        bundle.putString("NICKNAME", nickName);
                        bundle.putString("OPENID", openId);
                        bundle.putString("SEX", sex);
                        bundle.putString("UNIONID", unionid);
                        startBundleActivity(BindPhonePwdActivity.class, bundle);
                    }
                    break;
            }
        }
    };

    /**
     * Sends the same wechatLogin request and parameters as wxLogin, but parses the reply as
     * LoginTokenBean and always stores the session without checking for an empty token.
     */
    private void wxRegister() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceType", "APP");
            params.put("headImg", headImg);
            params.put("nikeName", nickName);
            params.put("openid", openId);
            params.put("sex", sex);
            params.put("unionid", unionid);
            mRequest = HttpUtil.create(HttpIP.IP + "members/wechatLogin", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginTokenBean>(mContext, true, LoginTokenBean.class) {
                @Override
                public void doWork(LoginTokenBean bean) {
                    try {
                        PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, bean.getResult().getAuthentication());
                        PreferencesUtils.putString(mContext, SpParam.IS_SET_PAY, bean.getResult().getMemberInfo().getIsPayPassword());
                        PreferencesUtils.putString(mContext, SpParam.IS_SHIMING, bean.getResult().getMemberInfo().getIsShiming());
                        PreferencesUtils.putString(mContext, SpParam.FA_DONGTAI, bean.getResult().getMemberInfo().getIsDynamics());
                        PreferencesUtils.putString(mContext, SpParam.NICK_NAME, bean.getResult().getMemberInfo().getNickname());
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                        if (bean.getResult().getMemberInfo().getBindPhone().getBindStatus().equals("YES")) {
                            PreferencesUtils.putString(mContext, SpParam.USER_PHONE, bean.getResult().getMemberInfo().getBindPhone().getBindPhone());
                        }
                        getSignBean();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                    if (!result.equals("1")) {
                        hideCustomProgress();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }


    /**
     * The last step of every path that stores a token. It fetches the IM sign and identifier with
     * the stored token, then closes the login screen.
     */
    private void getSignBean() {
        try {
            HashMap<String, String> params = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/im/generateIdentifier", params);
            // The header value is read back from preferences, which is why each caller writes
            // USER_TOKEN before calling this method.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetImSignBean>(mContext, true, GetImSignBean.class) {
                @Override
                public void doWork(GetImSignBean bean) {
                    try {
                        // Hides the progress view that the earlier login callbacks left up when
                        // their result was "1".
                        hideCustomProgress();
                        PreferencesUtils.putString(mContext, SpParam.TENCENT_SIGN, bean.getResult().getSign());
                        PreferencesUtils.putString(mContext, SpParam.MEMBER_ID, bean.getResult().getIdentifier());
                        // Posts code 4 to the event bus; Event in this class finishes the screen
                        // on that code, as does any other subscriber that handles code 4.
                        EventBusUtil.sendEvent(new Event(4));
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                    if (!result.equals("1")) {
                        hideCustomProgress();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }
}
