/*
 * Shows the member's money wallet summary and leads to the wallet's detail screens. initData
 * requests v1/members/moneyWallet with the stored user token. On success it keeps the result in
 * dataBean and fills in the balance, last-month income and frozen-funds texts. onClick dispatches
 * every row by view id, and only the balance row needs dataBean; the other rows open their screens
 * without it. Event codes 13 to 15 rerun initData so the figures refresh after other screens
 * change them; the withdrawal screen, for example, posts code 14 after a successful request.
 */
package com.mall.mallshop.ui.activity.my.money;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.YuEBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MoneyManagerActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvYue;
    private LinearLayout llYue;
    private TextView tvMoney;
    private TextView tvShouyi;
    private TextView tvDongjie;
    private LinearLayout llV;
    private LinearLayout llYunjinbi;
    private LinearLayout llJindou;
    private LinearLayout llGudou;
    private LinearLayout llDingjin;
    private LinearLayout llDaihuan;
    /**
     * Last wallet result. It is null until a response has been handled, and the balance-row click
     * checks it before passing the balance on.
     */
    private YuEBean.ResultBean dataBean;
    private Bundle bundle;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvYue = (TextView) findViewById(R.id.tv_yue);
        llYue = (LinearLayout) findViewById(R.id.ll_yue);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvShouyi = (TextView) findViewById(R.id.tv_shouyi);
        tvDongjie = (TextView) findViewById(R.id.tv_dongjie);
        llV = (LinearLayout) findViewById(R.id.ll_v);
        llYunjinbi = (LinearLayout) findViewById(R.id.ll_yunjinbi);
        llJindou = (LinearLayout) findViewById(R.id.ll_jindou);
        llGudou = (LinearLayout) findViewById(R.id.ll_gudou);
        llDingjin = (LinearLayout) findViewById(R.id.ll_dingjin);
        llDaihuan = (LinearLayout) findViewById(R.id.ll_daihuan);
        // Every tappable view registers this activity as its listener, so all taps arrive in
        // onClick and are told apart by id.
        ivBack.setOnClickListener(this);
        tvYue.setOnClickListener(this);
        llYue.setOnClickListener(this);
        tvDongjie.setOnClickListener(this);
        tvShouyi.setOnClickListener(this);
        llV.setOnClickListener(this);
        llYunjinbi.setOnClickListener(this);
        llJindou.setOnClickListener(this);
        llGudou.setOnClickListener(this);
        llDingjin.setOnClickListener(this);
        llDaihuan.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            Map<String, Object> params = new HashMap<>();
            // No query parameters are sent; the member is identified only by the Authentication
            // header, which carries the token saved under SpParam.USER_TOKEN.
            mRequest = HttpUtil.create((HttpIP.IP + "v1/members/moneyWallet"), params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YuEBean>(mContext, true, YuEBean.class) {
                @Override
                public void doWork(YuEBean response) {
                    try {
                        // dataBean is assigned before any view is touched. A null result therefore
                        // leaves dataBean null and the balance row inert, and the exception thrown
                        // by getBalance is swallowed, so the texts keep their previous values.
                        dataBean = response.getResult();
                        tvMoney.setText(dataBean.getBalance());
                        // Labels are joined to the values by string concatenation, so a missing
                        // value shows as the text null after the label.
                        tvShouyi.setText("上月收益+" + dataBean.getUpMonthIncomin());
                        tvDongjie.setText("(冻结资金" + dataBean.getNotBalance() + ")");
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
    public int getLayoutId() {
        return R.layout.activity_money_manager;
    }

    /**
     * Codes 13, 14 and 15 trigger the same wallet reload; any other code matches no case and is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 13:
            case 14:
            case 15:
                initData();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_yue:
            case R.id.ll_yue:
                // wallet data not loaded yet
                if (dataBean == null) {
                    break;
                }
                bundle = new Bundle();
                // The balance is put under the PRICE key, the same key TiXianActivity reads its
                // available balance from.
                bundle.putString("PRICE", dataBean.getBalance());
                startBundleActivity(YuEActivity.class, bundle);
                break;
            // The remaining rows open their screens directly and need no loaded wallet data.
            case R.id.tv_dongjie:
                startActivity(DongJieDetailActivity.class);
                break;
            case R.id.tv_shouyi:
                startActivity(LastMonthDetailActivity.class);
                break;
            case R.id.ll_v:
                startActivity(VActivity.class);
                break;
            case R.id.ll_yunjinbi:
                startActivity(YunJinBiActivity.class);
                break;
            case R.id.ll_jindou:
                startActivity(JinDouActivity.class);
                break;
            case R.id.ll_gudou:
                startActivity(GuDouActivity.class);
                break;
            case R.id.ll_dingjin:
                startActivity(DingJinActivity.class);
                break;
            case R.id.ll_daihuan:
                startActivity(ChuangYeActivity.class);
                break;
        }
    }
}
