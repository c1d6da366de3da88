/*
 * Lets a signed-in member reset their login password with an SMS verification code. initView shows
 * the saved phone number and sends three clicks to onClick. "Get code" posts to the send-SMS
 * endpoint and, on success, starts a 60-second TimeCount on the code label. "Sure" checks that the
 * typed code has six characters and posts it to the reset endpoint, closing the screen on success.
 * Both requests carry the stored user token in the Authentication header and reuse the inherited
 * mRequest field.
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

import java.util.HashMap;

import org.json.JSONObject;

//重置登录密码
public class UpdatePwdActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private Button btnSure;

    /**
     * Countdown that drives the get-code label. It stays null until the first code request
     * succeeds and is replaced on each later success.
     */
    private TimeCount count;
    /**
     * Set by the confirm click before the length check, so updatePwd only runs once it holds
     * exactly six characters.
     */
    private String code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvPhone = findViewById(R.id.tv_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        btnSure = findViewById(R.id.btn_sure);
        changeTitle("重置登录密码");
        // Falls back to an empty string when no phone has been saved, so the label is blank rather
        // than null.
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
        // count is still null if no code was ever sent. Cancelling stops the timer from updating
        // the label after the activity is gone.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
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
                // Only the length is checked, after trimming: " 123456 " passes as "123456", and
                // "12ab56" also passes. The server decides whether the code is valid.
                if (code.length() != 6) {
                    showToast("请输入6位验证码");
                    return;
                }
                updatePwd();
                break;
        }
    }

    //获取验证码
    private void getCode() {
        try {
            HashMap<String, String> formData = new HashMap<>();
            // The form is empty, so the server identifies the member from the Authentication token
            // alone.
            mRequest = HttpUtil.create(HttpIP.IP + "members/sendSmsToMemberBindMobile", formData);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        // Cancelling the previous timer before replacing it keeps two countdowns
                        // from writing to tvGetCode at once when the user asks for another code.
                        if (count != null) {
                            count.cancel();
                        }
                        // Runs for 60000 ms in steps of 1000 ms, which is 60 ticks.
                        count = new TimeCount(tvGetCode, 60000, 1000);//构造CountDownTimer对象
                        count.start();//开始计时
                        showToast("发送成功,请注意接收验证码");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String response, boolean isSuccess) {
                    super.onFinally(jsonObject, response, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {
        }
    }

    //重置登录密码
    private void updatePwd() {
        try {
            HashMap<String, String> formData = new HashMap<>();
            // validCode is the only form field; this screen sends no new password.
            formData.put("validCode", code);
            mRequest = HttpUtil.create(HttpIP.IP + "members/resetMemberLoginPwd", formData);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        showToast("重置成功");
                        // The screen only closes on success, so after a failed reset the user can
                        // correct the code and press the button again.
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String response, boolean isSuccess) {
                    super.onFinally(jsonObject, response, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {
        }
    }
}
