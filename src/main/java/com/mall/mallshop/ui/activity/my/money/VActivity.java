/*
 * Shows the member's V value balance and links to its detail list. It reuses the activity_yunjinbi
 * layout and retitles the header, the right-hand action and the balance label for this screen.
 * initData fetches v1/members/vWallet with the stored user token and parses the reply as a
 * YuEBean. The returned balance is shown after a ¥ sign, and the right header text opens
 * VDetailActivity.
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

/**
 * 我的V值
 */
public class VActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private TextView tvMoneyName;
    private TextView tvMoney;
    private RelativeLayout rlZhuangzhang;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        tvMoneyName = (TextView) findViewById(R.id.tv_money_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        rlZhuangzhang = (RelativeLayout) findViewById(R.id.rl_zhuangzhang);
        // Because the layout is shared, these three texts are what set this screen apart.
        changeTitle("我的V值");
        tvHeadTitleRight.setText("明细");
        tvMoneyName.setText("V值");
        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            Map<String, Object> params = new HashMap<>();
            // Same request pattern as the money wallet: no parameters, with identity carried only
            // in the Authentication header.
            mRequest = HttpUtil.create((HttpIP.IP + "v1/members/vWallet"), params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YuEBean>(mContext, true, YuEBean.class) {
                @Override
                public void doWork(YuEBean response) {
                    try {
                        // A null result throws inside the try and is swallowed, leaving tvMoney as
                        // laid out; a null balance shows as ¥null.
                        tvMoney.setText("¥" + response.getResult().getBalance());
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
        return R.layout.activity_yunjinbi;
    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the detail text react to taps, since they are the only views
        // given this activity as their listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right:
                startActivity(VDetailActivity.class);
                break;
        }
    }
}
