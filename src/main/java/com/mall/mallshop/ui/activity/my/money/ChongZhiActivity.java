/*
 * Tops up the member's balance through WeChat Pay or Alipay. The radio group sets pay_type, and
 * the pay button reads the trimmed amount and calls wxPay or zfbPay. Both post amount and
 * paymentWay to the same recharge endpoint with the stored token. For WeChat, the returned payment
 * data is copied into a PayReq and handed to the shared API object in MyApp. For Alipay, the
 * returned order string goes to PayTask on a background thread, and the result comes back to
 * mHandler on the main thread, which reports success or failure.
 */
package com.mall.mallshop.ui.activity.my.money;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.PayBean;
import com.mall.mallshop.bean.PayResult;
import com.mall.mallshop.bean.WXPayBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//充值
public class ChongZhiActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etMoney;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private Button btnPay;

    /**
     * Replaced with the trimmed field text before every request, so the initial "0" is never
     * posted.
     */
    private String money = "0";
    /**
     * Starts as WECHAT and changes only when the radio group fires, so the WeChat path is used if
     * the user never touches the group. The same value is sent as paymentWay.
     */
    private String pay_type = "WECHAT";

    /**
     * Message code that marks an Alipay result posted from the pay thread to mHandler.
     */
    public final int SDK_PAY_FLAG = 100;
    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread, where showToast and finish can be called.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Broadcasts event code 15 through EventBusUtil before closing, so any
                        // subscriber elsewhere learns that the recharge went through.
                        EventBusUtil.sendEvent(new Event<>(15));
                        finish();

                    } else {
                        showToast("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_chongzhi;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        etMoney = findViewById(R.id.et_money);
        rgGroup = findViewById(R.id.rg_group);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        btnPay = findViewById(R.id.btn_pay);
        changeTitle("充值");
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id instead of the checkedId argument; both name the
                // button that was just selected.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        pay_type = "WECHAT";
                        break;
                    case R.id.rb_2:
                        pay_type = "ALIPAY";
                        break;
                }

            }

        });

        ivBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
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
                // The amount is sent to the server as typed after trimming; nothing here parses or
                // range-checks it.
                money = etMoney.getText().toString().trim();
                // Any pay_type other than WECHAT takes the Alipay path.
                if (pay_type.equals("WECHAT")) {
                    wxPay();
                } else {
                    zfbPay();
                }
                break;
        }
    }

    //wx充值
    private void wxPay() {
        try {
            HashMap<String, String> formData = new HashMap<>();
            formData.put("amount", money);
            formData.put("paymentWay", pay_type);
            mRequest = HttpUtil.create(HttpIP.IP + "members/recharge", formData);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WXPayBean>(mContext, true, WXPayBean.class) {
                @Override
                public void doWork(WXPayBean wxPayBean) {
                    PayReq req = new PayReq();
                    // Every field except packageValue is copied from result.callPaymentData in the
                    // server response; packageValue is a fixed literal.
                    req.appId = wxPayBean.getResult().getCallPaymentData().getAppid();  // 微信开放平台审核通过的应用APPID
                    req.partnerId = wxPayBean.getResult().getCallPaymentData().getPartnerid(); // 微信支付分配的商户号
                    req.prepayId = wxPayBean.getResult().getCallPaymentData().getPrepayid(); // 预支付订单号
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = wxPayBean.getResult().getCallPaymentData().getNoncestr(); // 随机串
                    req.timeStamp = wxPayBean.getResult().getCallPaymentData().getTimestamp(); // 时间戳
                    req.sign = wxPayBean.getResult().getCallPaymentData().getSign();// 签名

                    // The server has already created the recharge order by this point. If WeChat
                    // is not installed, only a toast is shown and no pay request is sent.
                    if (MyApp.mWxApi.isWXAppInstalled()) {
                        MyApp.mWxApi.sendReq(req);
                    } else {
                        showToast("没有安装微信");
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String response, boolean isSuccess) {
                    super.onFinally(jsonObject, response, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {
        }
    }

    // 支付宝充值
    private void zfbPay() {
        try {
            HashMap<String, String> formData = new HashMap<>();
            formData.put("amount", money);
            formData.put("paymentWay", pay_type);
            mRequest = HttpUtil.create(HttpIP.IP + "members/recharge", formData);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PayBean>(mContext, true, PayBean.class) {
                @Override
                public void doWork(PayBean payBean) {
                    try {
                        // Passes the order string from callPaymentData to the overload below,
                        // which starts the Alipay payment.
                        zfbPay(payBean.getResult().getCallPaymentData());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String response, boolean isSuccess) {
                    super.onFinally(jsonObject, response, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * payV2 blocks until the user finishes or leaves the Alipay flow, so it runs on a new thread
     * rather than the UI thread. The true argument asks the SDK to show its loading indicator.
     */
    private void zfbPay(final String data) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(data, true);
                // Logs the raw result map under the tag "msp" before handing it on.
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting through mHandler moves the result back to the main thread for the toast
                // and finish calls.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
