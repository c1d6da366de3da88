/*
 * Collects a phone number, SMS code, password and area for a new account, checks them on the
 * device and posts them to the members/memberRegister endpoint. On start it fetches the
 * user-agreement text so the agreement link can open it in a web screen. The area arrives later
 * through an event-bus event. A successful registration stores the returned token and member flags
 * in preferences, posts an event with code 4 and closes the screen.
 */
package com.mall.mallshop.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.ChooseCityBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.LoginTokenBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.address.ChooseProActivity;
import com.mall.mallshop.ui.activity.main.WebActivity;
import com.mall.mallshop.ui.views.TimeCount;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private RelativeLayout rlPwd;
    private EditText etPwd;
    private RelativeLayout rlArea;
    private TextView tvArea;
    private CheckBox cbChoose;
    private TextView tvXieyi;
    private Button btnRegister;
    /**
     * Cached from the inputs at tap time so that getCode() and register() can read them when
     * building their request maps.
     */
    private String phone;
    private String code;
    private String pwd;
    /**
     * Set only by Event(); while it is null or empty, registration is blocked.
     */
    private String areaId;
    /**
     * Holds at most one live resend countdown, which is replaced on each successful code request.
     */
    private TimeCount count;
    /**
     * Agreement text; null until getXieYi() succeeds.
     */
    private String xieyi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        rlPwd = (RelativeLayout) findViewById(R.id.rl_pwd);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        rlArea = (RelativeLayout) findViewById(R.id.rl_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        cbChoose = (CheckBox) findViewById(R.id.cb_choose);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        btnRegister = (Button) findViewById(R.id.btn_register);
        changeTitle("注册");
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        rlArea.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Loaded up front so the first tap on the agreement link can open it at once; if this load
        // fails, that tap retries it.
        getXieYi();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates tvGetCode after the screen is gone.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    private void getXieYi() {
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP+"global/userAgreement",map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean d) {
                    try {
                        // Keeps the response's result string, which the agreement link later
                        // passes to WebActivity as INFO.
                        xieyi = d.getResult();
                    }catch (Exception e){}
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isOk) {
                    super.onFinally(jo, result, isOk);
                }
            }, true, false);
        }catch (Exception e){}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 1) {
            ChooseCityBean city = (ChooseCityBean) event.getData();
            tvArea.setText(city.address);
            areaId = String.valueOf(city.id);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // Re-read and trimmed on every tap, so leading or trailing spaces never reach the
                // request.
                phone = etPhone.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                code = etCode.getText().toString().trim();
                // The checks run in a fixed order, and the first failure shows a toast and
                // returns; with an empty phone and a short password, only the phone message
                // appears.
                if (TextUtils.isEmpty(phone)) {
                    showToast("账号不能为空");
                    return;
                }
                // Rejects passwords shorter than six characters: "12345" (5) stops here while
                // "123456" goes on.
                if (pwd.length() < 6) {
                    showToast("请输入6-20位密码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(areaId)) {
                    showToast("请选择所在地区");
                    return;
                }
                if (!cbChoose.isChecked()) {
                    showToast("请先同意用户协议");
                    return;
                }
                register();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_area:
                Bundle b = new Bundle();
                // Passes FUNCTION with the value REGISTER to the area picker.
                b.putString("FUNCTION","REGISTER");
                startBundleActivity(ChooseProActivity.class,b);
                break;
            case R.id.tv_get_code:
                // Only the phone is needed to request a code; the other fields are checked at
                // registration.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                getCode();
                break;
            case R.id.tv_xieyi:
                // Opens the loaded text with a title; if it is not loaded yet, it is requested
                // again and a later tap can open it.
                if(!TextUtils.isEmpty(xieyi)){
                    Bundle b1 = new Bundle();
                    b1.putString("HEAD_TITLE","用户协议");
                    b1.putString("INFO",xieyi);
                    startBundleActivity(WebActivity.class,b1);
                }else {
                    getXieYi();
                }
                break;
        }
    }

    private void getCode() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Sent together with the mobile number; the request reuses the shared mRequest field.
            map.put("isCheckRegister", "1");
            map.put("key", "REGIST");
            map.put("mobile", phone);
            mRequest = HttpUtil.create(HttpIP.IP+"members/send-sms-code",map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean d) {
                    try {
                        // The old timer is cancelled before it is replaced, so two countdowns
                        // never drive tvGetCode at once.
                        if (count != null) {
                            count.cancel();
                        }
                        // 60000 ms in total with a 1000 ms tick gives 60 ticks on the button.
                        count = new TimeCount(tvGetCode, 60000, 1000);
                        count.start();
                        showToast("发送成功,请注意接收验证码");
                    }catch (Exception e){}
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isOk) {
                    super.onFinally(jo, result, isOk);
                }
            }, true, true);
        }catch (Exception e){}
    }

    private void register() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("areaId", areaId);
            // The trimmed password is sent as its MD5 hash from SignUtil, not as typed.
            map.put("password", SignUtil.md5(pwd));
            map.put("validcode", code);
            mRequest = HttpUtil.create(HttpIP.IP+"members/memberRegister",map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginTokenBean>(mContext, true, LoginTokenBean.class) {
                @Override
                public void doWork(LoginTokenBean d) {
                    try {
                        showToast("注册成功");
                        // If any getter in these chains throws, the catch skips the remaining
                        // writes, the event and finish(), so the screen stays open.
                        PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, d.getResult().getAuthentication());
                        PreferencesUtils.putString(mContext, SpParam.IS_SET_PAY, d.getResult().getMemberInfo().getIsPayPassword());
                        PreferencesUtils.putString(mContext,SpParam.IS_SHIMING, d.getResult().getMemberInfo().getIsShiming());
                        // The value 1 is the logged-in marker written after the token.
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN,1);
                        PreferencesUtils.putString(mContext, SpParam.USER_PHONE, d.getResult().getMemberInfo().getBindPhone().getBindPhone());
                        // Posts code 4 so that subscribers elsewhere can react to the new login.
                        EventBusUtil.sendEvent(new Event(4));
                        finish();
                    }catch (Exception e){}
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isOk) {
                    super.onFinally(jo, result, isOk);
                }
            }, true, true);
        }catch (Exception e){}
    }
}
