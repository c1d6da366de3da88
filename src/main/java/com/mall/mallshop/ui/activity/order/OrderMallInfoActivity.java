/*
 * Shows the details of one order, fetched from the server by the order id passed in the launch
 * bundle, and offers only the actions that fit the order's status. initView binds the views, reads
 * the id and wires the goods list and click handlers; initData then sends the detail request, and
 * its callback fills the address, totals and goods rows and chooses which action row to show. A
 * click either opens another screen with a bundle, or goes through a confirmation or reason dialog
 * into function, which sends one order action. On success, every action except the shipping
 * reminder broadcasts Event(12) and closes this screen. dataBean, set by the detail callback, is
 * the shared state that the shop, pay and review handlers read.
 */
package com.mall.mallshop.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.mall.mallshop.bean.OrderListBean;
import com.mall.mallshop.bean.OrderMallInfoBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderMallInfoActivity extends BaseActivity {
    private ImageView ivBack, ivShopLogo;
    private TextView tvName, tvPhone, tvIsMoren, tvAddress, tvShopName, tvOrderRemark;
    private TextView tvOrderType, tvMallCount, tvAllMoney, tvV, tvYjb;
    private TextView tvOrderNum, tvOrderTime, tvPayTime, tvPayType, tvFahuoTime;
    /**
     * Action buttons spread across the status rows; initView registers each with this activity,
     * and onClick tells them apart by view id.
     */
    private TextView tvCancelOrder, tvPay, tvFahuoTuiqian, tvTixing, tvShouhuoTuiqian, tvWuliu, tvSure, tvDelOrder, tvYipingjia, tvPingjia;
    private LinearLayout llChooseAddress, llOrderRemark, llShop, llFunction, llMallPrice;
    /**
     * One row of buttons per order status; the detail callback hides all five, then shows at most
     * one of them.
     */
    private LinearLayout llDaifukuan, llDaifahuo, llDaishouhuo, llCancel, llYiwancheng;
    private RecyclerView rvInfo;

    private OrderMallInfoAdapter orderMallInfoAdapter;
    /**
     * Backing list shared by reference with the adapter; the detail callback appends the order's
     * goods to it, and item clicks index it by adapter position.
     */
    private List<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> mList;

    /**
     * Holds the launch extras first; each navigation then replaces it with a fresh Bundle, so the
     * launch extras are not kept after the first navigation.
     */
    private Bundle bundle;
    private String orderId;
    /**
     * Shop block of the last detail response; it stays null until that request succeeds. The shop,
     * pay and review click handlers read it.
     */
    private OrderMallInfoBean.ResultBean.OrderShopDataBean dataBean;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Any event with code 16 closes this screen; every other code is ignored.
        if (event.getCode() == 16) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_mall_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvIsMoren = (TextView) findViewById(R.id.tv_is_moren);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llOrderRemark = (LinearLayout) findViewById(R.id.ll_order_remark);
        tvOrderRemark = (TextView) findViewById(R.id.tv_order_remark);
        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        ivShopLogo = (ImageView) findViewById(R.id.iv_shop_logo);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llMallPrice = (LinearLayout) findViewById(R.id.ll_mall_price);
        tvMallCount = (TextView) findViewById(R.id.tv_mall_count);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        tvV = (TextView) findViewById(R.id.tv_v);
        tvYjb = (TextView) findViewById(R.id.tv_yjb);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvFahuoTime = (TextView) findViewById(R.id.tv_fahuo_time);
        tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        llFunction = (LinearLayout) findViewById(R.id.ll_function);
        llDaifukuan = (LinearLayout) findViewById(R.id.ll_daifukuan);
        tvCancelOrder = (TextView) findViewById(R.id.tv_cancel_order);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        llDaifahuo = (LinearLayout) findViewById(R.id.ll_daifahuo);
        tvFahuoTuiqian = (TextView) findViewById(R.id.tv_fahuo_tuiqian);
        tvTixing = (TextView) findViewById(R.id.tv_tixing);
        llDaishouhuo = (LinearLayout) findViewById(R.id.ll_daishouhuo);
        tvShouhuoTuiqian = (TextView) findViewById(R.id.tv_shouhuo_tuiqian);
        tvWuliu = (TextView) findViewById(R.id.tv_wuliu);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        llYiwancheng = (LinearLayout) findViewById(R.id.ll_yiwancheng);
        tvYipingjia = (TextView) findViewById(R.id.tv_yipingjia);
        tvPingjia = (TextView) findViewById(R.id.tv_pingjia);
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        tvDelOrder = (TextView) findViewById(R.id.tv_del_order);

        // The "ID" extra is the order id; the detail request and every order action send it as
        // orderId.
        bundle = getBundle();
        orderId = bundle.getString("ID");

        changeTitle("订单详情");

        // The list is created before the adapter, so the adapter and the detail callback work on
        // the same instance.
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        // The adapter's constructor copies the list into its own field, and the list is still
        // empty at this point.
        orderMallInfoAdapter = new OrderMallInfoAdapter(mContext, R.layout.item_order_mall_goods, mList);
        rvInfo.setAdapter(orderMallInfoAdapter);
        orderMallInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A new bundle carries only the tapped goods id under "ID" to the goods detail
                // screen.
                bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getGoodsId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // All these views share one handler, onClick, which switches on the view id.
        ivBack.setOnClickListener(this);
        llShop.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvFahuoTuiqian.setOnClickListener(this);
        tvTixing.setOnClickListener(this);
        tvShouhuoTuiqian.setOnClickListener(this);
        tvWuliu.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvPingjia.setOnClickListener(this);
        tvDelOrder.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            // The detail request carries the order id as its only parameter.
            mRequest = HttpUtil.create(HttpIP.IP + "v1/order/getDetail", params);
            // The user token stored in preferences is sent in the Authentication header; function
            // sends the same header for every action.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            // The listener is typed to OrderMallInfoBean, so doWork receives the response already
            // parsed into that bean.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderMallInfoBean>(mContext, true, OrderMallInfoBean.class) {
                @Override
                public void doWork(OrderMallInfoBean orderMallInfoBean) {
                    // One catch covers the whole fill-in. A null field anywhere aborts the
                    // remaining steps, leaving those views at their previous or layout values.
                    try {
                        // Kept for the click handlers, which need the shop id, the totals, the
                        // order SN and the goods list after the response is gone.
                        dataBean = orderMallInfoBean.getResult().getOrderShopData();
                        tvOrderType.setText(orderMallInfoBean.getResult().getOrderStatusDesc());
                        // Without consignee info, the name, phone and address views keep their
                        // layout text.
                        if (orderMallInfoBean.getResult().getConsigneeInfo() != null) {
                            tvName.setText(orderMallInfoBean.getResult().getConsigneeInfo().getConsigneeName());
                            tvPhone.setText(orderMallInfoBean.getResult().getConsigneeInfo().getConsigneeMobile());
                            tvAddress.setText(orderMallInfoBean.getResult().getConsigneeInfo().getConsigneeAddress());
                        }
                        tvMallCount.setText("共 " + orderMallInfoBean.getResult().getOrderShopData().getGoodsNum() + " 件商品");
                        tvAllMoney.setText("¥" + orderMallInfoBean.getResult().getOrderShopData().getShopPriceTotal());
                        tvV.setText("+" + orderMallInfoBean.getResult().getOrderShopData().getShopVPointTotal() + "v");
                        // The value is compared as a string. "0" or an empty value hides the gold
                        // total, while "12" shows "12". "0.00" is not equal to "0", so it is
                        // shown.
                        if (!TextUtils.isEmpty(orderMallInfoBean.getResult().getOrderShopData().getShopVGoldTotal())
                                && !orderMallInfoBean.getResult().getOrderShopData().getShopVGoldTotal().equals("0")) {
                            tvYjb.setVisibility(View.VISIBLE);
                            tvYjb.setText(orderMallInfoBean.getResult().getOrderShopData().getShopVGoldTotal());
                        } else {
                            tvYjb.setVisibility(View.GONE);
                        }

                        GlideUtils.loadImageView(mContext, orderMallInfoBean.getResult().getOrderShopData().getShopLogo(), ivShopLogo);
                        tvShopName.setText(orderMallInfoBean.getResult().getOrderShopData().getShopName());
                        // The remark row is only ever made visible here, never hidden, so its
                        // state when there is no remark comes from the layout.
                        if (!TextUtils.isEmpty(orderMallInfoBean.getResult().getRemark())) {
                            llOrderRemark.setVisibility(View.VISIBLE);
                            tvOrderRemark.setText(orderMallInfoBean.getResult().getRemark());
                        }

                        // The adapter was built on this same mList, so the notify below re-reads
                        // the appended goods. setData also points the adapter's private list at
                        // mList.
                        mList.addAll(orderMallInfoBean.getResult().getOrderShopData().getShopGoodsList());
                        orderMallInfoAdapter.setData(mList);
                        orderMallInfoAdapter.notifyDataSetChanged();

                        tvOrderNum.setText("订单编号 : " + orderMallInfoBean.getResult().getOrderSN());
                        tvOrderTime.setText("下单时间 : " + orderMallInfoBean.getResult().getCreateDate());

                        // All action rows are reset first so that exactly the row matching the
                        // status stays visible. A status outside the five cases leaves none shown.
                        llDaifukuan.setVisibility(View.GONE);
                        llDaifahuo.setVisibility(View.GONE);
                        llDaishouhuo.setVisibility(View.GONE);
                        llCancel.setVisibility(View.GONE);
                        llYiwancheng.setVisibility(View.GONE);

                        // This is a switch on a String, so a null status throws here and lands in
                        // the catch above, with the action rows still hidden.
                        switch (orderMallInfoBean.getResult().getOrderStatus()) {
                            case "CONFIRM":
                                llDaifukuan.setVisibility(View.VISIBLE);
                                break;
                            // For a paid order, the pay time and payment method lines are shown
                            // along with the row for that state.
                            case "PAID_OFF":
                                llDaifahuo.setVisibility(View.VISIBLE);
                                tvPayTime.setVisibility(View.VISIBLE);
                                tvPayType.setVisibility(View.VISIBLE);
                                tvPayTime.setText("支付时间 : " + orderMallInfoBean.getResult().getPayDate());
                                tvPayType.setText("支付方式 : " + orderMallInfoBean.getResult().getPaymentWay());
                                break;
                            // For a shipped order, the ship time line is added as well, and all
                            // three time and payment lines are filled.
                            case "SHIPPED":
                                llDaishouhuo.setVisibility(View.VISIBLE);
                                tvFahuoTime.setVisibility(View.VISIBLE);
                                tvPayTime.setVisibility(View.VISIBLE);
                                tvPayType.setVisibility(View.VISIBLE);
                                tvFahuoTime.setText("发货时间 : " + orderMallInfoBean.getResult().getShipDate());
                                tvPayTime.setText("支付时间 : " + orderMallInfoBean.getResult().getPayDate());
                                tvPayType.setText("支付方式 : " + orderMallInfoBean.getResult().getPaymentWay());
                                break;
                            case "CANCELLED":
                                llCancel.setVisibility(View.VISIBLE);
                                break;
                            case "COMPLETE":
                                llYiwancheng.setVisibility(View.VISIBLE);
                                // Only the exact value "UNFINISHED" shows the review button. Any
                                // other value, null included, shows the already-reviewed label
                                // instead.
                                if ("UNFINISHED".equals(orderMallInfoBean.getResult().getOrderShopData().getCommentStatus())) {
                                    tvYipingjia.setVisibility(View.GONE);
                                    tvPingjia.setVisibility(View.VISIBLE);
                                } else {
                                    tvYipingjia.setVisibility(View.VISIBLE);
                                    tvPingjia.setVisibility(View.GONE);
                                }
                                tvFahuoTime.setVisibility(View.VISIBLE);
                                tvPayTime.setVisibility(View.VISIBLE);
                                tvPayType.setVisibility(View.VISIBLE);
                                tvFahuoTime.setText("发货时间 : " + orderMallInfoBean.getResult().getShipDate());
                                tvPayTime.setText("支付时间 : " + orderMallInfoBean.getResult().getPayDate());
                                tvPayType.setText("支付方式 : " + orderMallInfoBean.getResult().getPaymentWay());
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isOk) {
                    // Adds nothing to the base handling; it only defers to it.
                    super.onFinally(jsonObject, msg, isOk);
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
            case R.id.ll_shop:
                // A tap on the shop block before the detail response arrives does nothing.
                if (dataBean == null) {
                    break;
                }
                bundle = new Bundle();
                bundle.putString("SHOP_ID", dataBean.getShopId());
                startBundleActivity(ShopActivity.class, bundle);
                break;
            case R.id.tv_cancel_order://取消订单
                initCancelDialog();
                break;
            case R.id.tv_pay:
                bundle = new Bundle();
                // The pay screen receives the shop total, the gold total, the order SN and the
                // fixed TYPE "2", all read from dataBean.
                bundle.putString("PRICE", dataBean.getShopPriceTotal());
                bundle.putString("YUNJINBI", dataBean.getShopVGoldTotal());
                bundle.putString("ORDER_SN", dataBean.getOrderSN());
                bundle.putString("TYPE", "2");
                startBundleActivity(OrderPayActivity.class, bundle);
                break;
            // Both refund buttons open the same reason dialog; its confirm button calls function
            // with type 5 and the typed reason.
            case R.id.tv_fahuo_tuiqian:
                initTuiKuanRemarkDialog();
                break;
            case R.id.tv_shouhuo_tuiqian:
                initTuiKuanRemarkDialog();
                break;
            case R.id.tv_tixing:
                // Type 3 sends a shipping reminder; the empty remark is not used for this type.
                function(3,"");
                break;
            case R.id.tv_wuliu:
                bundle = new Bundle();
                // The logistics screen gets the order id under "ID", the same key this screen
                // reads.
                bundle.putString("ID", orderId);
                startBundleActivity(WuLiuActivity.class, bundle);
                break;
            case R.id.tv_sure:
                initSureDialog();
                break;
            case R.id.tv_pingjia:
                // Each goods item is copied into the order-list item type, carrying only the
                // skuId, logo and name, because that is the list type handed to the review screen.
                List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> tempList = new ArrayList<>();
                for (int i = 0; i < dataBean.getShopGoodsList().size(); i++) {
                    OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean bean = dataBean.getShopGoodsList().get(i);
                    OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean listBean = new OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean();
                    listBean.setSkuId(bean.getSkuId());
                    listBean.setGoodsLogo(bean.getGoodsLogo());
                    listBean.setGoodsName(bean.getGoodsName());
                    tempList.add(listBean);
                }

                Intent intent = new Intent(mContext, GoPingJiaActivity.class);
                intent.putExtra("ID", orderId);
                // ArrayList implements Serializable, so the cast holds and the list travels in the
                // intent as a serialized extra.
                intent.putExtra("MallInfo", (Serializable) tempList);
                startActivity(intent);
                break;
            case R.id.tv_del_order:
                initDelDialog();
                break;
        }
    }


    // type: 1 cancel, 2 delete, 3 remind shipping, 4 confirm receipt, otherwise refund with remark
    private void function(int type, String remark) {
        // Every action starts from the same parameter map holding the order id. Only the refund
        // branch adds a second key.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            if (type == 1) {
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/cancel", params);
            } else if (type == 2) {
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/delete", params);
            } else if (type == 3) {
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/remind", params);
            } else if (type == 4) {
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/comfirm", params);
            } else {
                params.put("cancelReason",remark);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/applyRefund", params);
            }
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            // The listener expects no response body (EmptyBean). Its last flag differs from the
            // one the detail request passes.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean response) {
                    try {
                        // type is captured from the enclosing method. Types 1, 2 and 4 and the
                        // refund branch send Event(12) and close this screen, while type 3 only
                        // shows a toast and stays open.
                        if (type == 1) {
                            showToast("取消订单成功");
                            EventBusUtil.sendEvent(new Event(12));
                            finish();
                        } else if (type == 2) {
                            showToast("删除订单成功");
                            EventBusUtil.sendEvent(new Event(12));
                            finish();
                        }else if (type == 3){
                            showToast("提醒发货成功");
                        }else if (type == 4){
                            showToast("确认收货成功");
                            EventBusUtil.sendEvent(new Event(12));
                            finish();
                        } else {
                            showToast("您已申请退款");
                            EventBusUtil.sendEvent(new Event(12));
                            finish();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isOk) {
                    super.onFinally(jsonObject, msg, isOk);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Binds one goods row from each item the base adapter passes to convert, which is a row of the
     * shared mList.
     */
    class OrderMallInfoAdapter extends CommonAdapter<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> {
        /**
         * A separate reference to the goods; the constructor fills it with a copy, and setData
         * later replaces it with the caller's list.
         */
        private List<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> mMallList = new ArrayList<>();

        public OrderMallInfoAdapter(Context context, int layoutId, List<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> datas) {
            super(context, layoutId, datas);
            mMallList.clear();
            mMallList.addAll(datas);
        }

        public void setData(List<OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean> mMallList) {
            this.mMallList = mMallList;
        }

        @Override
        protected void convert(ViewHolder holder, OrderMallInfoBean.ResultBean.OrderShopDataBean.ShopGoodsListBean bean, int position) {
            ImageView tempImage = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, bean.getGoodsLogo(), tempImage);
            holder.setText(R.id.tv_goods_name, bean.getGoodsName());
            holder.setText(R.id.tv_guige, bean.getSpec());
            holder.setText(R.id.tv_shop_count, "x" + bean.getNum());
            holder.setText(R.id.tv_price, "¥" + bean.getSalePrice());
            holder.setText(R.id.tv_v, "+" + bean.getCoinVpoint() + "v");

            ImageView ivMallStatus = holder.getView(R.id.iv_mall_status);
            // Exactly "0" hides the gold badge and hides its amount. INVISIBLE keeps the badge's
            // space in the row. Any other value shows the yjb1 image and the amount. The call is
            // made on the value itself, so it must not be null.
            if (bean.getSaleCoinCloud().equals("0")) {
                ivMallStatus.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.tv_yjb, false);
            } else {
                ivMallStatus.setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);
                holder.setVisible(R.id.tv_yjb, true);
                holder.setText(R.id.tv_yjb, bean.getSaleCoinCloud());
            }
        }
    }


    /**
     * Collects a required refund reason before the refund is sent. As an inner class, it calls the
     * activity's showToast and function directly.
     */
    class TuiKuanRemarkDialog extends Dialog {
        private Activity mContext;

        private EditText etRemark;
        private TextView tvResetCancel, tvResetSure;

        public TuiKuanRemarkDialog(Activity context, int theme) {
            super(context, theme);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The views are bound only in onCreate, which runs when the dialog is first shown, so
            // they cannot be used before show().
            this.setContentView(R.layout.dialog_tuikuan_remark);
            initView();
        }

        /**
         * Holds the trimmed reason from the last confirm tap.
         */
        private String zhongcaiYuanyin;

        private void initView() {
            etRemark = (EditText) findViewById(R.id.et_remark);
            tvResetCancel = (TextView) findViewById(R.id.tv_reset_cancel);
            tvResetSure = (TextView) findViewById(R.id.tv_reset_sure);

            tvResetCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvResetSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed, so input made only of spaces counts as empty. It is
                    // then rejected with a toast and the dialog stays open.
                    zhongcaiYuanyin = etRemark.getText().toString().trim();
                    if (TextUtils.isEmpty(zhongcaiYuanyin)) {
                        showToast("请填写退款原因");
                    } else {
                        // The dialog is dismissed before the request is sent; on success, function
                        // closes the activity as well.
                        dismiss();
                        function(5, zhongcaiYuanyin);
                    }
                }
            });
        }
    }


    /**
     * The NormalDialogs are created on first use and reused on later taps. The reason dialog is
     * rebuilt on every open.
     */
    private NormalDialog cancelDialog, delDialog, tuikuanDialog, sureDialog;
    private TuiKuanRemarkDialog tuiKuanRemarkDialog;
    /**
     * tv_dialog_fo only dismisses; tv_dialog_shi dismisses and then cancels the order through
     * function type 1. Any other id is ignored.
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
                    function(1,"");
                    break;
            }
        }
    };

    /**
     * The dialog is created only once. Turning off back-press and outside-touch cancel means only
     * its two buttons can close it.
     */
    private void initCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new NormalDialog(mContext, R.style.Dialog, "确认取消订单？", cancelListener);
            cancelDialog.setCanceledOnTouchOutside(false);
            cancelDialog.setCancelable(false);
        }
        cancelDialog.show();
    }

    /**
     * Same two-button handling as the cancel dialog, but confirming deletes the order through
     * function type 2.
     */
    private View.OnClickListener delListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_fo:
                    if (delDialog != null) {
                        delDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (delDialog != null) {
                        delDialog.dismiss();
                    }
                    function(2,"");
                    break;
            }
        }
    };

    /**
     * Created once and reused, and closable only by its buttons, like the cancel dialog.
     */
    private void initDelDialog() {
        if (delDialog == null) {
            delDialog = new NormalDialog(mContext, R.style.Dialog, "确认删除订单？", delListener);
            delDialog.setCanceledOnTouchOutside(false);
            delDialog.setCancelable(false);
        }
        delDialog.show();
    }

    /**
     * Confirming requests a refund through function type 5 with an empty reason string, so
     * cancelReason is sent as "".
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
                    function(5,"");
                    break;
            }
        }
    };

    /**
     * Follows the same lazy, reusable pattern as the other confirmation dialogs, bound to
     * tuikuanListener.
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
     * A new dialog is built on every call, so the reason field always starts empty. setCancelable
     * is left at the Dialog default, so the back key can still close it.
     */
    private void initTuiKuanRemarkDialog() {
        tuiKuanRemarkDialog = new TuiKuanRemarkDialog(mContext, R.style.Dialog);
        tuiKuanRemarkDialog.setCanceledOnTouchOutside(false);
        tuiKuanRemarkDialog.show();
    }

    /**
     * Confirming marks the order as received through function type 4; on success, the screen
     * closes.
     */
    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_fo:
                    if (sureDialog != null) {
                        sureDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (sureDialog != null) {
                        sureDialog.dismiss();
                    }
                    function(4,"");
                    break;
            }
        }
    };

    /**
     * Created once, reused, and closable only by its two buttons.
     */
    private void initSureDialog() {
        if (sureDialog == null) {
            sureDialog = new NormalDialog(mContext, R.style.Dialog, "确认收货？", sureListener);
            sureDialog.setCanceledOnTouchOutside(false);
            sureDialog.setCancelable(false);
        }
        sureDialog.show();
    }
}
