/*
 * Binds a mobile number to the signed-in account through a two-step flow. Tapping get-code sends
 * an SMS code request for the entered number and, on success, starts a 60-second countdown on that
 * same text view. Confirming checks the number's format and that the code has six characters. It
 * then posts both values with the stored token in an Authentication header. Success sets IS_LOGIN,
 * stores the phone from the response, posts Event code 4 and closes the screen; onDestroy cancels
 * any running countdown.
 */
package com.mall.mallshop.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.views.TimeCount;
import com.mall.mallshop.utils.CommonUtil;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etPhone, etCode;
    private TextView tvGetCode;
    private Button btnSure;
    /**
     * Countdown shown on tvGetCode. Each successful send replaces it, and onDestroy cancels it.
     */
    private TimeCount count;
    /**
     * phone is read again on each get-code or confirm tap, and code on each confirm tap; getCode()
     * and bind() read these fields.
     */
    private String phone, code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("绑定手机号");
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops the running countdown, if one was started, so it does not keep driving tvGetCode
        // once the screen is gone.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                phone = etPhone.getText().toString().trim();
                // Get-code only needs a non-empty number here; the isMobileNO format check runs
                // only on confirm.
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                } else {
                    getCode();
                }
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.btn_sure:
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                // Confirm needs a number that passes isMobileNO and a code of exactly six
                // characters after trimming; "12345" or "1234567" shows the code toast.
                if (TextUtils.isEmpty(phone) || !CommonUtil.isMobileNO(phone)) {
                    showToast("手机号不合法");
                } else if (code.length() != 6) {
                    showToast("请输入6位验证码");
                } else {
                    bind();
                }
                break;
        }
    }

    //获取验证码
    private void getCode() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // Fixed flag values are sent with the mobile number to send-sms-code.
            params.put("isCheckRegister", "1");
            params.put("key", "REGIST");
            params.put("mobile", phone);
            mRequest = HttpUtil.create(HttpIP.IP + "members/send-sms-code", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean Json) {
                    try {
                        // Any earlier countdown is cancelled first, so two timers never update the
                        // same view.
                        if (count != null) {
                            count.cancel();
                        }
                        // A 60000 ms run with 1000 ms ticks gives 60 updates of tvGetCode.
                        count = new TimeCount(tvGetCode, 60000, 1000);
                        count.start();
                        showToast("发送成功,请注意接收验证码");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean result) {
                    super.onFinally(object, code, result);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //绑定手机号
    private void bind() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("userMobile", phone);
            params.put("validCode", code);
            mRequest = HttpUtil.create(HttpIP.IP + "members/settingMemberMobile", params);
            // The stored token goes in the Authentication header to identify the account that gets
            // the number.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean Json) {
                    try {
                        showToast("绑定成功");
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                        // USER_PHONE is set from the response's result value, not from the typed
                        // number.
                        PreferencesUtils.putString(mContext, SpParam.USER_PHONE, Json.getResult());
                        // Event code 4 goes out to EventBus subscribers before the screen closes.
                        EventBusUtil.sendEvent(new Event(4));
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean result) {
                    super.onFinally(object, code, result);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

}
