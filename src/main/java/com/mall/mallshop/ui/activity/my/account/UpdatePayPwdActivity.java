/*
 * Resets the payment password by proving identity with an SMS code sent to the bound number
 * together with the ID card number. getCode requests the code with the stored token and starts the
 * countdown on tvGetCode. updatePayPwd sends the code with an MD5 digest of the ID number. No new
 * password is entered on this screen; a success only shows a toast and finishes.
 */
package com.mall.mallshop.ui.activity.my.account;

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

import org.json.JSONObject;

public class UpdatePayPwdActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvPhone, tvGetCode;
    private EditText etCode, etIdCard;
    private Button btnSure;
    /**
     * These are captured in onClick and read by updatePayPwd, so they hold the values from the
     * latest confirm tap.
     */
    private String code, idCard;
    private TimeCount count;//定时器

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pay_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("重置支付密码");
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
        // The guard is needed because the timer exists only after a successful getCode.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The code must be exactly 6 characters after trimming, and the ID number only needs
            // to be non-empty; its format is not checked. For example, code "123456" with ID "x"
            // passes both checks.
            case R.id.btn_sure:
                code = etCode.getText().toString().trim();
                idCard = etIdCard.getText().toString().trim();
                if (code.length() != 6) {
                    showToast("请输入6位验证码");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    showToast("身份证号不能为空");
                    return;
                }
                updatePayPwd();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
        }
    }

    /**
     * This is the same call used by the other account screens: an empty body, with the bound
     * number taken from the token in the Authentication header.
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
                        // Cancelling first keeps one countdown per screen when the user requests
                        // another code.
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
     * The ID number is sent as a SignUtil.md5 digest of the trimmed text under idNo, alongside
     * validCode.
     */
    private void updatePayPwd() {
        try {
            HashMap map = new HashMap<>();
            map.put("validCode", code);
            map.put("idNo", SignUtil.md5(idCard));
            mRequest = HttpUtil.create(HttpIP.IP + "members/resetMemberPayPwd", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t) {
                    try {
                        showToast("重置成功");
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

}
