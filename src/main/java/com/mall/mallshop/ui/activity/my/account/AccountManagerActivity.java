/*
 * Account management menu that sends each tap to the screen for changing the phone number, the
 * login password or the pay password. onClick dispatches on the view id. The change and reset
 * pay-password entries open only when the stored real-name flag equals "YES"; otherwise a toast
 * asks the user to verify first. onResume reads the stored pay-password flag each time the screen
 * becomes visible and shows either the set-pay-password entry or the change group.
 */
package com.mall.mallshop.ui.activity.my.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.utils.PreferencesUtils;

/**
 * 账号管理
 */

public class AccountManagerActivity extends BaseActivity {
    private ImageView ivBack;
    private RelativeLayout rlChangePhone;
    private RelativeLayout rlChangeLoginPwd;
    private RelativeLayout rlResetLoginPwd;
    private RelativeLayout rlUpdatePayPwd;
    private RelativeLayout rlChangePayPwd;
    /**
     * llSetPayPwd and llChangePayPwd are shown one at a time; onResume picks which one.
     */
    private LinearLayout llSetPayPwd;
    private LinearLayout llChangePayPwd;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        rlChangePhone = findViewById(R.id.rl_change_phone);
        rlChangeLoginPwd = findViewById(R.id.rl_change_login_pwd);
        rlResetLoginPwd = findViewById(R.id.rl_reset_login_pwd);
        llSetPayPwd = findViewById(R.id.ll_set_pay_pwd);
        llChangePayPwd = findViewById(R.id.ll_change_pay_pwd);
        rlChangePayPwd = findViewById(R.id.rl_change_pay_pwd);
        rlUpdatePayPwd = findViewById(R.id.rl_update_pay_pwd);


        changeTitle("账号管理");
        ivBack.setOnClickListener(this);
        rlChangePhone.setOnClickListener(this);
        rlChangeLoginPwd.setOnClickListener(this);
        rlResetLoginPwd.setOnClickListener(this);
        llSetPayPwd.setOnClickListener(this);
        // llChangePayPwd gets no listener of its own; taps are handled by its rows rlChangePayPwd
        // and rlUpdatePayPwd.
        rlChangePayPwd.setOnClickListener(this);
        rlUpdatePayPwd.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manager;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_change_phone://更换手机号
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.rl_change_login_pwd://修改登录密码
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.rl_reset_login_pwd://重置登录密码
                startActivity(UpdatePwdActivity.class);
                break;
            case R.id.ll_set_pay_pwd://设置支付密码
                startActivity(SetPayPwdActivity.class);
                break;
            case R.id.rl_change_pay_pwd://修改支付密码
                // The flag must be exactly "YES". Any other stored value, including a different
                // letter case, counts as not verified.
                if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
                    startActivity(ChangePayPwdActivity.class);
                } else {
                    showToast("请先进行实名认证");
                }
                break;
            case R.id.rl_update_pay_pwd://重置支付密码
                // Same real-name gate as the change entry above.
                if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
                    startActivity(UpdatePayPwdActivity.class);
                } else {
                    showToast("请先进行实名认证");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, a flag that changed while another screen was open is
        // reflected when the user comes back.
        if (PreferencesUtils.getString(mContext, SpParam.IS_SET_PAY).equals("YES")) {
            llSetPayPwd.setVisibility(View.GONE);
            llChangePayPwd.setVisibility(View.VISIBLE);
        } else {
            llSetPayPwd.setVisibility(View.VISIBLE);
            llChangePayPwd.setVisibility(View.GONE);
        }
    }
}
