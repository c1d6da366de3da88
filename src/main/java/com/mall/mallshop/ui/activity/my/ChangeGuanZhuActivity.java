/*
 * Changes the account's followed person ("关注人") after that person confirms with an SMS code. The
 * target's name and phone come from the launching bundle under NAME and PHONE. The get-code button
 * sends the SMS to that phone and starts a 60-second countdown on the button. Confirm then submits
 * the name with the entered six-digit code. A result code of "1" shows a success toast, closes the
 * screen and posts event 20.
 */
package com.mall.mallshop.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能：更改关注人
 */

public class ChangeGuanZhuActivity extends BaseActivity {
    private ImageView ivBack;
    /**
     * Name and phone of the new followed person, read once from the bundle in initView and used by
     * the two requests.
     */
    private String concernUsername;
    private Bundle bundle;
    private TextView tvPhone, tvGetCode;
    private EditText etCode;
    private Button btnSure;
    private String phone;
    private String code;
    /**
     * Countdown driving tvGetCode; at most one runs at a time because getCode cancels the previous
     * one before starting another.
     */
    private TimeCount count;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_guanzhu;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops it from updating tvGetCode after the activity is destroyed.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        concernUsername = bundle.getString("NAME");
        phone = bundle.getString("PHONE");

        changeTitle("更改关注人");
        // Shows the current user's own stored phone, not the PHONE value from the bundle that
        // receives the code.
        tvPhone.setText(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""));

        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_get_code:
                getCode();
                break;

            case R.id.btn_sure:
                code = etCode.getText().toString().trim();
                // The trimmed input must be exactly 6 characters; for example "12345" or "1234567"
                // gets the toast and no request.
                if (code.length() != 6) {
                    showToast("请输入6位验证码");
                    return;
                }
                changeGuanZhu();
                break;
        }
    }

    /**
     * Requests an SMS code for the phone from the bundle, without an Authentication header. Only
     * on success (doWork) is the countdown restarted and the user told to have the followed person
     * read the code. Exceptions while building the request are swallowed.
     */
    private void getCode() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("isCheckRegister", "0");
            map.put("mobile", phone);
            mRequest = HttpUtil.create(HttpIP.IP + "members/send-sms-code", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        if (count != null) {
                            count.cancel();
                        }
                        // 60 * 1000 ms total with 1000 ms ticks, so the button counts down 60
                        // seconds.
                        count = new TimeCount(tvGetCode, 60 * 1000, 1000);
                        count.start();

                        showToast("已成功发送到关注人手机上,请提醒关注人接收");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String resultCode, boolean isNetError) {
                    super.onFinally(jo, resultCode, isNetError);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Submits the followed person's name and the entered code with the user token. Success is
     * judged in onFinally by resultCode "1", which is why doWork is left empty. Any other result
     * code leaves the screen open for another try.
     */
    private void changeGuanZhu() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("concernUsername", concernUsername);
            map.put("concernValidCode", code);
            mRequest = HttpUtil.create(HttpIP.IP + "members/changeMemberConcern", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void onFinally(JSONObject jo, String resultCode, boolean isNetError) {
                    super.onFinally(jo, resultCode, isNetError);
                    if (resultCode.equals("1")) {
                        showToast("更改成功");
                        // finish() does not end this method, so event 20 is still posted after the
                        // activity starts closing.
                        finish();
                        EventBusUtil.sendEvent(new Event<>(20));
                    }
                }

                @Override
                public void doWork(EmptyBean emptyBean) {

                }
            }, true, true);
        } catch (Exception e) {

        }
    }
}
