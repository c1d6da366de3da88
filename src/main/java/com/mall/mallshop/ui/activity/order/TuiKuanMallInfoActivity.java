/*
 * Shows one order's detail and lets the user act on its after-sale state. initView reads the order
 * id from the launch bundle, binds the views and attaches an adapter to an empty goods list.
 * initData then requests the order detail and fills the header, consignee, shop, goods list and
 * timestamps from the reply. The reply's after-sale status decides which action buttons appear.
 * The cancel, refund and call buttons each open a confirmation dialog, and confirming either calls
 * function to cancel or apply for a refund, or opens the dialer with the shop phone saved from the
 * detail reply.
 */
package com.mall.mallshop.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.OrderMallInfoBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.dialog.CallDialog;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons; the confirmation dialogs it opens are kept in
 * fields, so each is built once and then reused.
 */
public class TuiKuanMallInfoActivity extends BaseActivity {

    /**
     * View references bound in initView; they are null until initView has run, so no code may
     * touch them earlier.
     */
    private ImageView ivBack;
    private TextView tvOrderType;
    private LinearLayout llChooseAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvIsMoren;
    private TextView tvAddress;
    private LinearLayout llOrderRemark;
    private TextView tvOrderRemark;
    private LinearLayout llShop;
    private ImageView ivShopLogo;
    private TextView tvShopName;
    private RecyclerView rvInfo;
    private LinearLayout llMallPrice;
    private TextView tvMallCount;
    private TextView tvAllMoney;
    private TextView tvV;
    private TextView tvYjb;
    private TextView tvOrderNum;
    private TextView tvOrderTime;
    private TextView tvFahuoTime;
    private TextView tvPayTime;
    private TextView tvPayType;
    private LinearLayout llFunction;
    private TextView tvFahuoTuiqian;
    private TextView tvCancelOrder;
    private TextView tvCall;

    private Bundle bundle;
    /**
     * Read from the launch bundle under the key "ID", and null if no such string was put there;
     * every request in this screen sends it as orderId.
     */
    private String orderId;

    private OrderMallInfoAdapter orderMallInfoAdapter;

    /**
     * Goods list shared with the adapter, which is built over it while still empty and filled
     * later from the detail reply.
     */
    private List<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> mList;

    /**
     * Created lazily on first use and reused afterwards; each is made non-cancelable, so only its
     * own buttons close it.
     */
    private CallDialog callDialog;
    private NormalDialog cancelDialog;
    private NormalDialog tuikuanDialog;
    private TuiKuanRemarkDialog tuiKuanRemarkDialog;

    /**
     * Shop phone from the detail reply; it stays null until that reply arrives and is read by the
     * call dialog and the dial intent.
     */
    private String shopPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tuikuan_mall_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        ivBack = findViewById(R.id.iv_back);
        tvOrderType = findViewById(R.id.tv_order_type);
        llChooseAddress = findViewById(R.id.ll_choose_address);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvIsMoren = findViewById(R.id.tv_is_moren);
        tvAddress = findViewById(R.id.tv_address);
        llOrderRemark = findViewById(R.id.ll_order_remark);
        tvOrderRemark = findViewById(R.id.tv_order_remark);
        llShop = findViewById(R.id.ll_shop);
        ivShopLogo = findViewById(R.id.iv_shop_logo);
        tvShopName = findViewById(R.id.tv_shop_name);
        rvInfo = findViewById(R.id.rv_info);
        llMallPrice = findViewById(R.id.ll_mall_price);
        tvMallCount = findViewById(R.id.tv_mall_count);
        tvAllMoney = findViewById(R.id.tv_all_money);
        tvV = findViewById(R.id.tv_v);
        tvYjb = findViewById(R.id.tv_yjb);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvFahuoTime = findViewById(R.id.tv_fahuo_time);
        tvPayTime = findViewById(R.id.tv_pay_time);
        tvPayType = findViewById(R.id.tv_pay_type);
        llFunction = findViewById(R.id.ll_function);
        tvFahuoTuiqian = findViewById(R.id.tv_fahuo_tuiqian);
        tvCancelOrder = findViewById(R.id.tv_cancel_order);
        tvCall = findViewById(R.id.tv_call);

        bundle = getBundle();

        orderId = bundle.getString("ID");

        changeTitle("订单详情");

        mList = new ArrayList<>();

