/*
 * Displays an amount passed in through the launching Bundle under "PRICE" and links to three other
 * screens. The 明细 title button opens YuEDetailActivity, rl_chongzhi opens ChongZhiActivity, and
 * rl_tixian forwards the same price string to TiXianActivity. No request is made here because
 * initData is empty, so the shown value is whatever the caller passed. It also listens on the
 * EventBus and closes itself for event codes 14 and 15.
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
import com.mall.mallshop.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 余额 管理
 */

public class YuEActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private TextView tvMoney;
    private RelativeLayout rlChongzhi;
    private RelativeLayout rlTixian;

    private Bundle mBundle;
    /**
     * Kept as the raw string from the caller. It is shown with a ¥ prefix and passed on unchanged,
     * never parsed.
     */
    private String price;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitleRight = findViewById(R.id.tv_head_title_right);
        tvMoney = findViewById(R.id.tv_money);
        rlChongzhi = findViewById(R.id.rl_chongzhi);
        rlTixian = findViewById(R.id.rl_tixian);

        mBundle = getBundle();
        price = mBundle.getString("PRICE");

        changeTitle("余额");

        tvHeadTitleRight.setText("明细");

        tvMoney.setText("¥" + price);

        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
        rlChongzhi.setOnClickListener(this);
        rlTixian.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            default:
                break;
            case 14:
            case 15:
                finish();
                break;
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
            case R.id.tv_head_title_right:
                startActivity(YuEDetailActivity.class);
                break;
            case R.id.rl_chongzhi:
                startActivity(ChongZhiActivity.class);
                break;
            case R.id.rl_tixian:
                // The fresh Bundle carries only PRICE, so no other extras from the incoming Bundle
                // are forwarded.
                mBundle = new Bundle();
                mBundle.putString("PRICE", price);
                LogUtils.e("price rl_tixian:" + price);
                startBundleActivity(TiXianActivity.class, mBundle);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yue;
    }
}
