/*
 * Transfers an amount to another member named by username. A button click reads the name and
 * amount and rejects empty input. It then needs a stored phone number and an IS_SET_PAY value of
 * "YES"; if either is missing it sends the user to bind a phone or set a payment password.
 * Otherwise it opens a bottom dialog with a numeric password grid. Filling the grid calls
 * zhuanzhang, which sends the name, the amount and an MD5 of the password with the user token, and
 * on success shows a toast, posts Event(16) and closes the screen.
 */
package com.mall.mallshop.ui.activity.my.money;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.BindPhoneActivity;
import com.mall.mallshop.ui.activity.my.account.SetPayPwdActivity;
import com.mall.mallshop.ui.views.gridpasswordview.GridPasswordView;
import com.mall.mallshop.ui.views.gridpasswordview.PasswordType;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ZhuanZhangActivity extends BaseActivity {
    /**
     * 转账
     */
    private ImageView ivBack;
    private EditText etName, etJine;
    private Button btnAdd;
    /**
     * Hold the trimmed inputs from the last button click; zhuanzhang reads these fields, not the
     * EditTexts, when the dialog later finishes.
     */
    private String money, name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhuanzhang;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etName = (EditText) findViewById(R.id.et_name);
        etJine = (EditText) findViewById(R.id.et_jine);
        btnAdd = (Button) findViewById(R.id.btn_add);

        changeTitle("转账");

        ivBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.btn_add) {
            name = etName.getText().toString().trim();
            money = etJine.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {
                showToast("请输入对方会员名");
                return;

            }

            if (TextUtils.isEmpty(money)) {
                showToast("请输入转账金额");
                return;

            }

            /**
             * 判断用户是否绑定手机号，是否设置支付密码
             */
            if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                // Only the exact stored value "YES" opens the password dialog; any other value
                // leads to SetPayPwdActivity.
                if (PreferencesUtils.getString(mContext, SpParam.IS_SET_PAY).equals("YES"))
                    showPay();
                else {
                    showToast("请先设置支付密码");
                    startActivity(SetPayPwdActivity.class);
                }
            } else {
                showToast("请先绑定手机号，绑定后才可继续使用");
                startActivity(BindPhoneActivity.class);
            }

        }
    }

    private void showPay() {
        BottomBaseDialog bottomBaseDialog = new BottomBaseDialog(mContext) {
            private GridPasswordView gpv_pwd;
            @Override
            public View onCreateView() {
                View view = View.inflate(mContext, R.layout.dialog_withdraw_password, null);
                gpv_pwd = (GridPasswordView) view.findViewById(R.id.gpv_dialog_withdraw_pwd);
                // Limits the grid to number input for the numeric payment password.
                gpv_pwd.setPasswordType(PasswordType.NUMBER);

                return view;
            }

            @Override
            public void setUiBeforShow() {
                // Uses gpv_pwd, which is assigned in onCreateView, so that method must have run
                // before this one.
                gpv_pwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                    }

                    @Override
                    public void onInputFinish(String psw) {
                        // Fires once the grid is full. The dialog closes as soon as the request is
                        // queued and does not wait for the result, so a failed transfer leaves the
                        // user on this screen with the fields still filled.
                        zhuanzhang(psw);
                        dismiss();
                    }
                });
            }
        };
        // 关闭软键盘
        bottomBaseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Hides the soft keyboard that may still be open from the name or amount field
                // when the dialog appears.
                View view = getCurrentFocus();
                if (null != view) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        bottomBaseDialog.show();
    }

    /**
     * 转账
     */
    private void zhuanzhang(String pwd) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("targetUsername", name);
            map.put("transferAmount", money);
            // The payment password goes out as its MD5 hash from SignUtil, not as the typed
            // digits.
            map.put("paymentPwd",SignUtil.md5(pwd));
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/vgoldTransfer", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean beanResult) {
                    try {
                        showToast("转账成功");
                        // Posts event code 16 through EventBusUtil so that subscribers elsewhere
                        // can react to the completed transfer before this screen closes.
                        EventBusUtil.sendEvent(new Event(16));
                        finish();

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String responseString, boolean isSuccess) {
                    // Only delegates to the base listener; no extra cleanup or error handling
                    // happens here.
                    super.onFinally(jo, responseString, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


}
