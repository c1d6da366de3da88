/*
 * Shows the deposit wallet summary. initView binds the header, the amount and two summary labels,
 * hides the transfer row and sends back and detail clicks to onClick. initData fetches the wallet
 * figures with the saved user token and writes them into those labels. The labels must already be
 * bound when the response arrives, because doWork writes to them directly.
 */
package com.mall.mallshop.ui.activity.my.money;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.YuEBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的订金
 */

public class DingJinActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private TextView tvMoney;
    private TextView tvMonthTuihuan;
    private TextView tvZongTuihuan;
    private RelativeLayout rlZhuangzhang;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMonthTuihuan = (TextView) findViewById(R.id.tv_month_tuihuan);
        tvZongTuihuan = (TextView) findViewById(R.id.tv_zong_tuihuan);
        rlZhuangzhang = (RelativeLayout) findViewById(R.id.rl_zhuangzhang);

        changeTitle("我的订金");
        tvHeadTitleRight.setText("明细");
        // The transfer row is hidden and gets no click listener, so this screen only shows figures
        // and offers no action on them.
        rlZhuangzhang.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The params map stays empty, so the Authentication header, read from preferences
            // under USER_TOKEN, is the only per-user value in the request.
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/despoitWallet", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YuEBean>(mContext, true, YuEBean.class) {
                @Override
                public void doWork(YuEBean yuEBean) {
                    try {
                        // The total gets a yuan sign and the other two get captions. If
                        // getResult() returns null, the exception is swallowed and the labels keep
                        // their previous text.
                        tvMoney.setText("¥" + yuEBean.getResult().getTotalDeposit());
                        tvMonthTuihuan.setText("待入账：" + yuEBean.getResult().getWaitDeposit());
                        tvZongTuihuan.setText("总到账：" + yuEBean.getResult().getTotalIncomeToWallet());

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String tip, boolean state) {
                    // Only delegates to the base listener; this screen has no loading state of its
                    // own to reset.
                    super.onFinally(jsonObject, tip, state);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right:
                // The 明细 header label opens the paged deposit history.
                startActivity(DingJinDetailActivity.class);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dingjin;
    }
}
