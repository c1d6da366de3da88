/*
 * Shows the signed-in user's after-sale and refund orders as a paged, pull-to-refresh list and
 * lets the user act on each one. initData posts the page number and status to the order query
 * service with the stored token. Its listener either replaces the list on a refresh or appends a
 * page on a load more, then settles the refresh layout and the empty view. Each row is bound by
 * TuiKuanShopAdapter, which nests a goods list per order and shows action buttons by after-sale
 * status. Those buttons open confirmation dialogs that store the row in checkPos; confirming calls
 * the adapter's function, which sends the cancel or refund request and updates the row in place.
 */
package com.mall.mallshop.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.dialog.CallDialog;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * desc : 退款界面
 */
public class TuiKuanActivity extends BaseActivity {


    /**
     * Empty-state view shown in place of the refresh layout when no orders are loaded.
     */
    private LinearLayout llNo;
    /**
     * Rows shown on screen; the same instance is handed to the adapter's constructor and to every
     * setData call, and it is cleared and refilled rather than replaced.
     */
    private ArrayList<OrderListBean.ResultBean.RecordsBean> mList;
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private TuiKuanShopAdapter tuiKuanShopAdapter;
    /**
     * 1-based page number sent as pageNum; refresh and event 12 reset it to 1, and load more
     * advances it.
     */
    private int index = 1;
    /**
     * True while a load-more request is pending, so the listener knows to append rather than
     * replace; onFinally resets it.
     */
    private boolean isLoadMore = false;
    private String orderStatus = "aftersale";
    private Bundle bundle;
    /**
     * Cleared when a load-more page comes back empty; while it is false, load more asks for the
     * same page again instead of advancing.
     */
    private boolean isHaveMore = true;
    /**
     * Phone number shown in the current call dialog, read by callListener when dialing.
     */
    private String shopPhone;
    private CallDialog callDialog;
    private NormalDialog cancelDialog;
    private NormalDialog tuikuanDialog;
    private TuiKuanRemarkDialog tuiKuanRemarkDialog;
    /**
     * Row position recorded when a confirmation dialog opens, read later by that dialog's confirm
     * handler.
     */
    private int checkPos;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);
        changeTitle("售后/退款");
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        // The adapter is built over mList before any data arrives, so the list starts empty until
        // initData answers.
        tuiKuanShopAdapter = new TuiKuanShopAdapter(mContext, R.layout.item_tuikuan, mList);
        rvInfo.setAdapter(tuiKuanShopAdapter);
        tuiKuanShopAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tapped row opens its refund detail screen, keyed by order id under "ID".
                bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getOrderId());
                startBundleActivity(TuiKuanMallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        setPullRefresher();
        // The back icon is routed to onClick below, which finishes the activity.
        ivBack.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Set before initData so the response is treated as an append. Example: on page 2
                // with more data, index becomes 3 and page 3 is requested; after an empty page
                // isHaveMore is false, so index stays and the same page is requested again.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down starts again from page one; isLoadMore stays false, so the response
                // replaces the list.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // Asks for one page of orders with status "aftersale", 20 rows a page; the stored
            // token goes in the Authentication header.
            Map<String, String> map = new HashMap<>();
            map.put("orderStatus", orderStatus);
            map.put("pageNum", String.valueOf(index));
            map.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/order/pageQuery", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderListBean>(mContext, true, OrderListBean.class) {
                // Set only when a load-more response reaches doWork; a new listener is made per
                // request, so each starts false and onFinally can tell a load more that got no
                // data.
                private boolean loaded;

                @Override
                public void doWork(OrderListBean bean) {
                    try {
                        if (isLoadMore) {
                            // Appended rows are inserted after the current last row. Example: with
                            // 20 rows shown and 20 new ones, 20 rows are inserted starting at
                            // position 20.
                            ArrayList<OrderListBean.ResultBean.RecordsBean> list = new ArrayList<>();
                            list.addAll(bean.getResult().getRecords());
                            loaded = true;
                            if (list.size() == 0) {
                                // An empty page ends paging, so the next load more will not
                                // advance index.
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int size = mList.size();
                                mList.addAll(size, list);
                                tuiKuanShopAdapter.setData(mList);
                                tuiKuanShopAdapter.notifyItemRangeInserted(size, list.size());
                            }
                        } else {
                            // A refresh replaces all rows and re-enables paging, since the whole
                            // list is fresh.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(bean.getResult().getRecords());
                            tuiKuanShopAdapter.setData(mList);
                            tuiKuanShopAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String err, boolean b) {
                    super.onFinally(jo, err, b);
                    // Exactly one of finishLoadMore and finishRefresh runs, matching the gesture
                    // that started this request, so the header or footer stops its spinner.
                    if (isLoadMore) {
                        // A failed load more returns to the page it advanced from.
                        if (!loaded && isHaveMore) {
                            // Example: load more moved index from 2 to 3 and the request failed,
                            // so index goes back to 2; after an empty page loaded is true and
                            // index is kept.
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here so a later event-driven or pull-down reload is treated as a
                    // replace.
                    isLoadMore = false;
                    // The empty view and the list swap visibility after every request, whether it
                    // succeeded or not.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    /**
     * Any event with code 12 reloads page one as a replace; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 12) {
            index = 1;
            initData();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Binds one order per row and owns function, the request that cancels a refund or applies for
     * one on a row.
     */
    class TuiKuanShopAdapter extends CommonAdapter<OrderListBean.ResultBean.RecordsBean> {

        /**
         * Separate from the activity's mList: it starts as a copy of the constructor data and,
         * once setData runs, points at the list passed in; function reads rows from it.
         */
        private List<OrderListBean.ResultBean.RecordsBean> mList = new ArrayList<>();
        private Context mContext;

        /**
         * Stores the reference only; callers still trigger the notify call themselves.
         */
        public void setData(List<OrderListBean.ResultBean.RecordsBean> mList) {
            this.mList = mList;
        }

        public TuiKuanShopAdapter(Context context, int layoutId, List<OrderListBean.ResultBean.RecordsBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        @Override
        protected void convert(ViewHolder holder, OrderListBean.ResultBean.RecordsBean dataBean, int position) {
            ImageView ivShopLogo = holder.getView(R.id.iv_shop_logo);
            GlideUtils.loadImageView(mContext, dataBean.getShopLogo(), ivShopLogo);
            holder.setText(R.id.tv_shop_name, dataBean.getShopName());
            holder.setText(R.id.tv_mall_count, "共 " + dataBean.getGoodsNum() + " 件  小计：");
            holder.setText(R.id.tv_all_price, "¥" + dataBean.getShopPriceTotal());
            // Only the exact text "0" hides the gold total; any other text, such as "0.00", is
            // shown.
            if (!dataBean.getShopVGoldTotal().equals("0")) {
                holder.setVisible(R.id.tv_yjb, true);
                holder.setText(R.id.tv_yjb, dataBean.getShopVGoldTotal());
            } else {
                holder.setVisible(R.id.tv_yjb, false);
            }
            holder.setText(R.id.tv_order_status, dataBean.getAfterSaleStatusDesc());
            // All action views are hidden first because rows are reused; without this a row could
            // keep buttons from the order bound before it. The switch then shows only what its
            // status allows, and any status other than the three cases keeps them all hidden.
            holder.setVisible(R.id.ll_function, false);
            holder.setVisible(R.id.tv_fahuo_tuiqian, false);
            holder.setVisible(R.id.tv_cancel_order, false);
            holder.setVisible(R.id.tv_call, false);
            switch (dataBean.getAfterSaleStatus()) {
                case "PASS"://同意退款，
                    holder.setVisible(R.id.ll_function, false);
                    break;
                case "REFUSE"://拒绝退款
                    // Refused requests offer applying for a refund again, cancelling, and calling
                    // the shop.
                    holder.setVisible(R.id.ll_function, true);
                    holder.setVisible(R.id.tv_fahuo_tuiqian, true);
                    holder.setVisible(R.id.tv_cancel_order, true);
                    holder.setVisible(R.id.tv_call, true);
                    break;
                case "APPLY"://待商家处理
                    // Awaiting the merchant, the row offers only cancelling and calling.
                    holder.setVisible(R.id.ll_function, true);
                    holder.setVisible(R.id.tv_cancel_order, true);
                    holder.setVisible(R.id.tv_call, true);
                    break;
            }
            // The shop header opens the shop page, keyed by SHOP_ID.
            holder.setOnClickListener(R.id.ll_shop, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bundle = new Bundle();
                    bundle.putString("SHOP_ID", dataBean.getShopId());
                    startBundleActivity(ShopActivity.class, bundle);
                }
            });
            // Each bind builds a new goods adapter over this order's goods, so the nested list
            // always matches the row just bound.
            RecyclerView rvMall = holder.getView(R.id.rv_mall);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            rvMall.setLayoutManager(linearLayoutManager);
            TuiKuanMallAdapter tuiKuanMallAdapter = new TuiKuanMallAdapter(mContext, R.layout.item_order_mall_goods, dataBean.getShopGoodsList());
            rvMall.setAdapter(tuiKuanMallAdapter);
            tuiKuanMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    bundle = new Bundle();
                    // position is the goods index, so open the order this goods list belongs to
                    bundle.putString("ID", dataBean.getOrderId());
                    startBundleActivity(TuiKuanMallInfoActivity.class, bundle);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // The click callbacks capture the bind position; the dialogs store it in checkPos for
            // function to use.
            holder.setOnClickListener(R.id.tv_fahuo_tuiqian, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initTuiKuanDialog(position);
                }
            });
            holder.setOnClickListener(R.id.tv_cancel_order, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initCancelDialog(position);
                }
            });
            holder.setOnClickListener(R.id.tv_call, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty number shows a toast instead of opening the call dialog.
                    if (TextUtils.isEmpty(dataBean.getShopTelphone())) {
                        showToast("商家电话为空");
                    } else {
                        initCallDialog(dataBean.getShopTelphone());
                    }
                }
            });
        }

        //1取消售后申请 5申请退款
        private void function(int position, int function, String cancelReason) {
            try {
                Map<String, String> map = new HashMap<>();
                // The row is looked up by position when the request is sent; the order id is the
                // only key posted.
                map.put("orderId", mList.get(position).getOrderId());
                LogUtils.e("订单ID：" + mList.get(position).getOrderId());
                // Code 1 posts to the cancel endpoint and any other code posts to applyRefund. The
                // reason is added only when non-empty, so the two confirm dialogs, which pass "",
                // send none, and only the remark dialog sends one.
                if (function == 1) {
                    mRequest = HttpUtil.create(HttpIP.IP + "v1/order/refund/cancel", map);
                } else {
                    if (!TextUtils.isEmpty(cancelReason)) {
                        map.put("cancelReason", cancelReason);
                    }
                    mRequest = HttpUtil.create(HttpIP.IP + "v1/order/applyRefund", map);
                }
                mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean bean) {
                        try {
                            if (function == 1) {
                                showToast("取消退款成功");
                                // A cancelled row leaves the list; the full redraw rebinds the
                                // rows that moved up, so their captured positions match again.
                                mList.remove(position);
                                tuiKuanShopAdapter.setData(mList);
                                tuiKuanShopAdapter.notifyDataSetChanged();
                            } else {
                                showToast("您已成功申请退款");
                                // The row is updated locally instead of reloading; rebinding it
                                // through convert shows the cancel and call buttons of APPLY.
                                mList.get(position).setAfterSaleStatus("APPLY");
                                mList.get(position).setAfterSaleStatusDesc("退款中");
                                tuiKuanShopAdapter.setData(mList);
                                tuiKuanShopAdapter.notifyItemChanged(position, "111");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinally(JSONObject jo, String err, boolean b) {
                        super.onFinally(jo, err, b);
                    }
                }, true, false);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Binds one goods line of an order: image, name, spec, count, price and v points.
     */
    class TuiKuanMallAdapter extends CommonAdapter<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> {
        /**
         * Starts as a copy of the constructor data; convert reads the bean it is given, not this
         * list.
         */
        private List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> mMallList = new ArrayList<>();


        public void setData(List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> mMallList) {
            this.mMallList = mMallList;
        }

        public TuiKuanMallAdapter(Context context, int layoutId, List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> datas) {
            super(context, layoutId, datas);
            mMallList.clear();
            mMallList.addAll(datas);
        }

        @Override
        protected void convert(ViewHolder holder, OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean bean, int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, bean.getGoodsLogo(), ivPic);
            holder.setText(R.id.tv_goods_name, bean.getGoodsName());
            holder.setText(R.id.tv_guige, bean.getSpec());
            holder.setText(R.id.tv_shop_count, "x" + bean.getNum());
            holder.setText(R.id.tv_price, "¥" + bean.getSalePrice());
            holder.setText(R.id.tv_v, "+" + bean.getCoinVpoint() + "v");
            ImageView ivMallStatus = holder.getView(R.id.iv_mall_status);
            // Same rule as the order total: the gold icon and amount show only when the text is
            // not exactly "0". INVISIBLE keeps the icon's space, so the row layout does not shift.
            if (!bean.getSaleCoinCloud().equals("0")) {
                ivMallStatus.setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);
                holder.setVisible(R.id.tv_yjb, true);
                holder.setText(R.id.tv_yjb, bean.getSaleCoinCloud());
            } else {
                ivMallStatus.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.tv_yjb, false);
            }
        }
    }


    /**
     * Records the row, then shows one shared dialog created on first use; it cannot be closed by
     * back or an outside tap, so only its two buttons end it.
     */
    private void initCancelDialog(int position) {
        checkPos = position;
        if (cancelDialog == null) {
            cancelDialog = new NormalDialog(mContext, R.style.Dialog, "确认取消退款？", cancelListener);
            cancelDialog.setCanceledOnTouchOutside(false);
            cancelDialog.setCancelable(false);
        }
        cancelDialog.show();
    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_fo://取消

                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                    }

                    break;
                case R.id.tv_dialog_shi:
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                    }
                    // The dialog is dismissed before the request; checkPos still holds the row
                    // chosen when it opened.
                    tuiKuanShopAdapter.function(checkPos, 1, "");
                    break;

            }
        }
    };



    /**
     * An empty number never reaches here, because the tv_call handler checks it first.
     */
    private void initCallDialog(String shopPhone) {
        // The dial action reads this field, so it uses the number of the most recently tapped row;
        // the dialog is rebuilt whenever that number changes.
        if (callDialog == null || !shopPhone.equals(this.shopPhone)) {
            this.shopPhone = shopPhone;
            callDialog = new CallDialog(mContext, R.style.Dialog, "联系商家", shopPhone, callListener);
            callDialog.setCanceledOnTouchOutside(false);
            callDialog.setCancelable(false);
        }
        callDialog.show();
    }

    private View.OnClickListener callListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_fo://取消
                    if (callDialog != null) {
                        callDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (callDialog != null) {
                        callDialog.dismiss();
                    }
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    break;

            }
        }
    };


    /**
     * Same pattern as initCancelDialog, used to apply for a refund again on a refused row.
     */
    private void initTuiKuanDialog(int position) {
        checkPos = position;
        if (tuikuanDialog == null) {
            tuikuanDialog = new NormalDialog(mContext, R.style.Dialog, "确认退款？", tuikuanListener);
            tuikuanDialog.setCanceledOnTouchOutside(false);
            tuikuanDialog.setCancelable(false);
        }
        tuikuanDialog.show();
    }

    private View.OnClickListener tuikuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_fo://取消
                    if (tuikuanDialog != null) {
                        tuikuanDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (tuikuanDialog != null) {
                        tuikuanDialog.dismiss();
                    }
                    // Code 5 applies for a refund without a reason.
                    tuiKuanShopAdapter.function(checkPos, 5, "");
                    break;

            }
        }
    };

    /**
     * Builds a new dialog on each call, so its text field starts empty.
     */
    private void initTuiKuanRemarkDialog(int position) {
        checkPos = position;
        tuiKuanRemarkDialog = new TuiKuanRemarkDialog(mContext, R.style.Dialog);
        tuiKuanRemarkDialog.setCanceledOnTouchOutside(false);
        tuiKuanRemarkDialog.show();
    }

    /**
     * Collects a refund reason from the user before applying.
     */
    class TuiKuanRemarkDialog extends Dialog {
        private TextView tvResetCancel, tvResetSure;
        private Activity mContext;
        private EditText etRemark;
        private String zhongcaiYuanyin;

        public TuiKuanRemarkDialog(Activity mContext, int theme) {
            super(mContext, theme);
            this.mContext = mContext;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The views exist only after setContentView, so initView must run after it.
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
                    TuiKuanRemarkDialog.this.dismiss();
                }
            });
            tvResetSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reason is trimmed; blank input shows a toast and leaves the dialog open,
                    // so nothing is sent.
                    zhongcaiYuanyin = etRemark.getText().toString().trim();
                    if (TextUtils.isEmpty(zhongcaiYuanyin)) {
                        showToast("请填写退款原因");
                        return;
                    }
                    TuiKuanRemarkDialog.this.dismiss();
                    // Applies for a refund on the row in checkPos with the typed reason.
                    tuiKuanShopAdapter.function(checkPos, 5, zhongcaiYuanyin);
                }
            });
        }
    }
}
