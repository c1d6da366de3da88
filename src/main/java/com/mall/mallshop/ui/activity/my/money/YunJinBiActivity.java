/*
 * Shows the 云金币 balance fetched from v1/members/cloudWallet using the stored user token. It links
 * to YunJinBiDetailActivity from the 明细 title button and to ZhuanZhangActivity from
 * rl_zhuangzhang, which is made visible here. initData sends the request, and doWork writes the
 * balance into tvMoney with a ¥ prefix. An EventBus event with code 16 runs initData again so the
 * shown balance is reloaded; other codes are ignored.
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
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.YuEBean;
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

/**
 * 我的云金币
 */

public class YunJinBiActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private TextView tvMoneyName;
    private TextView tvMoney;
    private RelativeLayout rlZhuangzhang;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitleRight = findViewById(R.id.tv_head_title_right);
        tvMoneyName = findViewById(R.id.tv_money_name);
        tvMoney = findViewById(R.id.tv_money);
        rlZhuangzhang = findViewById(R.id.rl_zhuangzhang);

        changeTitle("我的云金币");

        tvHeadTitleRight.setText("明细");

        tvMoneyName.setText("云金币");

        rlZhuangzhang.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
        rlZhuangzhang.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // The wallet request carries no parameters, but an empty map is still passed because
            // HttpUtil.create takes one.
            HashMap map = new HashMap();

            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/cloudWallet", map);
            // The user token from preferences goes in the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YuEBean>(mContext, true, YuEBean.class) {
                @Override
                public void doWork(YuEBean yuEBean) {
                    try {
                        // Any exception while reading the result is swallowed, leaving tvMoney
                        // with its previous text.
                        tvMoney.setText("¥" + yuEBean.getResult().getBalance());
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String serverTime, boolean isCacheData) {
                    super.onFinally(jsonObject, serverTime, isCacheData);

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
                startActivity(YunJinBiDetailActivity.class);
                break;
            case R.id.rl_zhuangzhang:
                startActivity(ZhuanZhangActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 16:
                initData();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yunjinbi;
    }
}
