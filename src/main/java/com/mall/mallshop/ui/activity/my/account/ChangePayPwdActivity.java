/*
 * Changes the pay password after an SMS code check. getCode asks the server to send a code to the
 * bound mobile, and on success starts a 60-second countdown on the get-code text. The confirm
 * button checks the inputs locally, then changePayPwd sends the code and MD5 hashes of the old and
 * new passwords with the user token, closing the screen on success. The countdown in count is
 * shared between getCode and onDestroy: it is cancelled before it is replaced and when the screen
 * is destroyed.
 */
package com.mall.mallshop.ui.activity.my.account;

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
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.views.TimeCount;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改支付密码
 */

public class ChangePayPwdActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;
    private Button btnSure;
    private String code;
    private String oldPayPwd;
    private String newPayPwd;
    private String newPayPwdAgain;
    /**
     * Countdown that drives tvGetCode; it stays null until a code has been sent successfully.
     */
    private TimeCount count;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvPhone = findViewById(R.id.tv_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etNewPwdAgain = findViewById(R.id.et_new_pwd_again);
        btnSure = findViewById(R.id.btn_sure);

        changeTitle("修改支付密码");
        // The empty default leaves the phone label blank when no phone number is stored.
        tvPhone.setText(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""));
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so it no longer updates tvGetCode after the screen
        // is gone.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pay_pwd;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_sure:
                // All four inputs are trimmed, so spaces at either end are dropped before the
                // length checks and before hashing.
                code = etCode.getText().toString().trim();
                oldPayPwd = etOldPwd.getText().toString().trim();
                newPayPwd = etNewPwd.getText().toString().trim();
                newPayPwdAgain = etNewPwdAgain.getText().toString().trim();
                // The checks run in order (code, then all three passwords, then the match) and
                // only the first failure is shown. Lengths must be exactly 6, and the contents are
                // not checked to be digits. New "123456" with confirmation "123465" passes the
                // length checks but fails the match.
                if (code.length() != 6) {
                    showToast("请输入6位验证码");
                } else if (oldPayPwd.length() != 6 || newPayPwd.length() != 6 || newPayPwdAgain.length() != 6) {
                    showToast("请输入6位支付密码");
                } else if (!newPayPwdAgain.equals(newPayPwd)) {
                    showToast("两次新密码输入不一致");
                } else {
                    changePayPwd();
                }
                break;
            default:
                break;
        }
    }

    private void getCode() {
        try {
            Map<String, String> map = new HashMap<>();
            // The request carries no parameters other than the token header.
            mRequest = HttpUtil.create(HttpIP.IP + "members/sendSmsToMemberBindMobile", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        // Cancelling the previous countdown keeps two timers from driving
                        // tvGetCode at the same time after a repeat send.
                        if (count != null) {
                            count.cancel();
                        }
                        // 60000 ms in total with a 1000 ms interval, so 60 ticks.
                        count = new TimeCount(tvGetCode, 60000L, 1000L);
                        count.start();
                        showToast("发送成功,请注意接收验证码");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject bean, String jsonStr, boolean isSuc) {
                    super.onFinally(bean, jsonStr, isSuc);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


    private void changePayPwd() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("validCode", code);
            // Only the two passwords are hashed, and the code is sent as entered. newPayPwdAgain
            // is never sent; it only serves the local match check.
            map.put("oldpayPassword", SignUtil.md5(oldPayPwd));
            map.put("payPassword", SignUtil.md5(newPayPwd));
            mRequest = HttpUtil.create(HttpIP.IP + "members/changeMemberPayPwd", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        showToast("修改成功");
                        // The screen closes only after success, so after a failure it stays open
                        // with the inputs still filled in.
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject bean, String jsonStr, boolean isSuc) {
                    super.onFinally(bean, jsonStr, isSuc);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
