/*
 * Completes account creation for a user who arrived with third-party profile data, by binding a
 * phone number and a login password to it. Profile fields come from the launching bundle in
 * initView. The SMS code is requested through getCode. The area is chosen in ChooseProActivity and
 * comes back through the EventBus handler as a code-1 event. On submit, onClick validates all
 * inputs before bind posts them. A successful bind stores the returned token and member flags in
 * preferences, broadcasts a code-4 event and closes the screen.
 */
package com.mall.mallshop.ui.activity.login;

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
import com.mall.mallshop.bean.ChooseCityBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.WXLoginTokenBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.address.ChooseProActivity;
import com.mall.mallshop.ui.views.TimeCount;
import com.mall.mallshop.utils.CommonUtil;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BindPhonePwdActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etPhone, etCode, etPwd, etPwdAgain;
    private TextView tvGetCode, tvAddress;
    private Button btnSure;
    private LinearLayout llArea; // 所在地区

    /**
     * areaId starts empty and is only filled by a code-1 event, so submit is refused until an area
     * has been picked.
     */
    private String phone, code, pwd, pwdAgain, areaId = "";
    /**
     * Countdown that drives the get-code label. It is replaced on each successful send and
     * cancelled in onDestroy.
     */
    private TimeCount count;
    /**
     * Read once in initView and passed unchanged to the registration request in bind.
     */
    private String head_img, nickname, openid, sex, unionid;
    private Bundle bundle;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // Assumes the launching screen supplied a bundle; calling getString on a null bundle would
        // throw a NullPointerException.
        bundle = getBundle();
        head_img = bundle.getString("HEADIMG");
        nickname = bundle.getString("NICKNAME");
        openid = bundle.getString("OPENID");
        sex = bundle.getString("SEX");
        unionid = bundle.getString("UNIONID");

        changeTitle("绑定手机号");

        // The activity itself handles all four clicks, and onClick dispatches on the view id.
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        llArea.setOnClickListener(this);
        btnSure.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Stored in the field because getCode reads phone from there. Only emptiness is
                // checked here; the number format is checked only on submit.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                getCode();
                break;
            case R.id.ll_area:
                // This local bundle shadows the field of the same name. It only tells the picker
                // which mode to use, and the chosen area arrives later through Event.
                Bundle bundle = new Bundle();
                bundle.putString("FUNCTION", "ADD_ADDRESS");
                startBundleActivity(ChooseProActivity.class, bundle);
                break;
            case R.id.btn_sure:
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                pwdAgain = etPwdAgain.getText().toString().trim();

                // Checks run in order, and the first failure shows its toast and stops the submit.
                if (TextUtils.isEmpty(phone) || !CommonUtil.isMobileNO(phone)) {
                    showToast("手机号不合法");
                    return;
                }
                // The code must be exactly six characters, so "12345" or "1234567" is rejected.
                if (code.length() != 6) {
                    showToast("请输入6位验证码");
                    return;
                }

                // Only the minimum length is tested here; for example "abc12" (5 characters) is
                // rejected.
                if (pwd.length() < 6) {
                    showToast("请输入6-20位登录密码");
                    return;
                }

                if (!pwd.equals(pwdAgain)) {
                    showToast("两次输入的密码不一致");
                    return;
                }

                if (TextUtils.isEmpty(areaId)) {
                    showToast("请选择所在地区");
                    return;
                }

                bind();
                break;

        }

    }

    /**
     * 验证码
     */
    private void getCode() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Parameters are sent as fixed strings together with the phone taken from the input.
            map.put("isCheckRegister", "1");
            map.put("key", "REGIST");
            map.put("mobile", phone);
            mRequest = HttpUtil.create(HttpIP.IP + "members/send-sms-code", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t) {
                    try {
                        // Cancelling the previous timer keeps two countdowns from updating the
                        // same label after a repeated send.
                        if (count != null) {
                            count.cancel();
                        }
                        // 60000 ms in total with a 1000 ms interval gives sixty one-second ticks.
                        count = new TimeCount(tvGetCode, 60000, 1000);
                        count.start();
                        showToast("发送成功,请注意接收验证码");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject response, String what, boolean isSuccess) {
                    super.onFinally(response, what, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 绑定手机号
     */
    private void bind() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("headImg", head_img);
            map.put("mobile", phone);
            map.put("nikeName", nickname);
            map.put("openid", openid);
            // Only the MD5 hash of the password is put into the request map; the plain text is not
            // sent.
            map.put("password", SignUtil.md5(pwd));
            map.put("sex", sex);
            map.put("validCode", code);
            map.put("unionid", unionid);
            mRequest = HttpUtil.create(HttpIP.IP + "members/staticWx-mobile-reg", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WXLoginTokenBean>(mContext, true, WXLoginTokenBean.class) {
                @Override
                public void doWork(WXLoginTokenBean t) {
                    try {
                        showToast("绑定成功");
                        // If any object in this result chain is null, the exception is caught
                        // silently and the screen stays open without finishing.
                        PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, t.getResult().getAuthentication());// 用户token
                        PreferencesUtils.putString(mContext, SpParam.IS_SET_PAY, t.getResult().getMemberInfo().getIsPayPassword());//是否设置支付密码
                        PreferencesUtils.putString(mContext, SpParam.IS_SHIMING, t.getResult().getMemberInfo().getIsShiming());//是否实名
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);//是否登录
                        PreferencesUtils.putString(mContext, SpParam.USER_PHONE, t.getResult().getMemberInfo().getBindPhone().getBindPhone());//用户手机号
                        // Sent after the login preferences are written, so subscribers that react
                        // to code 4 can already read the new token.
                        EventBusUtil.sendEvent(new Event<>(4));
                        finish();

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject response, String what, boolean isSuccess) {
                    super.onFinally(response, what, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Delivered on the main thread because the handler updates a TextView. Only code 1 is acted
     * on, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        int code = event.getCode();
        if (code == 1) {
            ChooseCityBean cityBean = (ChooseCityBean) event.getData();
            tvAddress.setText(cityBean.address);
            // The numeric id is turned into a string, which makes areaId non-empty so the submit
            // check passes.
            areaId = String.valueOf(cityBean.id);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks against the label of a destroyed screen.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

}
