/*
 * Sets a payment password once an SMS code has been received. getCode texts a code to the bound
 * number, identified by the stored token, and starts the countdown on tvGetCode. changePayPwd then
 * submits the entered code with an MD5 digest of the 6-character password. On success "YES" is
 * stored under IS_SET_PAY and the screen closes, and onDestroy cancels any countdown still
 * running.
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

import org.json.JSONObject;

public class SetPayPwdActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvPhone, tvGetCode;
    private EditText etCode, etPayPwd, etPayPwdAgain;
    private Button btnSure;
    /**
     * These are filled in onClick just before changePayPwd reads them.
     */
    private String code, newPayPwd, newPayPwdAgain;
    private TimeCount count;//定时器

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etPayPwd = (EditText) findViewById(R.id.et_pay_pwd);
        etPayPwdAgain = (EditText) findViewById(R.id.et_pay_pwd_again);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("设置支付密码");
        tvPhone.setText(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""));
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Only the password fields are checked here: both must be exactly 6 characters and
            // equal. The code is sent as entered. For example, "123456" and "123465" pass the
            // length check and stop at the equality check.
            case R.id.btn_sure:
                code = etCode.getText().toString().trim();
                newPayPwd = etPayPwd.getText().toString().trim();
                newPayPwdAgain = etPayPwdAgain.getText().toString().trim();
                if (newPayPwd.length() != 6 || newPayPwdAgain.length() != 6) {
                    showToast("请输入6位支付密码");
                    return;
                }
                if (!newPayPwdAgain.equals(newPayPwd)) {
                    showToast("两次支付密码输入不一致");
                    return;
                }
                changePayPwd();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
        }
    }

    /**
     * The body is empty; the Authentication header alone tells the server which bound number to
     * text.
     */
    private void getCode() {
        try {
            HashMap map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/sendSmsToMemberBindMobile", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t) {
                    try {
                        // The previous timer is cancelled first, so tapping again after a success
                        // does not leave two countdowns writing to tvGetCode.
                        if (count != null) {
                            count.cancel();
                        }
                        count = new TimeCount(tvGetCode, 60000, 1000);//60秒倒计时
                        count.start();
                        showToast("发送成功,请注意接收验证码");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject t, String ts, boolean isSuccess) {
                    super.onFinally(t, ts, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * The SMS code is sent as validCode and the digest of the password as payPassword.
     */
    private void changePayPwd() {
        try {
            HashMap map = new HashMap<>();
            map.put("validCode", code);
            // newPayPwdAgain is hashed rather than newPayPwd. The equality check in onClick
            // guarantees both hold the same string.
            map.put("payPassword", SignUtil.md5(newPayPwdAgain));
            mRequest = HttpUtil.create(HttpIP.IP + "members/settingMemberPayPwd", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t) {
                    try {
                        showToast("设置支付密码成功");
                        // The flag is written only inside doWork, after the server call has
                        // succeeded.
                        PreferencesUtils.putString(mContext, SpParam.IS_SET_PAY, "YES");
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject t, String ts, boolean isSuccess) {
                    super.onFinally(t, ts, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // count is null if no code was ever sent successfully.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

}
