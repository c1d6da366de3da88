/*
 * Shows the signed-in user's orders as a paged list filtered by a status tab, with pull-to-refresh
 * and load-more. initData posts a page query built from orderStatus and index; its callback either
 * replaces or appends to mList, which the list shows and which OrderAdapter.function also indexes
 * by position. Each order row shows the action panel that matches the order's status.
 * State-changing actions first open a confirmation or reason dialog, which stores the row in
 * checkPos; confirming calls function, which sends the matching request and then reloads page 1 or
 * removes the row. EventBus events with certain codes also reload page 1.
 */
package com.mall.mallshop.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {

    private RecyclerView rvInfo;
    private OrderAdapter orderAdapter;
    /**
     * The list shown on screen. The adapter is built on it, and every successful load passes it to
     * setData, so after the first load OrderAdapter's own mList points to this same list.
     * Positions taken at bind time therefore index the rows being shown.
     */
    private ArrayList<OrderListBean.ResultBean.RecordsBean> mList;
    private ImageView ivBack;
    private NestedScrollView nsv;
    private LinearLayout llNo;
    private Bundle bundle;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private SmartRefreshLayout refreshLayout;
    private RadioGroup rgRecord;
    /**
     * The 1-based page number sent as pageNum. It is reset to 1 by a tab change, a
     * pull-to-refresh, a matching event, and after a successful cancel, confirm or refund.
     * Load-more raises it, and a failed load-more steps it back.
     */
    private int index = 1;
    /**
     * Set only by onLoadMore. It tells the load callback to append rather than replace, and
     * onFinally clears it after every response.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page returns zero records. While it is false, onLoadMore
     * requests the same page again instead of advancing, so later records can still be picked up.
     */
    private boolean isHaveMore = true;
    /**
     * An empty string requests all orders (rb_1). The other tabs send the status keys set in the
     * tab listener.
     */
    private String orderStatus = "";
    private NormalDialog cancelDialog, delDialog, sureDialog, tuikuanDialog;
    private TuiKuanRemarkDialog tuiKuanRemarkDialog;
    /**
     * The position of the row whose dialog is open. The dialogs are shared across rows, so this is
     * written before each show and read when the user confirms.
     */
    private int checkPos;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        rb5 = (RadioButton) findViewById(R.id.rb_5);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        nsv = (NestedScrollView) findViewById(R.id.nsv);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("我的订单");

        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        orderAdapter = new OrderAdapter(mContext, R.layout.item_order, mList);
        rvInfo.setAdapter(orderAdapter);
        // Tapping an order row opens the order detail screen, passing the order id under "ID".
        orderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getOrderId());
                startBundleActivity(OrderMallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each case sets the status filter and posts a scroll back to the top. Posting
                // runs the scroll after the current layout pass, when the refreshed list is in
                // place.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        orderStatus = "";
                        nsv.post(new Runnable() {
                            @Override
                            public void run() {
                                nsv.scrollTo(0, nsv.getTop());
                            }
                        });
                        break;
                    case R.id.rb_2:
                        orderStatus = "wait_pay";
                        nsv.post(new Runnable() {
                            @Override
                            public void run() {
                                nsv.scrollTo(0, nsv.getTop());
                            }
                        });
                        break;
                    case R.id.rb_3:
                        orderStatus = "wait_ship";
                        nsv.post(new Runnable() {
                            @Override
                            public void run() {
                                nsv.scrollTo(0, nsv.getTop());
                            }
                        });
                        break;
                    case R.id.rb_4:
                        orderStatus = "wait_rog";
                        nsv.post(new Runnable() {
                            @Override
                            public void run() {
                                nsv.scrollTo(0, nsv.getTop());
                            }
                        });
                        break;
                    case R.id.rb_5:
                        orderStatus = "wait_comment";
                        nsv.post(new Runnable() {
                            @Override
                            public void run() {
                                nsv.scrollTo(0, nsv.getTop());
                            }
                        });
                        break;
                }
                // Back to page 1 with isLoadMore false, so the response replaces the list instead
                // of appending to it.
                index = 1;
                initData();
            }
        });
        setPullRefresher();
        ivBack.setOnClickListener(this);
    }

    /**
     * Wires the header and footer of the refresh layout. Both callbacks call initData, and only
     * isLoadMore tells the response handler which of them started the request.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // This flag is set before the request, so the callback appends. Example: pages 1
                // and 2 are loaded and index is 2. A pull raises it to 3, and page 3 comes back
                // empty, so isHaveMore turns false and index stays 3. The next pull requests page
                // 3 again.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore stays false here, so the callback clears mList and refills it from
                // page 1.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Sends the current filter and page as form parameters, with a fixed page size of 20. The
        // saved user token is sent in the "Authentication" header. mRequest is a shared field that
        // function also overwrites for its own requests.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("orderStatus", orderStatus);
            map.put("pageNum", String.valueOf(index));
            map.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/order/pageQuery", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderListBean>(mContext, true, OrderListBean.class) {
                @Override
                public void doWork(OrderListBean data) {
                    try {
                        // Append path. The records are copied first so their count can be checked
                        // before anything changes. An empty page marks the end of the data and
                        // shows a toast.
                        if (isLoadMore) {
                            int x;
                            ArrayList<OrderListBean.ResultBean.RecordsBean> list = new ArrayList<>();
                            list.addAll(data.getResult().getRecords());
                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // x is where the new rows start. With 20 rows shown and 20 new
                                // records, the rows go in at 20 with count 20, and only positions
                                // 20 to 39 are bound.
                                x = mList.size();
                                mList.addAll(x, list);
                                orderAdapter.setData(mList);
                                orderAdapter.notifyItemRangeInserted(x, list.size());
                            }
                        } else {
                            // Replace path. isHaveMore is reset so that load-more works again
                            // after a refresh or a tab change has reached the end earlier.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(data.getResult().getRecords());
                            orderAdapter.setData(mList);
                            orderAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject data, String msg, boolean isSuccess) {
                    super.onFinally(data, msg, isSuccess);
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // With zero rows the whole refresh layout is hidden and llNo is shown in its
                    // place. Any row brings the list back.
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
     * EventBus delivers this on the main thread. Codes 11, 12, 13 and 16 reload page 1 with the
     * current filter, and all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 11:
            case 12:
            case 13:
            case 16:
                index = 1;
                initData();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is routed here, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    /**
     * Binds one order per row. Besides the data list held by CommonAdapter, it keeps its own
     * mList, which function uses to find the order at a position. The constructor copies the
     * initial list into it, and setData later replaces it with the activity's list.
     */
    class OrderAdapter extends CommonAdapter<OrderListBean.ResultBean.RecordsBean> {

        private List<OrderListBean.ResultBean.RecordsBean> mList = new ArrayList<>();
        private Context mContext;

        public OrderAdapter(Context context, int layoutId, List<OrderListBean.ResultBean.RecordsBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Only swaps the list reference that function reads. It does not notify, so callers notify
         * the adapter themselves afterwards.
         */
        public void setData(List<OrderListBean.ResultBean.RecordsBean> list) {
            mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, final OrderListBean.ResultBean.RecordsBean dataBean, final int position) {
            ImageView ivShop = holder.getView(R.id.iv_shop_logo);
            GlideUtils.loadImageView(mContext, dataBean.getShopLogo(), ivShop);
            holder.setText(R.id.tv_shop_name, dataBean.getShopName());
            holder.setText(R.id.tv_mall_count, "共 " + dataBean.getGoodsNum() + " 件  小计：");
            holder.setText(R.id.tv_all_price, "¥" + dataBean.getShopPriceTotal());
            // This is a string comparison, so only the exact text "0" hides the field. A total of
            // "0.00" would still be shown.
            if (!dataBean.getShopVGoldTotal().equals("0")) {
                holder.setVisible(R.id.tv_yjb, true);
                holder.setText(R.id.tv_yjb, dataBean.getShopVGoldTotal());
            } else {
                holder.setVisible(R.id.tv_yjb, false);
            }
            holder.setText(R.id.tv_order_status, dataBean.getOrderStatusDesc());
            holder.setVisible(R.id.ll_function, true);
            holder.setVisible(R.id.ll_daifukuan, false);
            holder.setVisible(R.id.ll_daifahuo, false);
            holder.setVisible(R.id.ll_daishouhuo, false);
            holder.setVisible(R.id.ll_yiwancheng, false);
            holder.setVisible(R.id.ll_cancel, false);
            switch (dataBean.getOrderStatus()) {
                //待付款
                case "CONFIRM":
                    holder.setVisible(R.id.ll_daifukuan, true);
                    break;
                //待发货
                case "PAID_OFF":
                    holder.setVisible(R.id.ll_daifahuo, true);
                    break;
                //待收货
                case "SHIPPED":
                    holder.setVisible(R.id.ll_daishouhuo, true);
                    break;
                //交易取消
                case "CANCELLED":
                    holder.setVisible(R.id.ll_cancel, true);
                    break;
                //已完成
                case "ROG":
                    holder.setVisible(R.id.ll_yiwancheng, true);
                    // A non-null commentStatus shows tv_pingjia, which opens GoPingJiaActivity
                    // below, and hides tv_yipingjia. A null commentStatus does the reverse.
                    if (dataBean.getCommentStatus() != null) {
                        holder.setVisible(R.id.tv_yipingjia, false);
                        holder.setVisible(R.id.tv_pingjia, true);
                    } else {
                        holder.setVisible(R.id.tv_yipingjia, true);
                        holder.setVisible(R.id.tv_pingjia, false);
                    }
                    break;
                default:
                    holder.setVisible(R.id.ll_function, false);
                    break;
            }
            // Tapping the shop header opens that shop, passing its id under "SHOP_ID".
            holder.setOnClickListener(R.id.ll_shop, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bundle = new Bundle();
                    bundle.putString("SHOP_ID", dataBean.getShopId());
                    startBundleActivity(ShopActivity.class, bundle);
                }
            });

            // A nested list of the order's goods. A new layout manager and a new adapter are
            // created on every bind. Tapping any goods row opens the same order detail as tapping
            // the order row itself.
            RecyclerView rvMall = holder.getView(R.id.rv_mall);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvMall.setLayoutManager(manager);
            OrderMallAdapter mallAdapter = new OrderMallAdapter(mContext, R.layout.item_order_mall_goods, dataBean.getShopGoodsList(), dataBean.getOrderId());
            rvMall.setAdapter(mallAdapter);
            mallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    bundle = new Bundle();
                    bundle.putString("ID", dataBean.getOrderId());
                    startBundleActivity(OrderMallInfoActivity.class, bundle);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // The position is captured when the row is bound. The cancel, delete, refund and
            // confirm-receipt buttons go through a dialog before function runs. The remind button
            // calls function with type 3 directly.
            holder.setOnClickListener(R.id.tv_cancel_order, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initCancelDialog(position);
                }
            });
            holder.setOnClickListener(R.id.tv_del_order, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initDelDialog(position);
                }
            });
            // Passes TYPE "2", the cash total, the second total and the order number to the
            // payment screen. The list is not reloaded here.
            holder.setOnClickListener(R.id.tv_pay, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bundle = new Bundle();
                    bundle.putString("TYPE", "2");
                    bundle.putString("PRICE", dataBean.getShopPriceTotal());
                    bundle.putString("YUNJINBI", dataBean.getShopVGoldTotal());
                    bundle.putString("ORDER_SN", dataBean.getOrderSN());//订单编号
                    startBundleActivity(OrderPayActivity.class, bundle);
                }
            });
            // Both refund buttons open the same reason dialog. The refund request is sent only
            // after a non-blank reason is entered there.
            holder.setOnClickListener(R.id.tv_fahuo_tuiqian, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initTuiKuanRemarkDialog(position);
                }
            });
            holder.setOnClickListener(R.id.tv_shouhuo_tuiqian, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initTuiKuanRemarkDialog(position);
                }
            });
            holder.setOnClickListener(R.id.tv_tixing, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    function(position, 3, "");
                }
            });
            // Opens WuLiuActivity, passing the order id under "ID".
            holder.setOnClickListener(R.id.tv_wuliu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bundle = new Bundle();
                    bundle.putString("ID", dataBean.getOrderId());
                    startBundleActivity(WuLiuActivity.class, bundle);
                }
            });
            holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initSureDialog(position);
                }
            });
            // Passes the order id and the order's goods list to the review screen. The cast needs
            // the list's runtime type to be Serializable, or it throws ClassCastException.
            holder.setOnClickListener(R.id.tv_pingjia, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GoPingJiaActivity.class);
                    intent.putExtra("ID", dataBean.getOrderId());
                    intent.putExtra("MallInfo", (Serializable) dataBean.getShopGoodsList());
                    startActivity(intent);
                }
            });
        }

        // type：1取消 2删除 3提醒发货 4确认收货 其他为申请退款
        private void function(final int position, final int type, String reason) {
            // Chooses the endpoint from type; only the refund branch adds refundReason. On
            // success, cancel, confirm and refund clear the list and reload page 1. Delete removes
            // only the row at position, and remind just shows a toast. Any exception in building
            // or handling the request is caught, and nothing is shown for it.
            try {
                HashMap<String, String> map = new HashMap<>();
                // The order is read from position when the request is built. The position must
                // still match the row the dialog was opened for.
                map.put("orderId", mList.get(position).getOrderId());
                LogUtils.e("订单ID：" + mList.get(position).getOrderId());
                if (type == 1) {
                    mRequest = HttpUtil.create(HttpIP.IP + "v1/order/cancel", map);
                } else if (type == 2) {
                    mRequest = HttpUtil.create(HttpIP.IP + "v1/order/delete", map);
                } else if (type == 3) {
                    mRequest = HttpUtil.create(HttpIP.IP + "v1/order/remind", map);
                } else if (type == 4) {
                    mRequest = HttpUtil.create(HttpIP.IP + "v1/order/comfirm", map);
                } else {
                    map.put("refundReason", reason);
                    mRequest = HttpUtil.create(HttpIP.IP + "v1/order/applyRefund", map);
                }
                // The same token header as the page query uses.
                mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean data) {
                        try {
                            if (type == 1) {
                                showToast("取消订单成功");
                                // Clearing and notifying first removes the old rows while page 1
                                // loads. isLoadMore is false here, so the response replaces the
                                // list.
                                mList.clear();
                                orderAdapter.notifyDataSetChanged();
                                index = 1;
                                initData();
                            } else if (type == 2) {
                                showToast("删除订单成功");
                                // Only the tapped row is removed and the rest stay in place. The
                                // full notify rebinds every row, which refreshes the positions
                                // captured by their click listeners.
                                mList.remove(position);
                                orderAdapter.setData(mList);
                                orderAdapter.notifyDataSetChanged();
                            } else if (type == 3) {
                                showToast("提醒发货成功");
                            } else if (type == 4) {
                                showToast("确认收货成功");
                                mList.clear();
                                orderAdapter.notifyDataSetChanged();
                                index = 1;
                                initData();
                            } else {
                                showToast("您已成功申请退款");
                                mList.clear();
                                orderAdapter.notifyDataSetChanged();
                                index = 1;
                                initData();
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Adds nothing beyond the base listener's own finishing step.
                    @Override
                    public void onFinally(JSONObject data, String msg, boolean isSuccess) {
                        super.onFinally(data, msg, isSuccess);
                    }
                }, true, true);
            } catch (Exception e) {
            }
        }

    }

    /**
     * The dialog is created once and then reused, and checkPos is updated on every call because
     * the shared listener reads it. Neither back nor an outside touch can close it, so only its
     * two buttons can.
     */
    private void initCancelDialog(int pos) {
        checkPos = pos;
        if (cancelDialog == null) {
            cancelDialog = new NormalDialog(mContext, R.style.Dialog, "确认取消订单？", cancelListener);
            cancelDialog.setCanceledOnTouchOutside(false);
            cancelDialog.setCancelable(false);
        }
        cancelDialog.show();
    }

    private void initDelDialog(int pos) {
        checkPos = pos;
        if (delDialog == null) {
            delDialog = new NormalDialog(mContext, R.style.Dialog, "确认删除订单？", delListener);
            delDialog.setCanceledOnTouchOutside(false);
            delDialog.setCancelable(false);
        }
        delDialog.show();
    }

    /**
     * Follows the same lazy, reused pattern. Confirming sends type 5 with an empty reason.
     */
    private void initTuiKuanDialog(int pos) {
        checkPos = pos;
        if (tuikuanDialog == null) {
            tuikuanDialog = new NormalDialog(mContext, R.style.Dialog, "确认退款？", tuikuanListener);
            tuikuanDialog.setCanceledOnTouchOutside(false);
            tuikuanDialog.setCancelable(false);
        }
        tuikuanDialog.show();
    }

    /**
     * Unlike the other dialogs, a new instance is built on every call, so the reason field always
     * starts empty. An outside touch does not close it, but setCancelable is not changed, so back
     * still can.
     */
    private void initTuiKuanRemarkDialog(int pos) {
        checkPos = pos;
        tuiKuanRemarkDialog = new TuiKuanRemarkDialog(mContext, R.style.Dialog);
        tuiKuanRemarkDialog.setCanceledOnTouchOutside(false);
        tuiKuanRemarkDialog.show();
    }

    /**
     * An inner class of the activity. It reads the activity's checkPos and orderAdapter and uses
     * its showToast, so it sends the refund for the row that was last recorded.
     */
    class TuiKuanRemarkDialog extends Dialog {

        private Activity mContext;
        private EditText etRemark;
        private TextView tvResetCancel, tvResetSure;
        private String zhongcaiYuanyin;

        public TuiKuanRemarkDialog(Activity context, int resId) {
            super(context, resId);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Dialog.onCreate runs when the dialog is first shown, so the views are found and
            // wired at that point.
            setContentView(R.layout.dialog_tuikuan_remark);
            initView();
        }

        private void initView() {
            etRemark = (EditText) findViewById(R.id.et_remark);
            tvResetCancel = (TextView) findViewById(R.id.tv_reset_cancel);
            tvResetSure = (TextView) findViewById(R.id.tv_reset_sure);
            etRemark.setText("");
            tvResetCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            tvResetSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reason is trimmed, so a reason made only of spaces counts as empty. In
                    // that case a toast is shown and the dialog stays open. Otherwise the dialog
                    // closes and type 5 falls through to the refund branch of function.
                    zhongcaiYuanyin = etRemark.getText().toString().trim();
                    if (TextUtils.isEmpty(zhongcaiYuanyin)) {
                        showToast("请填写退款原因");
                    } else {
                        dismiss();
                        orderAdapter.function(checkPos, 5, zhongcaiYuanyin);
                    }
                }
            });
        }
    }

    private void initSureDialog(int pos) {
        checkPos = pos;
        if (sureDialog == null) {
            sureDialog = new NormalDialog(mContext, R.style.Dialog, "确认收货？", sureListener);
            sureDialog.setCanceledOnTouchOutside(false);
            sureDialog.setCancelable(false);
        }
        sureDialog.show();
    }

    /**
     * tv_dialog_fo only closes the dialog. tv_dialog_shi closes it and sends the cancel request,
     * type 1, for checkPos.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_fo:
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                    }
                    orderAdapter.function(checkPos, 1, "");
                    break;
            }
        }
    };

    /**
     * The same button split as the cancel dialog, but confirming sends type 2 (delete).
     */
    private View.OnClickListener delListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_fo:
                    if (delDialog != null) {
                        delDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (delDialog != null) {
                        delDialog.dismiss();
                    }
                    orderAdapter.function(checkPos, 2, "");
                    break;
            }
        }
    };

    /**
     * Confirming sends type 5 with an empty reason, so refundReason is sent as an empty string.
     */
    private View.OnClickListener tuikuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_fo:
                    if (tuikuanDialog != null) {
                        tuikuanDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (tuikuanDialog != null) {
                        tuikuanDialog.dismiss();
                    }
                    orderAdapter.function(checkPos, 5, "");
                    break;
            }
        }
    };

    /**
     * Confirming sends type 4 (confirm receipt). Success clears the list and reloads page 1.
     */
    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_fo:
                    if (sureDialog != null) {
                        sureDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi:
                    if (sureDialog != null) {
                        sureDialog.dismiss();
                    }
                    orderAdapter.function(checkPos, 4, "");
                    break;
            }
        }
    };

    /**
     * Binds the goods lines of one order inside an order row. convert reads everything from the
     * item passed in. setData swaps its fields without notifying.
     */
    class OrderMallAdapter extends CommonAdapter<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> {

        private List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> mMallList = new ArrayList<>();
        private String orderId;

        public OrderMallAdapter(Context context, int layoutId, List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> datas, String orderId) {
            super(context, layoutId, datas);
            this.orderId = orderId;
            mMallList.clear();
            mMallList.addAll(datas);
        }

        public void setData(List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> list, String ordId) {
            mMallList = list;
            orderId = ordId;
        }

        @Override
        protected void convert(ViewHolder holder, OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean dataBean, int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, dataBean.getGoodsLogo(), ivPic);
            holder.setText(R.id.tv_goods_name, dataBean.getGoodsName());
            holder.setText(R.id.tv_guige, dataBean.getSpec());
            holder.setText(R.id.tv_shop_count, "x" + dataBean.getNum());
            holder.setText(R.id.tv_price, "¥" + dataBean.getSalePrice());
            // Shown as "+", then the item's coinVpoint, then "v".
            holder.setText(R.id.tv_v, "+" + dataBean.getCoinVpoint() + "v");
            ImageView ivYjbStatus = holder.getView(R.id.iv_mall_status);
            // The same exact "0" string test as the order total. The icon becomes INVISIBLE rather
            // than GONE, so it keeps its space and the row layout does not shift.
            if (!dataBean.getSaleCoinCloud().equals("0")) {
                ivYjbStatus.setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);
                holder.setVisible(R.id.tv_yjb, true);
                holder.setText(R.id.tv_yjb, dataBean.getSaleCoinCloud());
            } else {
                ivYjbStatus.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.tv_yjb, false);
            }
        }
    }

}