        // Goods rows are stacked vertically; initData fills the list later and asks the adapter to
        // redraw.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(mLinearLayoutManager);
        orderMallInfoAdapter = new OrderMallInfoAdapter(mContext, R.layout.item_order_mall_goods, mList);
        rvInfo.setAdapter(orderMallInfoAdapter);

        ivBack.setOnClickListener(this);
        llShop.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvFahuoTuiqian.setOnClickListener(this);
        tvCall.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {

            // The detail request carries only the order id, plus the user token from preferences
            // sent as the Authentication header.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("orderId", orderId);

            mRequest = HttpUtil.create(HttpIP.IP + "v1/order/getDetail", hashMap);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderMallInfoBean>(mContext, true, OrderMallInfoBean.class) {
                @Override
                public void doWork(OrderMallInfoBean orderMallInfoBean) {
                    // Any exception while filling the views is caught and dropped, so views after
                    // the failing step keep their earlier content.
                    try {

                        // Saved before any view work, so the phone is available to the call dialog
                        // even if a later step throws.
                        shopPhone = orderMallInfoBean.getResult().getShopTelphone();

                        tvOrderType.setText(orderMallInfoBean.getResult().getOrderStatusDesc());

                        // Without consignee info the name, phone and address views keep whatever
                        // text the layout gives them.
                        if (orderMallInfoBean.getResult().getConsigneeInfo() != null) {
                            tvName.setText(orderMallInfoBean.getResult().getConsigneeInfo().getConsigneeName());
                            tvPhone.setText(orderMallInfoBean.getResult().getConsigneeInfo().getConsigneeMobile());
                            tvAddress.setText(orderMallInfoBean.getResult().getConsigneeInfo().getConsigneeAddress());
                        }

                        // For goodsNum 3, shopPriceTotal 99.00 and shopVPointTotal 20 these lines
                        // show "共 3 件商品", "¥99.00" and "+20v".
                        tvMallCount.setText("共 " + orderMallInfoBean.getResult().getOrderShopData().getGoodsNum() + " 件商品");
                        tvAllMoney.setText("¥" + orderMallInfoBean.getResult().getOrderShopData().getShopPriceTotal());
                        tvV.setText("+" + orderMallInfoBean.getResult().getOrderShopData().getShopVPointTotal() + "v");
                        // The gold total is shown only when it is non-empty and not exactly the
                        // string "0". Because this is a string test, "0.00" would still be shown,
                        // while null or "" hides the view.
                        if(!TextUtils.isEmpty(orderMallInfoBean.getResult().getOrderShopData().getShopVGoldTotal())
                                && !orderMallInfoBean.getResult().getOrderShopData().getShopVGoldTotal().equals("0")){
                            tvYjb.setVisibility(View.VISIBLE);
                            tvYjb.setText(orderMallInfoBean.getResult().getOrderShopData().getShopVGoldTotal());
                        }else{
                            tvYjb.setVisibility(View.GONE);
                        }

                        GlideUtils.loadImageView(mContext, orderMallInfoBean.getResult().getOrderShopData().getShopLogo(), ivShopLogo);
                        tvShopName.setText(orderMallInfoBean.getResult().getOrderShopData().getShopName());

                        // The remark row is only ever made visible here and never hidden, so its
                        // hidden state comes from the layout.
                        if(!TextUtils.isEmpty(orderMallInfoBean.getResult().getRemark())){
                            llOrderRemark.setVisibility(View.VISIBLE);
                            tvOrderRemark.setText(orderMallInfoBean.getResult().getRemark());
                        }

                        // Goods are appended rather than replaced, so loading the detail twice
                        // into the same list would list them twice.
                        mList.addAll(orderMallInfoBean.getResult().getOrderShopData().getShopGoodsList());
                        orderMallInfoAdapter.setData(mList);
                        orderMallInfoAdapter.notifyDataSetChanged();

                        tvOrderNum.setText("订单编号 : " + orderMallInfoBean.getResult().getOrderSN());
                        tvOrderTime.setText("下单时间 : " + orderMallInfoBean.getResult().getCreateDate());
                        tvPayTime.setText("支付时间 : " + orderMallInfoBean.getResult().getPayDate());
                        tvPayType.setText("支付方式 : " + orderMallInfoBean.getResult().getPaymentWay());

                        // All action controls are reset to hidden first, so any after-sale status
                        // not matched below leaves the bar and its buttons hidden.
                        llFunction.setVisibility(View.GONE);
                        tvCancelOrder.setVisibility(View.GONE);
                        tvFahuoTuiqian.setVisibility(View.GONE);
                        tvCall.setVisibility(View.GONE);
                        
                        // APPLY offers cancel and call, REFUSE also adds the refund button, and
                        // PASS hides the bar. A null status makes this string switch throw, and
                        // the catch discards the exception, so the buttons stay hidden.
                        switch (orderMallInfoBean.getResult().getAfterSaleStatus()) {
                            case "APPLY":
                                llFunction.setVisibility(View.VISIBLE);
                                tvCancelOrder.setVisibility(View.VISIBLE);
                                tvCall.setVisibility(View.VISIBLE);
                                LogUtils.e("走这了");
                                break;
                            case "REFUSE":
                                llFunction.setVisibility(View.VISIBLE);
                                tvFahuoTuiqian.setVisibility(View.VISIBLE);
                                tvCancelOrder.setVisibility(View.VISIBLE);
                                tvCall.setVisibility(View.VISIBLE);
                                break;
                            case "PASS":
                                llFunction.setVisibility(View.GONE);
                                break;
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean status) {
                    super.onFinally(jsonObject, msg, status);
                }
            }, true, true);

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Action buttons open a confirmation dialog instead of acting at once; only back acts
        // directly, by closing the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel_order:
                initCancelDialog();
                break;
            case R.id.tv_fahuo_tuiqian:
                initTuiKuanDialog();
                break;
            case R.id.tv_call:
                initCallDialog();
                break;
        }
    }

