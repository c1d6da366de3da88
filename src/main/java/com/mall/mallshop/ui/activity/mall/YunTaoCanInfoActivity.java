/*
 * Shows one vpackage, fetched by the id passed under "ID", and lets the user pick a quantity and
 * submit an order. initData loads the detail into the banner, the text views and the price, v and
 * deposit_rate fields. showPrice then derives the totals that depend on quantity, and the minus
 * and plus buttons change num and call showPrice again. The cbFuchi checkbox sets type, and both
 * the button label and the submit path follow it. With "1" the button calls pay directly; with "0"
 * it first fetches an agreement text and calls pay only after the user agrees in XieYiDialog. pay
 * posts the order and then either finishes or opens OrderPayActivity with the returned totals.
 */
package com.mall.mallshop.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.YunCangKuPayBean;
import com.mall.mallshop.bean.YunTaoCanInfoBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.order.OrderPayActivity;
import com.mall.mallshop.ui.dialog.XieYiDialog;
import com.mall.mallshop.ui.views.GlideImageLoader;
import com.mall.mallshop.utils.BigDecimalUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YunTaoCanInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private Banner banner;
    private TextView tvName;
    private TextView tvType;
    private TextView tvPrice;
    private TextView tvV;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private CheckBox cbFuchi;
    private RelativeLayout rlChooseNum;
    private ImageView ivJian;
    private TextView tvShopCount;
    private ImageView ivAdd;
    private TextView tvDingjin;
    private TextView tvAllMoney;
    private TextView tvAllV;
    private TextView tvFukuan;

    private Bundle bundle;
    private String vpackageId;
    /**
     * Quantity, starting at 1. The minus button refuses to go below 1, and the plus button has no
     * upper bound.
     */
    private int num = 1;

    /**
     * price, v and deposit_rate are the server's decimal strings, used in showPrice. They stay null
     * until the detail response arrives.
     */
    private String price;
    private String v;
    private String deposit_rate;
    /**
     * Either "0" or "1", flipped by cbFuchi. It is sent as isSupported and also chooses between
     * the agreement step and a direct pay call.
     */
    private String type = "0";
    /**
     * Sent unchanged as vpackageServiceType with every order; nothing in this class reassigns it.
     */
    private String vpackageServiceType = "VWAREHOUSE";

    /**
     * Created anew for each agreement response and dismissed from xieyiListener. It is null until
     * the first one is shown.
     */
    private XieYiDialog xieYiDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taocan_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        banner = (Banner) findViewById(R.id.banner);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvV = (TextView) findViewById(R.id.tv_v);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        cbFuchi = (CheckBox) findViewById(R.id.cb_fuchi);
        rlChooseNum = (RelativeLayout) findViewById(R.id.rl_choose_num);
        ivJian = (ImageView) findViewById(R.id.iv_jian);
        tvShopCount = (TextView) findViewById(R.id.tv_shop_count);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        tvDingjin = (TextView) findViewById(R.id.tv_dingjin);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        tvAllV = (TextView) findViewById(R.id.tv_all_v);
        tvFukuan = (TextView) findViewById(R.id.tv_fukuan);

        changeTitle("套餐详情");
        bundle = getBundle();
        // The key "ID" matches the one YunTaoCanActivity puts when an entry is tapped.
        vpackageId = bundle.getString("ID");

        cbFuchi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the label and type change here. The totals are not recomputed, because
                // showPrice does not read type.
                if (isChecked) {
                    type = "1";
                    tvFukuan.setText("去申请");
                } else {
                    type = "0";
                    tvFukuan.setText("去付款");
                }
            }
        });

        ivBack.setOnClickListener(this);
        ivJian.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvFukuan.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap map = new HashMap<>();
            map.put("vpackageId", vpackageId);
            mRequest = HttpUtil.create(HttpIP.IP + "vpackagesDetail", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<YunTaoCanInfoBean>(mContext, true, YunTaoCanInfoBean.class) {
                        @Override
                        public void doWork(YunTaoCanInfoBean bean) {
                            try {
                                banner(bean.getResult().getVapckageThumList());
                                tvName.setText(bean.getResult().getVpackageName());
                                tvType.setText(bean.getResult().getOrigin());
                                price = bean.getResult().getTotalPrice();
                                deposit_rate = bean.getResult().getDeposit_rate();
                                tvPrice.setText("¥" + price);
                                v = bean.getResult().getTotalV();
                                tvV.setText("+" + v + "v");
                                // Runs only after price, deposit_rate and v are set, since
                                // showPrice computes from all three.
                                showPrice();
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFinally(JSONObject jo, String code, boolean isLoad) {
                            super.onFinally(jo, code, isLoad);
                            if (code.equals("0") || code.equals("500")) {
                                finish();
                            }
                        }
                    }, true, true);
        } catch (Exception e) {

        }
    }

    private void banner(List<String> list) {
        // The banner rotates every 3500 ms with auto play and keeps one page loaded on either side
        // of the current one.
        banner.setImages(list)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(3500)
                .setOffscreenPageLimit(1)
                .isAutoPlay(true)
                .start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_jian:
                // Guards the lower bound of 1. The return skips showPrice, so the displayed count
                // and totals stay unchanged.
                if (num == 1) {
                    showToast("不能再减了");
                    return;
                }
                num--;
                showPrice();
                break;
            case R.id.iv_add:
                num++;
                showPrice();
                break;
            case R.id.tv_fukuan:
                // Type "1" skips the agreement and orders directly. Type "0" must pass through
                // getCloudGoodsAgreement and the dialog first.
                if (type.equals("1")) {
                    pay();
                } else {
                    getCloudGoodsAgreement();
                }
                break;
        }
    }

    private void getCloudGoodsAgreement() {
        try {
            HashMap map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/global/getCloudGoodsAgreement", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                        @Override
                        public void doWork(EmptyBean bean) {
                            try {
                                // The dialog gets the agreement content from bean.getResult() and
                                // reports its buttons to xieyiListener. It cannot be cancelled by
                                // back or by an outside touch, so it closes through dismiss calls
                                // such as those in xieyiListener.
                                xieYiDialog = new XieYiDialog(mContext, R.style.Dialog, bean.getResult(), xieyiListener);
                                xieYiDialog.setCanceledOnTouchOutside(false);
                                xieYiDialog.setCancelable(false);
                                xieYiDialog.show();
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFinally(JSONObject jo, String code, boolean isLoad) {
                            super.onFinally(jo, code, isLoad);
                        }
                    }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Handles the two dialog buttons: cancel only dismisses, while agree dismisses and then places
     * the order. The dialog is shown only while type is "0", so pay here sends isSupported "0" and
     * goes on to OrderPayActivity.
     */
    private View.OnClickListener xieyiListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    if (xieYiDialog != null) {
                        xieYiDialog.dismiss();
                    }
                    break;
                case R.id.tv_tongyi:
                    if (xieYiDialog != null) {
                        xieYiDialog.dismiss();
                    }
                    pay();
                    break;
            }
        }
    };

    private void pay() {
        try {
            HashMap map = new HashMap<>();
            map.put("isSupported", type);
            map.put("num", String.valueOf(num));
            map.put("vpackageId", vpackageId);
            map.put("vpackageServiceType", vpackageServiceType);
            mRequest = HttpUtil.create(HttpIP.IP + "v1/vclub/vpackageOrders", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<YunCangKuPayBean>(mContext, true, YunCangKuPayBean.class) {
                        @Override
                        public void doWork(YunCangKuPayBean bean) {
                            try {
                                // Type is read again when the response arrives. With "1" the order
                                // is only confirmed by a toast and the screen closes. With "0" the
                                // returned total price, total VGold and trade number are handed to
                                // OrderPayActivity under TYPE "3".
                                if (type.equals("1")) {
                                    showToast("申请成功");
                                    finish();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TYPE", "3");
                                    bundle.putString("PRICE", bean.getResult().getTotalPrice());
                                    bundle.putString("YUNJINBI", bean.getResult().getTotalVGold());
                                    bundle.putString("ORDER_SN", bean.getResult().getTradeSN());
                                    startBundleActivity(OrderPayActivity.class, bundle);
                                    // Finishing after starting the payment screen takes this
                                    // detail page off the back stack.
                                    finish();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFinally(JSONObject jo, String code, boolean isLoad) {
                            super.onFinally(jo, code, isLoad);
                        }
                    }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Recomputes everything that depends on num from the price, v and deposit_rate strings. All
     * arithmetic goes through BigDecimalUtils.mul, which takes and returns strings.
     */
    private void showPrice() {
        tvShopCount.setText(String.valueOf(num));
        // deposit_rate is multiplied by 100 to give the percentage shown in the deposit label.
        String firPice = BigDecimalUtils.mul(deposit_rate, String.valueOf(100), 1);
        // When the product has a decimal part, the last two characters are cut, so "30.0" shows as
        // 30. This relies on exactly one digit after the point.
        if (firPice.contains(".")) {
            tvDingjin.setText("订金(" + firPice.substring(0, firPice.length() - 2) + "%) : ");
        } else {
            tvDingjin.setText("订金(" + firPice + "%) : ");
        }
        // Both totals scale with num. For example, price 100.00 with num 3 gives 300, and v 5 with
        // num 3 gives 15, each as formatted by mul.
        String price1 = BigDecimalUtils.mul(price, String.valueOf(num), 2);
        String v1 = BigDecimalUtils.mul(v, String.valueOf(num), 2);

        // The amount shown is price1 times deposit_rate, which is the deposit and not the full
        // total. For example, price1 300 with a rate of 0.3 shows ¥90.
        tvAllMoney.setText("¥" + BigDecimalUtils.mul(price1, deposit_rate, 2));
        tvAllV.setText("+" + v1 + "v");
    }
}
