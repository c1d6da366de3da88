/*
 * Lets a signed-in user move the account to a new mobile number using two SMS codes, one sent to
 * the bound number and one sent to the new number. onClick checks the inputs and dispatches to
 * getCode, getNewCode or changePhone. Each of those builds a request, queues it with CallServer
 * and reacts in its listener's doWork. The two countdown timers are kept as fields so that a
 * repeat request and onDestroy can cancel them.
 */
package com.mall.mallshop.ui.activity.my.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.views.TimeCount;
import com.mall.mallshop.utils.CommonUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {
    private ImageView ivBack;
    private LinearLayout llOldPhone;
    private TextView tvPhone, tvGetOldCode, tvGetNewCode;
    private LinearLayout llGetOldCode, llGetNewCode;
    private EditText etOldCode, etNewPhone, etNewCode;
    private Button btnSure;
    /**
     * Starts null and is created only after a successful request for the old-number code.
     */
    private TimeCount count;//定时器
    /**
     * Kept separate from count so that the two send buttons count down independently.
     */
    private TimeCount newCount;//新手机号定时器
    /**
     * These are the trimmed inputs captured in onClick. getNewCode and changePhone read these
     * fields rather than the EditTexts, so onClick must set them before calling either method.
     */
    private String oldCode, newPhone, newCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llOldPhone = (LinearLayout) findViewById(R.id.ll_old_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        llGetOldCode = (LinearLayout) findViewById(R.id.ll_get_old_code);
        etOldCode = (EditText) findViewById(R.id.et_old_code);
        tvGetOldCode = (TextView) findViewById(R.id.tv_get_old_code);
        llGetNewCode = (LinearLayout) findViewById(R.id.ll_get_new_code);
        etNewPhone = (EditText) findViewById(R.id.et_new_phone);
        etNewCode = (EditText) findViewById(R.id.et_new_code);
        tvGetNewCode = (TextView) findViewById(R.id.tv_get_new_code);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("更换手机号");
        // Shows the number stored under USER_PHONE, or an empty string if none is stored. A
        // successful changePhone overwrites that key.
        tvPhone.setText(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""));
        ivBack.setOnClickListener(this);
        tvGetOldCode.setOnClickListener(this);
        tvGetNewCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Either timer is still null if its code was never sent successfully. Cancelling them
        // before super.onDestroy leaves no countdown running after the screen closes.
        if (count != null) {
            count.cancel();
        }
        if (newCount != null) {
            newCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The checks run in a fixed order: the old code must be exactly 6 characters, then the
            // new number must pass isMobileNO, then the new code must be exactly 6 characters. The
            // first failure shows its toast and returns without sending anything. For example, an
            // old code of "12345" stops at the first check even if everything else is valid.
            case R.id.btn_sure:
                newPhone = etNewPhone.getText().toString().trim();
                oldCode = etOldCode.getText().toString().trim();
                newCode = etNewCode.getText().toString().trim();
                if (oldCode.length() != 6) {
                    showToast("请输入6位旧手机号验证码");
                    return;
                }
                // The isEmpty test comes first, so an empty field is rejected without reaching
                // CommonUtil.isMobileNO.
                if (TextUtils.isEmpty(newPhone) || !CommonUtil.isMobileNO(newPhone)) {
                    showToast("新手机号不合法");
                    return;
                }
                if (newCode.length() != 6) {
                    showToast("请输入6位新手机号验证码");
                    return;
                }
                changePhone();
                break;
            case R.id.tv_get_old_code:
                getCode();
                break;
            case R.id.tv_get_new_code:
                // newPhone is refreshed here because getNewCode sends the field, not the EditText.
                // The same number is checked again on confirm in case it was edited in between.
                newPhone = etNewPhone.getText().toString().trim();
                if (TextUtils.isEmpty(newPhone) || !CommonUtil.isMobileNO(newPhone)) {
                    showToast("新手机号不合法");
                    return;
                }
                getNewCode();
                break;
        }
    }

    /**
     * The request body is empty. The user, and so the number that receives the code, is identified
     * only by the Authentication header carrying the stored USER_TOKEN.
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
                        // Any running countdown is cancelled before a new one is created, so a
                        // re-request leaves only one timer driving tvGetOldCode.
                        if (count != null) {
                            count.cancel();
                        }
                        count = new TimeCount(tvGetOldCode, 60000, 1000);//60秒倒计时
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
     * Unlike getCode, this sends no Authentication header. It names the target number in the body,
     * alongside the fixed isCheckRegister and key values.
     */
    private void getNewCode() {
        try {
            HashMap map = new HashMap<>();
            map.put("isCheckRegister", "1");
            map.put("key", "REGIST");
            map.put("mobile", newPhone);
            mRequest = HttpUtil.create(HttpIP.IP + "members/send-sms-code", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t) {
                    try {
                        if (newCount != null) {
                            newCount.cancel();
                        }
                        // This timer drives tvGetNewCode only and leaves the old-code countdown
                        // untouched.
                        newCount = new TimeCount(tvGetNewCode, 60000, 1000);//60秒倒计时
                        newCount.start();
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
     * The new number and both codes go out in one request, under userMobile, validCode and
     * validOldCode.
     */
    private void changePhone() {
        try {
            HashMap map = new HashMap<>();
            map.put("userMobile", newPhone);
            map.put("validCode", newCode);
            map.put("validOldCode", oldCode);
            mRequest = HttpUtil.create(HttpIP.IP + "members/changeMemberMobile", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t) {
                    try {
                        showToast("修改成功");
                        // The value stored is the response's getResult(), not newPhone. Later
                        // screens that read USER_PHONE show whatever the server returned.
                        PreferencesUtils.putString(mContext, SpParam.USER_PHONE, t.getResult());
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