    /**
     * sign 为 1 时取消退款，否则申请退款（remark 非空时作为退款原因提交）
     */
    private void function(int sign, String remark) {
        try {

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("orderId", orderId);
            // Both endpoints take the order id. Only the apply branch may add cancelReason, and it
            // leaves the key out when the reason is empty, so function(5, "") sends just orderId.
            if(sign == 1) {
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/refund/cancel", hashMap);
            }else{
                if(!TextUtils.isEmpty(remark)){
                    hashMap.put("cancelReason", remark);
                }
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/applyRefund", hashMap);
            }
            // Uses the same stored user token as the detail request.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        if(sign == 1) {
                            showToast("取消退款成功");
                        }else{
                            showToast("您已成功申请退款");
                        }
                        // Posts an event with code 12 before closing, so subscribers elsewhere can
                        // react; this screen does not reload its own detail.
                        EventBusUtil.sendEvent(new Event<>(12));
                        finish();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean status) {
                    super.onFinally(jsonObject, msg, status);
                }
            }, true, false);

        } catch (Exception e) {

        }
    }

    /**
     * tv_dialog_fo only dismisses; tv_dialog_shi dismisses and then sends the refund cancel
     * request with sign 1.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_fo:
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                    }
                    function(1, "");
                    break;
            }
        }
    };

    /**
     * Confirming uses ACTION_DIAL, which opens the dialer with the number filled in and needs no
     * call permission. shopPhone is read at click time, not when the dialog was built.
     */
    private View.OnClickListener callListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_fo:
                    if (callDialog != null) {
                        callDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (callDialog != null) {
                        callDialog.dismiss();
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Confirming applies for a refund with sign 5 and an empty reason, so the request goes to the
     * apply endpoint without cancelReason.
     */
    private View.OnClickListener tuikuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_fo:
                    if (tuikuanDialog != null) {
                        tuikuanDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (tuikuanDialog != null) {
                        tuikuanDialog.dismiss();
                    }
                    function(5, "");
                    break;
            }
        }
    };

    /**
     *
     * 功能: 确认取消退款的弹窗
     */
    private void initCancelDialog() {
        // Built only on the first call; later calls show the same dialog again.
        if (cancelDialog == null) {
            cancelDialog = new NormalDialog(mContext, R.style.Dialog, "确认取消退款？", cancelListener);
            cancelDialog.setCanceledOnTouchOutside(false);
            cancelDialog.setCancelable(false);
        }
        cancelDialog.show();
    }

    /**
     *
     * 功能: 联系商家的弹窗
     */
    private void initCallDialog() {
        // The dialog receives the shopPhone value current at its first build. If it is opened
        // before the detail reply, it keeps the null it got then, even after the field is set.
        if (callDialog == null) {
            callDialog = new CallDialog(mContext, R.style.Dialog, "联系商家", shopPhone, callListener);
            callDialog.setCanceledOnTouchOutside(false);
            callDialog.setCancelable(false);
        }
        callDialog.show();
    }

    /**
     *
     * 功能: 退款的弹窗
     */
    private void initTuiKuanDialog() {
        if (tuikuanDialog == null) {
            tuikuanDialog = new NormalDialog(mContext, R.style.Dialog, "确认退款？", tuikuanListener);
            tuikuanDialog.setCanceledOnTouchOutside(false);
            tuikuanDialog.setCancelable(false);
        }
        tuikuanDialog.show();
    }

    /**
     *
     * 功能: 填写退款原因的弹窗
     */
    private void initTuiKuanRemarkDialog() {
        // Unlike the other dialogs, this one is built anew on each call, so earlier input is not
        // kept. Only touch-outside is turned off, so the back key can still close it.
        tuiKuanRemarkDialog = new TuiKuanRemarkDialog(mContext, R.style.Dialog);
        tuiKuanRemarkDialog.setCanceledOnTouchOutside(false);
        tuiKuanRemarkDialog.show();
    }


    /**
     * Collects a refund reason. As an inner class, its handlers call the activity's showToast and
     * function directly.
     */
    class TuiKuanRemarkDialog extends Dialog {

        /**
         * Holds the activity passed in and shadows the outer mContext inside this dialog.
         */
        private Activity mContext;

        private EditText etRemark;
        private TextView tvResetCancel;
        private TextView tvResetSure;

        private String zhongcaiYuanyin;

        public TuiKuanRemarkDialog(Activity context, int themeResId) {
            super(context, themeResId);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The content view must be set before initView; otherwise the findViewById calls there
            // find nothing.
            setContentView(R.layout.dialog_tuikuan_remark);

            initView();
        }

        private void initView() {

            etRemark = findViewById(R.id.et_remark);
            tvResetCancel = findViewById(R.id.tv_reset_cancel);
            tvResetSure = findViewById(R.id.tv_reset_sure);

            tvResetCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvResetSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reason is trimmed, so input of only spaces counts as empty: the toast
                    // appears and the dialog stays open.
                    zhongcaiYuanyin = etRemark.getText().toString().trim();

                    if (TextUtils.isEmpty(zhongcaiYuanyin)) {
                        showToast("请填写退款原因");
                        return;
                    }

                    // The dialog closes before the request goes out; on success, function shows
                    // its own toast and closes the screen.
                    dismiss();
                    function(5, zhongcaiYuanyin);
                }
            });
        }
    }

    /**
     *
     * RecyclerView
     *
     */
    class OrderMallInfoAdapter extends CommonAdapter<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> {

        /**
         * Starts as a copy of the list given at construction; setData replaces it with the passed
         * list itself.
         */
        private List<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> mMallList = new ArrayList<>();

        public OrderMallInfoAdapter(Context context, int layoutId, List<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> datas) {
            super(context, layoutId, datas);

            mMallList.clear();
            mMallList.addAll(datas);
        }

        public void setData(List<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> datas){
            this.mMallList = datas;
        }

        /**
         * Called once per row with the entity at that position in the list given to the
         * superclass; prices and V points use the same "¥" and "+…v" formats as the order totals.
         */
        @Override
        protected void convert(ViewHolder holder, OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean entity, int position) {

            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, entity.getGoodsLogo(), ivPic);

            holder.setText(R.id.tv_goods_name, entity.getGoodsName());
            holder.setText(R.id.tv_guige, entity.getSpec());
            holder.setText(R.id.tv_shop_count, "x" + entity.getNum());

            holder.setText(R.id.tv_price, "¥" + entity.getSalePrice());
            holder.setText(R.id.tv_v, "+" + entity.getCoinVpoint() + "v");

            ImageView ivOrderStatus = holder.getView(R.id.iv_mall_status);

            // A coin value of exactly "0" hides the badge and the coin text; INVISIBLE keeps the
            // badge's space so the row layout does not shift. Any other value, for example "15",
            // shows the yjb1 badge and the text "15".
            if(entity.getSaleCoinCloud().equals("0")) {
                ivOrderStatus.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.tv_yjb, false);
            }else{
                ivOrderStatus.setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);
                holder.setVisible(R.id.tv_yjb, true);
                holder.setText(R.id.tv_yjb, entity.getSaleCoinCloud());
            }
        }
    }
}
