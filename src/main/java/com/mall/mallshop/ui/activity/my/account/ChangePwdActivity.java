/*
 * Changes the login password. onClick checks lengths and that the two new entries match, then
 * changePwd sends MD5 digests of the new and old passwords with the stored token. There is no SMS
 * step or timer here, so nothing needs cancelling when the screen closes.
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
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvPhone;
    private EditText etOldPwd, etNewPwd, etNewPwdAgain;
    private Button btnSure;
    /**
     * These are set from the trimmed EditText text in onClick. changePwd reads oldPwd and newPwd
     * from them.
     */
    private String oldPwd, newPwd, newPwdAgain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etNewPwdAgain = (EditText) findViewById(R.id.et_new_pwd_again);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("修改登录密码");
        // This only displays the stored number for reference; it is not sent with the request.
        tvPhone.setText(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""));
        ivBack.setOnClickListener(this);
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
            // Only a lower bound of 6 characters is checked, after trimming, so surrounding spaces
            // do not count. For example, old "abc123", new "abcdef" and repeat "abcdeg" pass both
            // length checks and stop at the match check.
            case R.id.btn_sure:
                oldPwd = etOldPwd.getText().toString().trim();
                newPwd = etNewPwd.getText().toString().trim();
                newPwdAgain = etNewPwdAgain.getText().toString().trim();
                if (oldPwd.length() < 6) {
                    showToast("请输入6-20位原密码");
                    return;
                }
                if (newPwd.length() < 6 || newPwdAgain.length() < 6) {
                    showToast("请输入6-20位新密码");
                    return;
                }
                if (!newPwd.equals(newPwdAgain)) {
                    showToast("两次新密码输入不一致");
                    return;
                }
                changePwd();
                break;
        }
    }

    /**
     * Both passwords are sent as SignUtil.md5 digests of the trimmed text. A success only shows a
     * toast and finishes; nothing is written to preferences.
     */
    private void changePwd() {
        try {
            HashMap map = new HashMap<>();
            map.put("loginPassword", SignUtil.md5(newPwd));
            map.put("oldLoginPassword", SignUtil.md5(oldPwd));
            mRequest = HttpUtil.create(HttpIP.IP + "members/settingMemberLoginPwd", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t) {
                    try {
                        showToast("修改成功");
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
