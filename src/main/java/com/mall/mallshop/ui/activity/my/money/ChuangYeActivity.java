/*
 * Shows the member's support-wallet figures on a pending-repayment screen: balance, total loan and
 * total paid back. The figures are fetched once in initData from the suportWallet endpoint, using
 * the stored token. The header's right-hand "明细" text opens ChuangYeDetailActivity for the
 * itemised record list. The rlHuankuani row is hidden as soon as the views are bound.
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

//待还款
public class ChuangYeActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private TextView tvMoney;
    private TextView tvMonthTuihuan;
    private TextView tvZongTuihuan;
    private RelativeLayout rlHuankuani;

    @Override
    public int getLayoutId() {
        // Uses the activity_huankuan layout, shared by name with the repayment screens.
        return R.layout.activity_huankuan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitleRight = findViewById(R.id.tv_head_title_right);
        tvMoney = findViewById(R.id.tv_money);
        tvMonthTuihuan = findViewById(R.id.tv_month_tuihuan);
        tvZongTuihuan = findViewById(R.id.tv_zong_tuihuan);
        rlHuankuani = findViewById(R.id.rl_huankuani);
        // Hidden at startup; nothing in this class makes it visible again.
        rlHuankuani.setVisibility(View.GONE);
        changeTitle("待还款");
        tvHeadTitleRight.setText("明细");
        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
        rlHuankuani.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> formParam = new HashMap<>();
            // The form is empty, so the member is identified only by the Authentication header.
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/suportWallet", formParam);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YuEBean>(mContext, true, YuEBean.class) {
                @Override
                public void doWork(YuEBean yuEBean) {
                    try {
                        // Values are joined to the labels exactly as returned, with no number
                        // formatting. If getResult() is null, the exception is caught and all
                        // three labels keep their layout text.
                        tvMoney.setText("¥" + yuEBean.getResult().getBalance());
                        tvMonthTuihuan.setText("总贷款：" + yuEBean.getResult().getTotalLoan());
                        tvZongTuihuan.setText("总还款：" + yuEBean.getResult().getTotalPaybackMoney());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The right-hand header text is the only way into the detail list from this screen.
            case R.id.tv_head_title_right:
                startActivity(ChuangYeDetailActivity.class);
                break;
        }
    }
}
