/*
 * Lets the member withdraw part of their balance to a bound bank card, confirmed with a payment
 * password. The available balance arrives in the launching bundle under PRICE. initData then loads
 * the member's bank cards and preselects the first one, or switches the screen to its add-card
 * state when there are none. A card can also be picked in BankCardActivity, whose result refills
 * the same card views and cardId. Pressing withdraw checks that a card is set and compares the
 * amount with the balance, then opens a bottom password dialog. Once the password grid is filled,
 * the withdrawal is sent, event 14 is posted and the screen closes.
 */
package com.mall.mallshop.ui.activity.my.money;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.CardListBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.my.BankCardActivity;
import com.mall.mallshop.ui.views.gridpasswordview.GridPasswordView;
import com.mall.mallshop.ui.views.gridpasswordview.PasswordType;
import com.mall.mallshop.utils.BigDecimalUtils;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现
 */
public class TiXianActivity extends BaseActivity {
    private ImageView ivBack;
    private LinearLayout llChooseBank;
    private ImageView ivBankLogo;
    private TextView tvBankName;
    private TextView tvBankCard;
    private LinearLayout llAddBank;
    private EditText etYusuanMoney;
    private TextView tvYue;
    private Button btnTixian;
    private Button btnNoBank;
    private Bundle bundle;
    /**
     * Available balance as passed in the bundle. It is shown in tvYue and compared against the
     * entered amount.
     */
    private String price;
    /**
     * Amount captured from the input when withdraw is pressed. tixian sends this stored value, so
     * edits made while the password dialog is open are not sent.
     */
    private String money = "0";
    /**
     * Cards from the last list response; only the first entry is ever used, as the default card.
     */
    private List<CardListBean.ResultBean> mList;

    private CardListBean.ResultBean bankCardInfo;
    /**
     * Id of the card to withdraw to. It stays null until a card arrives from the list or from
     * BankCardActivity, and the withdraw button will not proceed while it is empty.
     */
    private String cardId;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llChooseBank = (LinearLayout) findViewById(R.id.ll_choose_bank);
        ivBankLogo = (ImageView) findViewById(R.id.iv_bank_logo);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvBankCard = (TextView) findViewById(R.id.tv_bank_card);
        llAddBank = (LinearLayout) findViewById(R.id.ll_add_bank);
        etYusuanMoney = (EditText) findViewById(R.id.et_yusuan_money);
        tvYue = (TextView) findViewById(R.id.tv_yue);
        btnTixian = (Button) findViewById(R.id.btn_tixian);
        btnNoBank = (Button) findViewById(R.id.btn_no_bank);
        bundle = getBundle();
        // If the bundle has no PRICE entry, price is null and the label ends in the text null.
        price = bundle.getString("PRICE");
        tvYue.setText("可用余额 " + price);
        changeTitle("提现");
        mList = new ArrayList<>();
        ivBack.setOnClickListener(this);
        llChooseBank.setOnClickListener(this);
        llAddBank.setOnClickListener(this);
        btnTixian.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            Map<String, Object> params = new HashMap<>();
            mRequest = HttpUtil.create((HttpIP.IP + "members/bankcard/allBankCard"), params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CardListBean>(mContext, true, CardListBean.class) {
                @Override
                public void doWork(CardListBean response) {
                    try {
                        // Clearing first stops a repeated load from adding duplicates. A null
                        // result makes addAll throw; the exception is swallowed and the views stay
                        // as they were.
                        mList.clear();
                        mList.addAll(response.getResult());
                        // With at least one card, the first becomes the default and the card row
                        // and withdraw button are shown. With none, the add-card row and the
                        // no-card button replace them.
                        if (mList.size() > 0) {
                            bankCardInfo = mList.get(0);
                            llChooseBank.setVisibility(View.VISIBLE);
                            llAddBank.setVisibility(View.GONE);
                            // The same four visibility changes and card fields are applied in
                            // onActivityResult, so both ways of getting a card leave the screen in
                            // the same state.
                            cardId = String.valueOf(bankCardInfo.getId());
                            GlideUtils.loadImageView(mContext, bankCardInfo.getEsBankLogo(), ivBankLogo);
                            tvBankName.setText(bankCardInfo.getEsBankName());
                            tvBankCard.setText(bankCardInfo.getBankcardNum());
                            btnTixian.setVisibility(View.VISIBLE);
                            btnNoBank.setVisibility(View.GONE);
                        } else {
                            llChooseBank.setVisibility(View.GONE);
                            llAddBank.setVisibility(View.VISIBLE);
                            btnTixian.setVisibility(View.GONE);
                            btnNoBank.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String error_msg, boolean isnull) {
                    super.onFinally(jsonObject, error_msg, isnull);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    /**
     * Request code for the card picker, matched again in onActivityResult.
     */
    private static final int CHOOSE_BANK = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add_bank:
            case R.id.ll_choose_bank:
                Intent i = new Intent(mContext, BankCardActivity.class);
                // The add-card row and the choose-card row open the same picker with FUNCTION set
                // to 1 and wait for its result.
                i.putExtra("FUNCTION", "1");
                startActivityForResult(i, CHOOSE_BANK);
                break;
            case R.id.btn_tixian:
                //提现
                if (TextUtils.isEmpty(cardId)) {
                    // A null or empty cardId means no card has been loaded or picked yet, so the
                    // click ends here.
                    showToast("请选择要提现的银行卡");
                    return;
                }
                // The trimmed input is stored in the money field so that tixian can still read it
                // after the dialog has closed.
                money = etYusuanMoney.getText().toString().trim();
                // Only a true result from BigDecimalUtils.compareDeng(price, money) opens the
                // password dialog; otherwise a toast refuses the amount and nothing is sent.
                if (BigDecimalUtils.compareDeng(price, money)) {
                    showPay();
                } else {
                    showToast("提现金额不能大于余额");
                    return;
                }
                break;
        }
    }

    private void showPay() {
        // The password grid accepts digits only. setUiBeforShow dereferences gpv_pwd, so it
        // depends on onCreateView having run first.
        final BottomBaseDialog dialog = new BottomBaseDialog(mContext) {
            private GridPasswordView gpv_pwd;

            @Override
            public View onCreateView() {
                View inflate = View.inflate(mContext, R.layout.dialog_withdraw_password, null);
                gpv_pwd = (GridPasswordView) inflate.findViewById(R.id.gpv_dialog_withdraw_pwd);
                gpv_pwd.setPasswordType(PasswordType.NUMBER);
                return inflate;
            }

            @Override
            public void setUiBeforShow() {
                gpv_pwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                    }

                    @Override
                    public void onInputFinish(String psw) {
                        tixian(psw);
                        dismiss();
                    }
                });
            }
        };
        // When the sheet appears, any soft keyboard still open for the focused view is hidden so
        // it does not cover the grid; with no focused view there is nothing to hide.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //关闭键盘
                View view = mContext.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        dialog.show();
    }

