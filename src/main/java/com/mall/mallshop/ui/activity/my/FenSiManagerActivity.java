/*
 * Runs the fan-management screen: initData loads the followed member's nickname, total and direct
 * fan counts and a change-permission flag, and row clicks open the fan lists, the change history,
 * or a dialog for entering a new followed member's number. isChangeable is shared state: doWork
 * sets it and darkens or greys the change row, and onClick reads it to choose between opening the
 * dialog and showing a refusal toast. The dialog's confirm button passes the trimmed input to
 * verfityName, which on success closes the dialog and forwards the name and the returned result to
 * ChangeGuanZhuActivity.
 */
package com.mall.mallshop.ui.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.FenSiManagerBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FenSiManagerActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvPingtai;
    private TextView tvZongFensi;
    private TextView tvZhijieFensi;
    private LinearLayout llZhijieFensi;
    private TextView tvChangeGuanzhu;
    private LinearLayout llChangeGuanzhu;
    private LinearLayout llMyChange;
    /**
     * Reassigned to a fresh Bundle before each launch so extras from an earlier click never reach
     * the next activity.
     */
    private Bundle bundle;
    /**
     * Server-provided permission flag compared as a string; only "1" allows changing. Starting at
     * "0" means a click before the data has arrived is refused.
     */
    private String isChangeable = "0";
    private GuanZhuNameDialog guanZhuNameDialog;
    private LinearLayout llFensi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fensi_manager;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvPingtai = findViewById(R.id.tv_pingtai);
        tvZongFensi = findViewById(R.id.tv_zong_fensi);
        tvZhijieFensi = findViewById(R.id.tv_zhijie_fensi);
        llChangeGuanzhu = findViewById(R.id.ll_change_guanzhu);
        tvChangeGuanzhu = findViewById(R.id.tv_change_guanzhu);
        llMyChange = findViewById(R.id.ll_my_change);
        llZhijieFensi = findViewById(R.id.ll_zhijie_fensi);
        llFensi = findViewById(R.id.ll_fensi);
        changeTitle("粉丝管理");

        ivBack.setOnClickListener(this);
        llChangeGuanzhu.setOnClickListener(this);
        llMyChange.setOnClickListener(this);
        llZhijieFensi.setOnClickListener(this);
        llFensi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/getFansManageData", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FenSiManagerBean>(mContext, true, FenSiManagerBean.class) {
                @Override
                public void doWork(FenSiManagerBean info) {
                    try {
                        // Each reload overwrites the flag, so a permission change on the server
                        // takes effect after the next initData call.
                        isChangeable = info.getResult().getIsChangable();
                        tvPingtai.setText(info.getResult().getConcernNickname());
                        tvZongFensi.setText("总粉丝数：" + info.getResult().getTotalFansNum());
                        tvZhijieFensi.setText("直接粉丝数：" + info.getResult().getDirectFansNum());

                        // Example: a result with isChangable "1" draws the change row in the
                        // darker text_333 color; any other value, including "0", uses text_999.
                        if (isChangeable.equals("1")){
                            tvChangeGuanzhu.setTextColor(getResources().getColor(R.color.text_333));
                        }else {
                            tvChangeGuanzhu.setTextColor(getResources().getColor(R.color.text_999));
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isData) {
                    super.onFinally(jo, msg, isData);

                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Only event code 20 triggers a reload; other codes reaching this subscriber are ignored.
        // ThreadMode.MAIN delivers the event on the UI thread.
        if (event.getCode() == 20) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_zhijie_fensi:
                bundle = new Bundle();
                // Both fan rows open FenSiActivity and differ only in the TYPE extra: "0" from the
                // ll_zhijie_fensi row, "1" from the ll_fensi row.
                bundle.putString("TYPE", "0");
                startBundleActivity(FenSiActivity.class, bundle);
                break;
            case R.id.ll_fensi:
                bundle = new Bundle();
                bundle.putString("TYPE", "1");
                startBundleActivity(FenSiActivity.class, bundle);
                break;
            case R.id.ll_change_guanzhu:
                // The check runs at click time against the last loaded flag instead of disabling
                // the row, so the row stays clickable and shows a toast when changing is not
                // allowed.
                if (isChangeable.equals("1")){
                    initGuanZhuNameDialog();
                }else {
                    showToast("您没有更改关注人权限");
                }
                break;
            case R.id.ll_my_change:
                startActivity(FenSiChangeListActivity.class);
                break;
        }
    }


    /**
     * A new dialog is built on each call and kept in guanZhuNameDialog so verfityName's success
     * handler can dismiss it; touches outside are ignored so the typed number is not lost by a
     * stray tap.
     */
    private void initGuanZhuNameDialog() {
        guanZhuNameDialog = new FenSiManagerActivity.GuanZhuNameDialog(mContext, R.style.Dialog);
        guanZhuNameDialog.setCanceledOnTouchOutside(false);
        guanZhuNameDialog.show();
    }

    /**
     * Inner, non-static class so its button handlers can call the activity's showToast and
     * verfityName directly.
     */
    class GuanZhuNameDialog extends Dialog {
        private Activity mContext;
        private EditText etRemark;
        private TextView tvCancel;
        private TextView tvSure;
        private String name;


        public GuanZhuNameDialog(Activity context, int themeResId) {
            super(context, themeResId);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_guanzhu_name);
            initView();
        }

        private void initView() {
            etRemark = findViewById(R.id.et_remark);
            tvCancel = findViewById(R.id.tv_cancel);
            tvSure = findViewById(R.id.tv_sure);


            etRemark.setText("");
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    name = etRemark.getText().toString().trim();
                    // Input is trimmed first, so a value of only spaces counts as empty: the toast
                    // is shown and the dialog stays open.
                    if (TextUtils.isEmpty(name)) {
                        showToast("请填写关注人会员号");
                        return;
                    }
                    verfityName(name);
                }
            });
        }
    }

    /**
     * Sends the entered member number as concernUsername to the validation endpoint; it reuses the
     * inherited mRequest field, replacing any request object stored there by initData.
     */
    private void verfityName(final String name) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("concernUsername", name);
            mRequest = HttpUtil.create(HttpIP.IP + "members/validConcernIsMatchChangeCondition", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean info) {
                    // The dialog is closed only here, so a request that never reaches doWork
                    // leaves it open for another try; the null check covers a call made with no
                    // dialog built.
                    if (guanZhuNameDialog != null) {
                        guanZhuNameDialog.dismiss();
                    }
                    bundle = new Bundle();
                    bundle.putString("NAME", name);
                    // PHONE carries whatever string the validation result returns, and NAME is the
                    // final copy of the input captured when verfityName was called.
                    bundle.putString("PHONE", info.getResult());
                    startBundleActivity(ChangeGuanZhuActivity.class, bundle);
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isData) {
                    super.onFinally(jo, msg, isData);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }
}
