/*
 * Adds a bank card after SMS verification. The code button sends the reserved phone number to the
 * SMS endpoint and, on success, starts a 60-second countdown bound to that button. The add button
 * validates card number, phone and code, then posts them with the user token. A successful add
 * returns result code 2 and finishes, and onDestroy cancels any countdown still running.
 */
package com.mall.mallshop.ui.activity.my;

import android.content.Intent;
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

import java.util.HashMap;

import org.json.JSONObject;

public class AddCardActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etCardNum;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private Button btnAdd;
    private String cardNum;
    private String phone;
    private String code;
    /**
     * Holds the current countdown. It is replaced on each successful code request and cancelled in
     * onDestroy.
     */
    private TimeCount count;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        etCardNum = findViewById(R.id.et_card_num);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        btnAdd = findViewById(R.id.btn_add);

        changeTitle("添加银行卡");

        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // A countdown started by getCode may still be running when the screen closes, so it is
        // cancelled before the activity goes away.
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
            case R.id.tv_get_code://获取验证码
                // Only the phone is needed to request a code; an empty value stops here with a
                // toast.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("预留手机号不能为空");
                    return;
                }
                getCode();
                break;
            case R.id.btn_add://添加银行卡
                // All three fields are read again and trimmed, so the phone sent is the one shown
                // at tap time, even if it was edited after the code was sent.
                cardNum = etCardNum.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(cardNum)) {
                    showToast("银行卡号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("预留手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                    return;
                }

                addCard();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // Posts key REGIST with isCheckRegister "0". Unlike addCard, this request adds no
            // Authentication header.
            params.put("isCheckRegister", "0");
            params.put("key", "REGIST");
            params.put("mobile", phone);
            mRequest = HttpUtil.create(HttpIP.IP + "members/send-sms-code", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        // Reached only after the server accepts the SMS request. Any earlier
                        // countdown is cancelled first so two timers never drive the same button.
                        // The new one runs 60000 ms in 1000 ms steps, which is 60 ticks.
                        if (count != null) {//有实例
                            count.cancel();//重置计时器
                        }
                        count = new TimeCount(tvGetCode, 60000, 1000);//实例化计时器
                        count.start();//开始计时
                        showToast("发送成功,请注意接收验证码");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSuccess) {
                    super.onFinally(jsonObject, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 添加银行卡
     */
    private void addCard() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cardNumbers", cardNum);
            params.put("mobileInBankCard", phone);
            params.put("vaildCode", code);
            mRequest = HttpUtil.create(HttpIP.IP + "members/bankcard/addBankCard", params);
            // Same stored-token header as the other requests. Connect and read timeouts are both
            // set to 40000 ms, or 40 s, for this call.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            mRequest.setConnectTimeout(40000);
            mRequest.setReadTimeout(40000);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        showToast("添加成功");
                        Intent intent = new Intent();
                        // Result code 2 tells the caller that a card was added.
                        setResult(2, intent);
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSuccess) {
                    super.onFinally(jsonObject, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
