/*
 * Shows a wallet summary: initData requests v1/members/goldWallet with an empty parameter map and
 * the stored token, and doWork writes the balance, total received and total credited into text
 * views of the activity_dingjin layout. The right-hand title text opens JinDouDetailActivity, and
 * the rl_zhuangzhang row of that layout is hidden on this screen.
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
import java.util.Map;

import org.json.JSONObject;

public class JinDouActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private RelativeLayout rlZhuangzhang;
    private TextView tvMoneyName;
    private TextView tvMoney;
    private TextView tvMonthTuihuan;
    private TextView tvZongTuihuan;

    @Override
    public int getLayoutId() {
        // The layout carries more than this screen shows; initView relabels it and hides
        // rl_zhuangzhang.
        return R.layout.activity_dingjin;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);

        tvMoneyName = (TextView) findViewById(R.id.tv_money_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMonthTuihuan = (TextView) findViewById(R.id.tv_month_tuihuan);
        tvZongTuihuan = (TextView) findViewById(R.id.tv_zong_tuihuan);
        rlZhuangzhang = (RelativeLayout) findViewById(R.id.rl_zhuangzhang);

        changeTitle("我的金豆");
        tvHeadTitleRight.setText("明细");
        tvMoneyName.setText("金豆");
        // Hidden, so only the balance and totals remain visible.
        rlZhuangzhang.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        // Both header views share this activity's onClick, which tells them apart by view id.
        tvHeadTitleRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {

            Map<String, String> mMap = new HashMap<>();

            // No parameters are sent; the user is identified only by the Authentication header
            // added next.
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/goldWallet", mMap);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YuEBean>(mContext, true, YuEBean.class) {
                @Override
                public void doWork(YuEBean yuEBean) {
                    try {
                        // Each value gets a fixed label; the balance gets a "¥" prefix, so a
                        // balance of 12.5 shows as ¥12.5.
                        tvMoney.setText("¥" + yuEBean.getResult().getBalance());
                        tvMonthTuihuan.setText("总获得：" + yuEBean.getResult().getTotalGold());
                        tvZongTuihuan.setText("总到账：" + yuEBean.getResult().getTotalIncomeToWallet());

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean is) {
                    // Only the base handling runs; this screen has no refresh spinner to finish.
                    super.onFinally(jsonObject, msg, is);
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
                // Opens the paged list of GOLDMONEY entries.
                startActivity(JinDouDetailActivity.class);
                break;
        }
    }

}
