/*
 * Lets the user pay for a trade or an order with one of three payment paths (wxPay, zfbPay, or a
 * password-protected balance payment) and then opens the success screen. initView reads PRICE,
 * YUNJINBI, TYPE and either TRADE_SN or ORDER_SN from the launch bundle, and the radio group keeps
 * pay_type in step with the chosen option. The pay button leads to wxPay, to zfbPay, or to the
 * password dialog that calls yuePay. Each of these sends the same base parameters and picks its
 * endpoint from type. Results come back through the HTTP listeners, the handler fed by the payment
 * thread and the EventBus subscriber, which all use type and orderId to build the success page's
 * bundle.
 */
package com.mall.mallshop.ui.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.PayBean;
import com.mall.mallshop.bean.PayResult;
import com.mall.mallshop.bean.PayTypeListBean;
import com.mall.mallshop.bean.WXPayBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.BindPhoneActivity;
import com.mall.mallshop.ui.activity.my.account.SetPayPwdActivity;
import com.mall.mallshop.ui.views.gridpasswordview.GridPasswordView;
import com.mall.mallshop.ui.views.gridpasswordview.PasswordType;
import com.mall.mallshop.utils.BigDecimalUtils;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Uses getBundle, mRequest, mContext, showToast and the start helpers inherited from BaseActivity,
 * and receives clicks for the back icon and pay button through onClick.
 */
