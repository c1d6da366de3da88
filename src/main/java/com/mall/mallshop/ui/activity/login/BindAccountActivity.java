/*
 * Links an existing account to the OPENID and UNIONID values carried in the launch bundle. The
 * user enters an account name and password, and both are checked locally before bind() posts them.
 * A successful response stores the returned token, sets IS_LOGIN to 1, saves the bound phone when
 * its status is "YES", and closes the screen.
 */
package com.mall.mallshop.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.BindOldAccountBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BindAccountActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etPhone, etPwd;
    private Button btnSure;
    private Bundle bundle;
    /**
     * openid and unionid come from the bundle at startup; phone and pwd are read from the inputs
     * on each confirm tap and then read by bind().
     */
    private String openid, unionid, phone, pwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btnSure = (Button) findViewById(R.id.btn_sure);
        // Reads OPENID and UNIONID from the bundle returned by getBundle and sends them unchanged
        // in bind().
        bundle = getBundle();
        openid = bundle.getString("OPENID");
        unionid = bundle.getString("UNIONID");
        changeTitle("绑定账号");
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.btn_sure:
                phone = etPhone.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                // The account name only has to be non-empty after trimming. A trimmed password
                // shorter than 6 characters is rejected; longer ones pass.
                if (TextUtils.isEmpty(phone)) {
                    showToast("账号不能为空");
                } else if (pwd.length() < 6) {
                    showToast("请输入6-20位密码");
                } else {
                    bind();
                }
                break;
        }
    }

    private void bind() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("openid", openid);
            // The server receives the md5 of the trimmed password, never the password itself.
            // uname carries the account field's text.
            params.put("password", SignUtil.md5(pwd));
            params.put("uname", phone);
            params.put("unionid", unionid);
            // Built with HttpUtil.create, with no Authentication header added here.
            mRequest = HttpUtil.create(HttpIP.IP + "members/staticWx-oldAccount-reg", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<BindOldAccountBean>(mContext, true, BindOldAccountBean.class) {
                @Override
                public void doWork(BindOldAccountBean Json) {
                    try {
                        showToast("绑定成功");
                        // The token and IS_LOGIN are stored first. If any getter in the chain below
                        // throws, the catch swallows it and finish() is skipped, so the screen stays open.
                        PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, Json.getResult().getAuthentication());
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                        // The phone is saved only when bindStatus equals "YES"; any other status
                        // keeps the stored login data and leaves USER_PHONE as it was.
                        if (Json.getResult().getMemberInfo().getBindPhone().getBindStatus().equals("YES")) {
                            PreferencesUtils.putString(mContext, SpParam.USER_PHONE, Json.getResult().getMemberInfo().getBindPhone().getBindPhone());
                        }
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean result) {
                    super.onFinally(object, code, result);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


}
