/*
 * Shows the confirmation screen after a payment and offers two exits. initView takes ID and TYPE
 * from the launch bundle. onClick uses TYPE to open either the YunCangKuActivity list for type "3"
 * or OrderActivity for every other type, or returns to MainActivity.
 */
package com.mall.mallshop.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.common.Consts;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.my.YunCangKuActivity;

public class PaySuccessActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvMoney;
    private TextView tvXunibi;
    private TextView tvJindou;
    private TextView tvGudou;
    private TextView tvV;
    private TextView tvLookOrder;
    private TextView tvBackHome;

    private Bundle bundle;

    /**
     * type must be present in the bundle, because onClick calls equals on it.
     */
    private String orderId, type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvXunibi = (TextView) findViewById(R.id.tv_xunibi);
        tvJindou = (TextView) findViewById(R.id.tv_jindou);
        tvGudou = (TextView) findViewById(R.id.tv_gudou);
        tvV = (TextView) findViewById(R.id.tv_v);
        tvLookOrder = (TextView) findViewById(R.id.tv_look_order);
        tvBackHome = (TextView) findViewById(R.id.tv_back_home);
        changeTitle("支付成功");

        bundle = getBundle();
        orderId = bundle.getString("ID");
        type = bundle.getString("TYPE");

        ivBack.setOnClickListener(this);
        tvLookOrder.setOnClickListener(this);
        tvBackHome.setOnClickListener(this);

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
            case R.id.tv_look_order:    //查看订单
                // Type "3" here matches the vpckageOrder payment route in OrderPayActivity.
                if(type.equals("3")) {  //云仓支付
                    startActivity(YunCangKuActivity.class);
                }else {
                    startActivity(OrderActivity.class);
                }
                // Each exit finishes this screen, so pressing back on the next screen does not
                // return here.
                finish();
                break;
            case R.id.tv_back_home:     //返回首页
                // Consts.Index is set before MainActivity starts. With FLAG_ACTIVITY_CLEAR_TOP, an
                // existing MainActivity in the task is brought forward and the activities above it
                // are closed.
                Consts.Index = 1;
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
