/*
 * Shows the signed-in member's verified identity details. initData sends an authenticated request
 * for the stored identity-card record. On success the hidden info block is revealed and filled
 * with photo, name with card number, sex and ethnicity, birth date and address. If the response
 * code is not "1", the user is sent to AuthUpdateActivity and this screen closes. The only
 * interaction is the back button.
 */
package com.mall.mallshop.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.AuthBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthManagerActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llInfo;
    private CircleImageView civHead;
    private TextView tvNameCard;
    private TextView tvSexMinzu;
    private TextView tvDate;
    private TextView tvAddress;
    private ImageView ivAuth;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llInfo = (LinearLayout) findViewById(R.id.ll_info);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        tvNameCard = (TextView) findViewById(R.id.tv_name_card);
        tvSexMinzu = (TextView) findViewById(R.id.tv_sex_minzu);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivAuth = (ImageView) findViewById(R.id.iv_auth);

        changeTitle("实名认证管理中心");
        ivBack.setOnClickListener(this);
    }

    /**
     * The request carries no parameters; the member is identified only by the stored token in the
     * Authentication header.
     */
    @Override
    public void initData() {

        try {

            HashMap<String, Object> param = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/getMemberIdentityCard",param);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            // llInfo is made visible only here, so it stays hidden unless a response is parsed
            // into an AuthBean. Each text line joins several result fields, for example name and
            // card number separated by one space.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AuthBean>(mContext,true, AuthBean.class) {
                @Override
                public void doWork(AuthBean authBean) {

                    try {

                        llInfo.setVisibility(View.VISIBLE);

                        GlideUtils.loadImageViewUser(mContext,authBean.getResult().getMemberFace(), civHead);
                        tvNameCard.setText(authBean.getResult().getCardName() + " " + authBean.getResult().getCardNo());
                        tvSexMinzu.setText("性别："+ authBean.getResult().getSex() + "  民族：" + authBean.getResult().getNationality());
                        tvDate.setText("出生日期： " + authBean.getResult().getBrithday());
                        tvAddress.setText("住址： " + authBean.getResult().getAddr());

                    }catch (Exception e){

                    }
                }

                // Any code other than "1" is taken to mean the identity record needs updating: a
                // toast is shown, AuthUpdateActivity is opened and this activity finishes.
                @Override
                public void onFinally(JSONObject result, String code, boolean ok) {
                    super.onFinally(result, code, ok);

                    if (!code.equals("1")){
                        showToast("请去进行更新实名");
                        startActivity(AuthUpdateActivity.class);
                        finish();

                    }

                }
            },true,true);

        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_manager;
    }
}
