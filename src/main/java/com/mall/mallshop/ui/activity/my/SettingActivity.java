/*
 * Settings screen that shows the real-name status and the app version, and sends each row tap to
 * another screen, some of them gated on values stored in preferences. The version row asks the
 * server for the latest release and then either opens an update dialog or reports that the app is
 * current. Logout asks for confirmation, then clears the login state and returns to MainActivity.
 * An EventBus subscriber updates the real-name label while the screen is open.
 */
package com.mall.mallshop.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.UpdateBean;
import com.mall.mallshop.common.Consts;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.BindPhoneActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.my.account.AccountManagerActivity;
import com.mall.mallshop.utils.CommonUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.UpdateAppUtils;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    private RelativeLayout rlAbout, rlAddressManager, rlBank, rlAuth, rlAccountManager, rlUpdate, rlFeedback;
    private ImageView ivBack;
    private TextView tvAuth;
    private TextView tvVersion;
    private Button btnLogout;

    private String version;

    private UpdateAppUtils updateAppUtils;
    /**
     * Latest version, download link and must-upgrade flag from the last update response; they are
     * passed to UpdateAppUtils.
     */
    private String S_version, S_link, S_Qz_shengji;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        rlAbout = findViewById(R.id.rl_about);
        rlAddressManager = findViewById(R.id.rl_address_manager);
        rlBank = findViewById(R.id.rl_bank);
        rlAuth = findViewById(R.id.rl_auth);
        tvAuth = findViewById(R.id.tv_auth);
        rlAccountManager = findViewById(R.id.rl_account_manager);
        rlUpdate = findViewById(R.id.rl_update);
        tvVersion = findViewById(R.id.tv_version);
        rlFeedback = findViewById(R.id.rl_feedback);
        btnLogout = findViewById(R.id.btn_logout);
        changeTitle("设置");

        // An IS_SHIMING value of "YES" marks the user as verified; any other stored value shows
        // the unverified label.
        if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
            tvAuth.setText("已实名");
        } else {
            tvAuth.setText("未实名");
        }

        // The installed version, shown with a V prefix and later compared with the server's
        // version.
        version = CommonUtil.getVersion(this);
        tvVersion.setText("V" + version);

        ivBack.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlAddressManager.setOnClickListener(this);
        rlBank.setOnClickListener(this);
        rlAuth.setOnClickListener(this);
        rlAccountManager.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_address_manager:
                startActivity(AddressManagerActivity.class);
                break;
            case R.id.rl_bank:
                // The bank card screen opens only for verified users; other users get a toast
                // instead.
                if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
                    startActivity(BankCardActivity.class);
                } else {
                    showToast("请先进行实名认证");
                }
                break;
            case R.id.rl_auth:
                // Verified users go to the auth management screen, and all other users go to the
                // verification screen.
                if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
                    startActivity(AuthManagerActivity.class);
                } else {
                    startActivity(AuthActivity.class);
                }
                break;
            case R.id.rl_account_manager:
                // Account management needs a stored phone number; with none, the user sees a toast
                // and is sent to BindPhoneActivity.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                    startActivity(AccountManagerActivity.class);
                } else {
                    showToast("请先绑定手机号，绑定后才可继续使用");
                    startActivity(BindPhoneActivity.class);
                }
                break;
            case R.id.rl_update:
                getVersion();
                break;
            case R.id.rl_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.btn_logout:
                exit();
                break;
        }
    }

    @Override
    public void initData() {

    }

    private void getVersion() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Sent without the auth header; client "0" is the only parameter.
            map.put("client", "0");
            mRequest = HttpUtil.createNoHeader(HttpIP.IP + "global/2020/app-upgrade", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UpdateBean>(mContext, true, UpdateBean.class) {
                @Override
                public void doWork(UpdateBean updateBean) {

                    S_version = updateBean.getResult().getVersion();
                    S_link = updateBean.getResult().getDownload();
                    S_Qz_shengji = updateBean.getResult().getMust_upgrade();

                    LogUtils.e("version:" + version+"==S_verson"+S_version);
                    // Exact string comparison: any difference, e.g. "1.2" against "1.2.0", opens
                    // the update dialog, not only a higher server version.
                    if (!version.equals(S_version)) {
                        // Created on the first mismatch and reused on later taps, keeping the
                        // values it was built with.
                        if (updateAppUtils == null) {
                            updateAppUtils = new UpdateAppUtils(mContext, 2, S_version, S_link, S_Qz_shengji);
                        }
                        updateAppUtils.updateDialog();
                    } else {
                        showToast("当前已是最新版本~");
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }


    private void exit() {
        // The dialog has a cancel button plus one other action; the other-actions array holds a
        // single entry, so position 0 is the confirm button.
        new AlertView("确定退出？", null, "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        // Tears down the IM kit, sets IS_LOGIN to 0 and blanks the token and
                        // nickname, so later requests carry an empty token; Consts.Index is reset
                        // to 1.
                        TUIKit.unInit();
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                        PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, "");
                        PreferencesUtils.putString(mContext, SpParam.NICK_NAME, "");
                        Consts.Index = 1;
                        // After MainActivity is started, finish() closes this screen as well.
                        Intent it = new Intent(mContext, MainActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//在一个桟中去掉中间的
                        startActivity(it);
                        finish();

                        break;
                }
            }
        }).show();
    }

    /**
     * Runs on the main thread so the TextView can be changed; code 6 switches the label to
     * verified, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 6) {
            tvAuth.setText("已实名");
        }
    }

}