public class OrderPayActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvMoney;
    private TextView tvYunJinBi;
    private TextView tvOrderNum;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private Button btnPay;
    private LinearLayout llYunjinbi;

    private Bundle bundle;
    /**
     * Both values are kept exactly as the bundle strings. price is displayed unchanged and
     * compared with "0.01" in onClick, and yunjinbi only controls whether its row is shown.
     */
    private String price, yunjinbi;
    /**
     * orderId copies trade_sn when type is "1" and order_sn otherwise, so the success screen
     * always gets a single ID. type also selects the endpoint: "1" goes to trade, "2" goes to
     * order, and any other value goes to vpckageOrder.
     */
    private String orderId, type, order_sn, trade_sn;
    /**
     * Sent as payment_method_id and used by onClick to pick the route: "1" opens the password
     * dialog, "2" calls wxPay and "3" calls zfbPay. The initial "2" stays in effect until the
     * radio group reports a change.
     */
    private String pay_type = "2";
    private View viewZfbLine;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        llYunjinbi = (LinearLayout) findViewById(R.id.ll_yunjinbi);
        tvYunJinBi = (TextView) findViewById(R.id.tv_yunjinbi);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        viewZfbLine = findViewById(R.id.view_zfb_line);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        btnPay = (Button) findViewById(R.id.btn_pay);
        changeTitle("付款");

        // type and yunjinbi are dereferenced with equals below, so the bundle must carry TYPE and
        // YUNJINBI.
        bundle = getBundle();
        price = bundle.getString("PRICE");
        yunjinbi = bundle.getString("YUNJINBI");
        type = bundle.getString("TYPE");
        // Type "1" identifies the payment by TRADE_SN. Every other type reads ORDER_SN instead,
        // and that value also ends up in orderId.
        if(type.equals("1")) {
            trade_sn = bundle.getString("TRADE_SN");
            orderId = trade_sn;
            tvOrderNum.setText("订单编号 " + trade_sn);
        }else{
            order_sn =bundle.getString("ORDER_SN");
            orderId = order_sn;
            tvOrderNum.setText("订单编号 " + order_sn);
        }
        tvMoney.setText(price);
        // The comparison is on the exact string, so only "0" hides the row. A value such as "0.00"
        // still shows it.
        if (yunjinbi.equals("0")) {
            llYunjinbi.setVisibility(View.GONE);
        } else {
            llYunjinbi.setVisibility(View.VISIBLE);
            tvYunJinBi.setText(yunjinbi);
        }

        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio order does not match the codes: rb_1 gives "2", rb_2 gives "3" and
                // rb_3 gives "1". An id outside these three leaves pay_type unchanged.
                int rbId = group.getCheckedRadioButtonId();
                switch (rbId) {
                    case R.id.rb_1:
                        pay_type = "2";
                        break;
                    case R.id.rb_2:
                        pay_type = "3";
                        break;
                    case R.id.rb_3:
                        pay_type = "1";
                        break;
                }
            }
        });
        ivBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    /**
     * 获取支付方式
     */
    private void getPayList() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("client_type", "APP");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/paymentMethods", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PayTypeListBean>(mContext, true, PayTypeListBean.class) {
                @Override
                public void onFinally(JSONObject jObject, String strMsg, boolean status) {
                    super.onFinally(jObject, strMsg, status);
                }

                @Override
                public void doWork(PayTypeListBean responseBean) {
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                LogUtils.e("Price:" + price);

                // Both branches allow the balance route. The else branch covers amounts that its
                // message calls below one cent; there only pay_type "1" proceeds, while "2" or "3"
                // just show a toast and send no request.
                if (BigDecimalUtils.compareDeng(price, "0.01")) {
                    if (pay_type.equals("1")) {
                        // Balance payment needs two stored preferences: a non-empty USER_PHONE,
                        // then IS_SET_PAY equal to "YES". Without a phone the user goes to
                        // BindPhoneActivity, and without the flag to SetPayPwdActivity. This
                        // screen stays open in both cases, so the user can come back and press pay
                        // again.
                        String phone = PreferencesUtils.getString(mContext, SpParam.USER_PHONE, "");
                        if (!TextUtils.isEmpty(phone)) {
                            String isSet = PreferencesUtils.getString(mContext, SpParam.IS_SET_PAY);
                            if (isSet.equals("YES")) {
                                showPay();
                            } else {
                                showToast("请先设置支付密码");
                                startActivity(SetPayPwdActivity.class);
                            }
                        } else {
                            showToast("请先绑定手机号，绑定后才可继续使用");
                            startActivity(BindPhoneActivity.class);
                        }
                    } else if (pay_type.equals("2")) {
                        wxPay();
                    } else {
                        zfbPay();
                    }
                } else {
                    if (pay_type.equals("1")) {
                        String phone = PreferencesUtils.getString(mContext, SpParam.USER_PHONE, "");
                        if (!TextUtils.isEmpty(phone)) {
                            String isSet = PreferencesUtils.getString(mContext, SpParam.IS_SET_PAY);
                            if (isSet.equals("YES")) {
                                showPay();
                            } else {
                                showToast("请先设置支付密码");
                                startActivity(SetPayPwdActivity.class);
                            }
                        } else {
                            showToast("请先绑定手机号，绑定后才可继续使用");
                            startActivity(BindPhoneActivity.class);
                        }
                    } else {
                        showToast("支付金额低于1分钱，只能用余额支付");
                    }

                }
                break;
        }
    }

    /**
     * 输入支付密码
     */
    private void showPay() {
        // setUiBeforShow uses gpv_pwd, so it depends on onCreateView having assigned the field
        // first. The view accepts only numbers.
        BottomBaseDialog dialog = new BottomBaseDialog(mContext) {
            private GridPasswordView gpv_pwd;

            @Override
            public View onCreateView() {
                View view = View.inflate(mContext, R.layout.dialog_withdraw_password, null);
                gpv_pwd = (GridPasswordView) view.findViewById(R.id.gpv_dialog_withdraw_pwd);
                gpv_pwd.setPasswordType(PasswordType.NUMBER);
                return view;
            }

            @Override
            public void setUiBeforShow() {
                gpv_pwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                    }

                    @Override
                    public void onInputFinish(String psw) {
                        // Once every digit is entered, the plain entry is passed to yuePay, which
                        // hashes it before sending, and the dialog closes at once without waiting
                        // for the server.
                        yuePay(psw);
                        dismiss();
                    }
                });
            }
        };

        // When the dialog appears, the soft keyboard tied to the activity's focused view is
        // hidden. If no view has focus, nothing is done.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // 拿到焦点
                View view = getCurrentFocus();
                if (null != view) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        dialog.show();
    }

    /**
     * 余额支付
     */
    private void yuePay(String psw) {
        // Builds the balance request. The entered password is MD5-hashed by SignUtil before being
        // placed in paymentPwd, and payment_method_id carries the current pay_type.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("client_type", "APP");
            map.put("pay_mode", "app");
            map.put("paymentPwd", SignUtil.md5(psw));
            map.put("payment_method_id", pay_type);
            if(type.equals("1")){
                map.put("trade_sn", trade_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/trade", map);
            }else if (type.equals("2")) {
                map.put("order_sn", order_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/order", map);
            }else{      //云仓支付
                map.put("order_sn", order_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/vpckageOrder", map);
            }
            // Every payment request carries the stored user token in the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PayBean>(mContext, true, PayBean.class) {
                @Override
                public void doWork(PayBean responseBean) {
                    try {
                        showToast("支付成功");
                        EventBusUtil.sendEvent(new Event(11));
                        // Replaces the launch bundle held in the field with a new one that carries
                        // only ID and TYPE.
                        bundle = new Bundle();
                        bundle.putString("ID", orderId);
                        bundle.putString("TYPE", type);
                        startBundleActivity(PaySuccessActivity.class, bundle);
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jObject, String strMsg, boolean status) {
                    super.onFinally(jObject, strMsg, status);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the toast and navigation are safe
     * to run directly. Only code 13 is handled. For type "3" the screen finishes without opening
     * the success page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 13) {
            showToast("支付成功");
            if(!type.equals("3")) {
                bundle = new Bundle();
                bundle.putString("ID", orderId);
                bundle.putString("TYPE", type);
                startBundleActivity(PaySuccessActivity.class, bundle);
            }
            finish();
        }
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        // Sends the same base parameters as yuePay but without a password, and uses the same rule
        // for choosing the endpoint.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("client_type", "APP");
            map.put("pay_mode", "app");
            map.put("payment_method_id", pay_type);
            if(type.equals("1")){
                map.put("trade_sn", trade_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/trade", map);
            }else if (type.equals("2")) {
                map.put("order_sn", order_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/order", map);
            }else{      //云仓支付
                map.put("order_sn", order_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/vpckageOrder", map);
            }
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WXPayBean>(mContext, true, WXPayBean.class) {
                @Override
                public void doWork(WXPayBean responseBean) {
                    // Copies the server's callPaymentData fields into a PayReq, with packageValue
                    // fixed to "Sign=WXPay" instead of read from the response. The request goes
                    // through MyApp.mWxApi only if the app is installed; otherwise a toast is
                    // shown. This method itself neither navigates nor finishes the screen.
                    PayReq req = new PayReq();
                    req.appId = responseBean.getResult().getCallPaymentData().getAppid();
                    req.partnerId = responseBean.getResult().getCallPaymentData().getPartnerid();
                    req.prepayId = responseBean.getResult().getCallPaymentData().getPrepayid();
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = responseBean.getResult().getCallPaymentData().getNoncestr();
                    req.timeStamp = responseBean.getResult().getCallPaymentData().getTimestamp();
                    req.sign = responseBean.getResult().getCallPaymentData().getSign();
                    if (MyApp.mWxApi.isWXAppInstalled()) {
                        MyApp.mWxApi.sendReq(req);
                    } else {
                        showToast("没有安装微信");
                    }
                }

                @Override
                public void onFinally(JSONObject jObject, String strMsg, boolean status) {
                    super.onFinally(jObject, strMsg, status);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    /**
     * 支付宝支付
     */
    private void zfbPay() {
        // Asks the server for payment data. The callPaymentData string in the response is handed
        // to the zfbPay(String) overload, which runs the SDK.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("client_type", "APP");
            map.put("pay_mode", "app");
            map.put("payment_method_id", pay_type);
            if(type.equals("1")){
                map.put("trade_sn", trade_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/trade", map);
            }else if (type.equals("2")) {
                map.put("order_sn", order_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/order", map);
            }else{      //云仓支付
                map.put("order_sn", order_sn);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/payment/vpckageOrder", map);
            }
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PayBean>(mContext, true, PayBean.class) {
                @Override
                public void doWork(PayBean responseBean) {
                    try {
                        // Here callPaymentData is read as a single string, which is the order info
                        // passed to PayTask.payV2.
                        zfbPay(responseBean.getResult().getCallPaymentData());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jObject, String strMsg, boolean status) {
                    super.onFinally(jObject, strMsg, status);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    /**
     * payV2 waits until the payment flow ends, so it runs on a new thread. The result map is
     * posted to mHandler as an SDK_PAY_FLAG message, so the toast and navigation happen on the
     * handler's thread rather than on the worker.
     */
    private void zfbPay(final String data) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                // msg.obj carries the raw result map, and handleMessage casts it back without a
                // type check.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 100 is only a tag that links the worker's message to the matching case in handleMessage. Any
     * other what value falls through to default and is ignored.
     */
    public final int SDK_PAY_FLAG = 100;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, which
     * is the main thread, so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals accepts null, so any status other than "9000", including a
                    // missing one, is treated as failure and the screen stays open. On success the
                    // handler posts Event(11), opens the success page unless type is "3", and
                    // finishes.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        EventBusUtil.sendEvent(new Event(11));
                        if(!type.equals("3")) {
                            bundle = new Bundle();
                            bundle.putString("ID", orderId);
                            bundle.putString("TYPE", type);
                            startBundleActivity(PaySuccessActivity.class, bundle);
                        }
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
}