    private void tixian(String psw) {
        try {
            Map<String, Object> params = new HashMap<>();
            // The amount goes out as the trimmed text the member typed, with no reformatting; the
            // card id and the SignUtil.md5 result of the entered password complete the parameters.
            params.put("amount", money);
            params.put("bindingBankcardId", cardId);
            params.put("paymentPwd", SignUtil.md5(psw));

            mRequest = HttpUtil.create((HttpIP.IP + "v1/members/withdraw"), params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean response) {
                    try {
                        showToast("申请提现成功");
                        // Event 14 is one of the codes on which MoneyManagerActivity reloads its
                        // wallet.
                        EventBusUtil.sendEvent(new Event<>(14));
                        finish();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String error_msg, boolean isnull) {
                    super.onFinally(jsonObject, error_msg, isnull);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the picker is handled; any other result, such as a cancel, keeps
        // the current card.
        if (resultCode == 2) {
            switch (requestCode) {
                case CHOOSE_BANK:
                    // A null BankInfo extra leaves the previous card and cardId in place;
                    // otherwise the views switch to the chosen card, as when the list preselects
                    // one.
                    bankCardInfo = (CardListBean.ResultBean) data.getSerializableExtra("BankInfo");
                    if (bankCardInfo != null) {
                        cardId = String.valueOf(bankCardInfo.getId());
                        GlideUtils.loadImageView(mContext, bankCardInfo.getEsBankLogo(), ivBankLogo);
                        tvBankName.setText(bankCardInfo.getEsBankName());
                        tvBankCard.setText(bankCardInfo.getBankcardNum());
                        llChooseBank.setVisibility(View.VISIBLE);
                        llAddBank.setVisibility(View.GONE);
                        btnNoBank.setVisibility(View.GONE);
                        btnTixian.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
