/*
 * Shows the user's 股豆 balance. initView relabels the amount caption, hides the transfer row and
 * registers clicks. initData fetches the gudou wallet with the saved token and writes the balance.
 * The header's detail label opens the history screen.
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
 * 我的股豆界面
 */

public class GuDouActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private TextView tvMoney;
    private RelativeLayout rlZhuangzhang;
    private TextView tvMoneyName;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        tvMoneyName = (TextView) findViewById(R.id.tv_money_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        rlZhuangzhang = (RelativeLayout) findViewById(R.id.rl_zhuangzhang);

        changeTitle("我的股豆");
        tvHeadTitleRight.setText("明细");
        // The amount caption is set in code so the layout reads 股豆 on this screen.
        tvMoneyName.setText("股豆");
        // The transfer row is hidden, leaving only the balance and the detail link visible.
        rlZhuangzhang.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
        rlZhuangzhang.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // Empty params; the token header from USER_TOKEN is the only per-user value sent.
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/gudouWallet", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YuEBean>(mContext, true, YuEBean.class) {
                @Override
                public void doWork(YuEBean yuEBean) {
                    try {
                        // Shows getBalance with a yuan sign. A null result or any other exception
                        // is swallowed and leaves the previous text.
                        tvMoney.setText("¥" + yuEBean.getResult().getBalance());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String tip, boolean state) {
                    // Only delegates to the base listener; nothing on this screen needs resetting.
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
                // The 明细 label opens the paged 股豆 history.
                startActivity(GuDouDetailActivity.class);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yunjinbi;
    }
}
