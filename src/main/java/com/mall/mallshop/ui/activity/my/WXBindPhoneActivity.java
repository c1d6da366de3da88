/*
 * Sets the member's pay password after checking it against an SMS code. Tapping "get code"
 * requests the SMS and, once the send succeeds, starts a countdown on the get-code view.
 * Confirming checks the form locally, then sends the code together with the MD5 of the new
 * password under the stored token. On success it records that a pay password exists and closes the
 * screen. The countdown is the only state shared between the send step and onDestroy.
 */
package com.mall.mallshop.ui.activity.my;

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

public class WXBindPhoneActivity extends BaseActivity {
    private ImageView ivBack;

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etPwd;
    private EditText etPwdAgain;
    private Button btnSure;

    /**
     * The countdown on tvGetCode. It exists only after a send succeeds, and onDestroy cancels it.
     */
    private TimeCount count;

    private String phone;
    private String code;
    private String pwd;
    private String pwdAgain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_bind_phone;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);

        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        etPwd = findViewById(R.id.et_pwd);
        etPwdAgain = findViewById(R.id.et_pwd_again);
        btnSure = findViewById(R.id.btn_sure);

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
        // Cancelling the countdown here stops it from updating tvGetCode once the activity is
        // gone.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.tv_get_code://发送验证码
                phone = etPhone.getText().toString().trim();
                // Only an empty phone field is rejected here; the number typed is not sent by
                // getCode.
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                getCode();


                break;

            case R.id.btn_sure://确定
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                pwdAgain = etPwdAgain.getText().toString().trim();

                // Checks run in order (empty phone, length under 6, mismatch) and the first
                // failure stops the submit. For example, "12345" with "12345" fails the length
                // check before the mismatch check is reached.
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                // Only a minimum length of 6 is enforced. The SMS code field is not checked
                // locally and is sent as entered.
                if(pwd.length()<6||pwdAgain.length()<6){
                    showToast("请输入6-20新密码");
                    return;
                }
                if(!pwdAgain.equals(pwd)){
                    showToast("两次密码输入不一致");
                    return;
                }

                changePayPwd();
                break;
            default:
                break;
        }
    }

    //获取短信验证码
    private void getCode() {
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("isCheckRegister", "1");
            param.put("key", "REGIST");
            // The mobile number comes from the cached USER_PHONE in preferences.
            param.put("mobile", PreferencesUtils.getString(mContext,SpParam.USER_PHONE,""));

            mRequest = HttpUtil.create(HttpIP.IP + "members/send-sms-code", param);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        // Any earlier countdown is cancelled first, so a repeated send never
                        // leaves two timers writing to tvGetCode.
                        if (count != null) {
                            count.cancel();
                        }
                        // The countdown restarts with 60000 and 1000 each time a send succeeds.
                        count = new TimeCount(tvGetCode, 60000, 1000);
                        count.start();
                        showToast("发送成功,请注意接收验证码");

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonRoot, String responseStr, boolean isSuccess) {
                    super.onFinally(jsonRoot, responseStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void changePayPwd(){
        try {
            Map<String,Object> param = new HashMap<>();
            param.put("validCode", code);
            // pwdAgain equals pwd at this point, so the choice between them does not matter; only
            // the MD5 digest is sent.
            param.put("payPassword", SignUtil.md5(pwdAgain));
            mRequest = HttpUtil.create(HttpIP.IP + "members/settingMemberPayPwd", param);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        showToast("设置支付密码成功");
                        // Records in preferences that a pay password now exists before the screen
                        // closes.
                        PreferencesUtils.putString(mContext, SpParam.IS_SET_PAY, "YES");
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonRoot, String responseStr, boolean isSuccess) {
                    super.onFinally(jsonRoot, responseStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

}
