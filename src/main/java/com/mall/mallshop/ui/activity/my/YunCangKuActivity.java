/*
 * Shows two paged, pull-to-refresh lists that share one empty-state view. The first three tabs
 * show an order list filtered by status, and the fourth shows a list of warehouse goods. Each list
 * keeps its own page counter, load-more flag and has-more flag. A request's success handler either
 * replaces or appends rows, and its finally handler steps back a failed page, stops the refresh
 * animation and toggles the empty view. On order rows, pay fetches agreement text, shows it, then
 * opens the payment screen. Refund asks for confirmation, sends the refund request, then reloads
 * page 1.
 */
package com.mall.mallshop.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.YunCangKuBean;
import com.mall.mallshop.bean.YunCangKuOrderBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.order.OrderPayActivity;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.ui.dialog.XieYiDialog;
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
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class YunCangKuActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private RadioGroup rgRecord;
    private RadioButton rb1,rb2,rb3,rb4;
    private SmartRefreshLayout refreshLayoutOrder;
    private RecyclerView rvOrder;
    private SmartRefreshLayout refreshLayoutCangku;
    private RecyclerView rvCangku;
    /**
     * Built lazily on the first refund click and reused afterwards; only checkPos changes between
     * uses.
     */
    private NormalDialog tuikuanDialog;

    private YunCangKuOrderAdapter yunCangKuOrderAdapter;
    private YunCangKuInfoAdapter yunCangKuInfoAdapter;
    /**
     * Sent as the "status" parameter. Tabs 1 to 3 set it to ALL, WAITPAY or WAITENTER; tab 4
     * leaves it as it was.
     */
    private String orderStatus = "ALL";
    /**
     * The same list object is handed to the adapter and to setData, and is changed in place.
     * Stored row positions (payPos, checkPos) and the refund request index into it.
     */
    private ArrayList<YunCangKuOrderBean.ResultBean.RecordsBean> mOrderList;
    /**
     * Shared by both lists, so whichever request finishes last decides whether it is visible.
     */
    private LinearLayout llNo;
    /**
     * Page numbers start at 1. Refresh, tab switches, a refund and events 11/13 reset this to 1;
     * only load-more advances it.
     */
    private int index = 1;
    /**
     * True only from onLoadMore until that request's onFinally. doWork reads it to choose append
     * over replace, and onFinally reads it to choose which animation to finish.
     */
    private boolean isLoadMore = false;
    /**
     * Turns false once a load-more page comes back empty, and onLoadMore then stops advancing
     * index. Example: page 3 returns no rows, index stays 3, and the next pull asks for page 3
     * again.
     */
    private boolean isHaveMore = true;
    /**
     * Recreated each time the agreement request succeeds, so it always shows the latest text.
     */
    private XieYiDialog xieYiDialog;
    private ArrayList<YunCangKuBean.ResultBean.RecordsBean> mCangKuList;
    /**
     * These three fields mirror index, isLoadMore and isHaveMore for the warehouse list. They
     * change only through tab 4, its pull listener and getCangKuList.
     */
    private int ckIndex = 1;
    private boolean ckIsLoadMore = false;
    private boolean ckIsHaveMore = true;
    /**
     * Both positions are captured when a row button is tapped and read later, inside the dialog
     * listeners.
     */
    private int checkPos;//选中退款的哪个item项
    private int payPos;//选中支付的哪个item项

    @Override
    public int getLayoutId() {
        return R.layout.activity_yuncangku;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        refreshLayoutOrder = (SmartRefreshLayout) findViewById(R.id.refreshLayout_order);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        refreshLayoutCangku = (SmartRefreshLayout) findViewById(R.id.refreshLayout_cangku);
        rvCangku = (RecyclerView) findViewById(R.id.rv_cangku);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        changeTitle("云仓库");
        tvHeadTitleRight.setText("易货明细");

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        mOrderList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrder.setLayoutManager(linearLayoutManager);
        yunCangKuOrderAdapter = new YunCangKuOrderAdapter(mContext, R.layout.item_taocan_order,mOrderList);
        rvOrder.setAdapter(yunCangKuOrderAdapter);

        mCangKuList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvCangku.setLayoutManager(linearLayoutManager1);
        yunCangKuInfoAdapter = new YunCangKuInfoAdapter(mContext,R.layout.item_taocan,mCangKuList);
        rvCangku.setAdapter(yunCangKuInfoAdapter);

        // Tabs 1 to 3 share the order list and differ only in the status sent. Tab 4 swaps in the
        // warehouse list and reloads it from page 1.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        orderStatus = "ALL";//全部
                        refreshLayoutOrder.setVisibility(View.VISIBLE);
                        refreshLayoutCangku.setVisibility(View.GONE);
                        // Page is reset before reloading so the new status starts at page 1.
                        // isLoadMore stays false here, so the response replaces the list instead
                        // of appending.
                        index = 1;
                        initData();
                        break;
                    case R.id.rb_2:
                        orderStatus = "WAITPAY";//待付款
                        refreshLayoutOrder.setVisibility(View.VISIBLE);
                        refreshLayoutCangku.setVisibility(View.GONE);
                        index = 1;
                        initData();
                        break;
                    case R.id.rb_3:
                        orderStatus = "WAITENTER";
                        refreshLayoutOrder.setVisibility(View.VISIBLE);
                        refreshLayoutCangku.setVisibility(View.GONE);
                        index = 1;
                        initData();
                        break;
                    case R.id.rb_4:
                        // llNo is not changed here; getCangKuList's onFinally sets it once the
                        // warehouse response arrives.
                        refreshLayoutOrder.setVisibility(View.GONE);
                        refreshLayoutCangku.setVisibility(View.VISIBLE);
                        ckIndex = 1;
                        getCangKuList();

                        break;
                }
            }
        });

        setOrderPullRefresher();
        setCangKuPullRefresher();
        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
    }

    /**
     * Sets the header and footer, then sends pull-down to a page-1 reload and pull-up to the next
     * page of the current status.
     */
    private void setOrderPullRefresher() {
        refreshLayoutOrder.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutOrder.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutOrder.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Must be set before initData, because both response callbacks read it.
                isLoadMore = true;
                // Example: with 20 rows shown, index goes 1 to 2 and page 2 is requested. If
                // onFinally gets bo false, it steps index back to 1.
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore is already false here (onFinally clears it), so this reload replaces
                // the list.
                index = 1;
                initData();
            }
        });
    }

    /**
     * Same scheme as setOrderPullRefresher, but it drives ckIndex and ckIsHaveMore and reloads
     * through getCangKuList.
     */
    private void setCangKuPullRefresher() {
        refreshLayoutCangku.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutCangku.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutCangku.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                ckIsLoadMore = true;
                if (ckIsHaveMore)
                    ckIndex++;
                getCangKuList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ckIndex = 1;
                getCangKuList();
            }
        });
    }

    @Override
    public void initData() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("status", orderStatus);
            params.put("pageNum", String.valueOf(index));
            params.put("pageSize", "20");
            // mRequest is a single shared field; every request in this class overwrites it just
            // before queuing.
            mRequest = HttpUtil.create(HttpIP.IP + "v1/vclub/vorders", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YunCangKuOrderBean>(mContext, true, YunCangKuOrderBean.class) {
                @Override
                public void doWork(YunCangKuOrderBean yunCangKuOrderBean) {
                    try {
                        // Append path: new rows go after the existing ones, and an empty page
                        // marks the end of the data.
                        if (isLoadMore) {
                            ArrayList<YunCangKuOrderBean.ResultBean.RecordsBean> objList = new ArrayList<>();
                            objList.addAll(yunCangKuOrderBean.getResult().getRecords());
                            //当返回条数为空时说明没有更多数据
                            if (objList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Example: 20 rows shown and 20 rows returned. The rows are
                                // inserted at 20 to 39, and notifyItemRangeInserted(20, 20)
                                // redraws only those.
                                int last_index = mOrderList.size();
                                mOrderList.addAll(last_index, objList);
                                yunCangKuOrderAdapter.setData(mOrderList);
                                yunCangKuOrderAdapter.notifyItemRangeInserted(last_index, objList.size());
                            }

                        } else {
                            // Replace path, used by refresh, tab switches, events and refunds. It
                            // re-enables paging because a fresh page 1 may have more pages after
                            // it.
                            isHaveMore = true;
                            if (mOrderList.size() > 0) {
                                mOrderList.clear();
                            }
                            mOrderList.addAll(yunCangKuOrderBean.getResult().getRecords());
                            yunCangKuOrderAdapter.setData(mOrderList);
                            yunCangKuOrderAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception data) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String string, boolean bo) {
                    super.onFinally(jsonObject, string, bo);
                    if (isLoadMore) {
                        if (!bo && isHaveMore)
                            index--;
                        refreshLayoutOrder.finishLoadMore();//加载完成
                    } else
                        refreshLayoutOrder.finishRefresh();
                    // Cleared here so the next request defaults to replacing the list.
                    isLoadMore = false;
                    // An empty order list hides its refresh layout and shows the shared llNo view;
                    // any rows bring the layout back.
                    if (mOrderList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayoutOrder.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayoutOrder.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);

        } catch (Exception data) {

        }

    }

    /**
     * Works like initData for the warehouse goods list: no status parameter, a different endpoint,
     * and its own counters and empty-view handling.
     */
    private void getCangKuList() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("pageNum", String.valueOf(ckIndex));
            params.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/vclub/vckGoods", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YunCangKuBean>(mContext, true, YunCangKuBean.class) {
                @Override
                public void doWork(YunCangKuBean yunCangKuBean) {
                    try {
                        if (ckIsLoadMore) {
                            ArrayList<YunCangKuBean.ResultBean.RecordsBean> objList = new ArrayList<>();
                            objList.addAll(yunCangKuBean.getResult().getRecords());
                            //当返回条数为空时说明没有更多数据
                            if (objList.size() == 0) {
                                // Example: ckIndex went to 4 and the page came back empty.
                                // ckIsHaveMore turns false, and later pulls request page 4 without
                                // advancing.
                                ckIsHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                ckIsHaveMore = true;
                                int last_index = mCangKuList.size();
                                mCangKuList.addAll(last_index, objList);
                                yunCangKuInfoAdapter.setData(mCangKuList);
                                yunCangKuInfoAdapter.notifyItemRangeInserted(last_index, objList.size());
                            }

                        } else {
                            ckIsHaveMore = true;
                            if (mCangKuList.size() > 0) {
                                mCangKuList.clear();
                            }
                            mCangKuList.addAll(yunCangKuBean.getResult().getRecords());
                            yunCangKuInfoAdapter.setData(mCangKuList);
                            yunCangKuInfoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception data) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String string, boolean bo) {
                    super.onFinally(jsonObject, string, bo);
                    // Same step-back rule as the order list: ckIndex drops by one only if bo is
                    // false and the page had been advanced.
                    if (ckIsLoadMore) {
                        if (!bo && ckIsHaveMore)
                            ckIndex--;
                        refreshLayoutCangku.finishLoadMore();//加载完成
                    } else
                        refreshLayoutCangku.finishRefresh();
                    ckIsLoadMore = false;
                    if (mCangKuList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayoutCangku.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayoutCangku.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);

        } catch (Exception data) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right:
                startActivity(YiHuoDetailActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event msg) {
        switch (msg.getCode()) {

            case 11:
            case 13:
                index = 1;
                initData();
                break;
        }
    }

    /**
     * Buttons of the agreement dialog. Cancel only closes it; agree closes it and opens the
     * payment screen for the row at payPos.
     */
    private View.OnClickListener  xieyiListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    if (xieYiDialog != null)
                        xieYiDialog.dismiss();
                    break;
                case R.id.tv_tongyi:
                    if (xieYiDialog != null)
                        xieYiDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "3");
                    // Price and sn are read from mOrderList when the button is tapped, so payPos
                    // must still point at the row that was clicked.
                    bundle.putString("PRICE", mOrderList.get(payPos).getTotalPrice());
                    bundle.putString("YUNJINBI", "0");
                    bundle.putString("ORDER_SN", mOrderList.get(payPos).getSn());
                    startBundleActivity(OrderPayActivity.class, bundle);
                    break;
            }
        }
    };

    /**
     * 支付同意协议接口
     */
    private void getCloudGoodsAgreement(int position) {
        payPos = position;
        try {
            Map<String, String> params = new HashMap<>();

            mRequest = HttpUtil.create(HttpIP.IP + "members/global/getCloudGoodsAgreement", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        xieYiDialog = new XieYiDialog(mContext, R.style.Dialog, emptyBean.getResult(), xieyiListener);
                        xieYiDialog.setCanceledOnTouchOutside(false);
                        xieYiDialog.setCancelable(false);
                        xieYiDialog.show();
                    } catch (Exception data) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String string, boolean bo) {
                    super.onFinally(jsonObject, string, bo);
                }
            }, true, true);

        } catch (Exception data) {

        }
    }

    /**
     * 申请退款
     * @param i：哪个Item项
     */
    private void initTuiKuanDialog(int i) {
        checkPos = i;
        if (tuikuanDialog == null) {
            tuikuanDialog = new NormalDialog(mContext, R.style.Dialog, "确认退款？", tuikuanListener);
            tuikuanDialog.setCanceledOnTouchOutside(false);
            tuikuanDialog.setCancelable(false);
        }
        tuikuanDialog.show();
    }

    /** 退款 */
    private View.OnClickListener tuikuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_fo:
                    if (tuikuanDialog != null)
                        tuikuanDialog.dismiss();
                    break;
                case R.id.tv_dialog_shi:
                    if (tuikuanDialog != null)
                        tuikuanDialog.dismiss();
                    yunCangKuOrderAdapter.function(checkPos, 1, "");
                    break;
            }
        }
    };

    /**
     * Binds order rows. As an inner class it reads and writes activity state directly (mOrderList,
     * index, mRequest, initData) and routes its buttons to the activity's pay and refund flows.
     */
    class YunCangKuOrderAdapter extends CommonAdapter<YunCangKuOrderBean.ResultBean.RecordsBean> {
        private Context mContext;
        /**
         * The constructor fills it with a copy of the initial rows; setData then makes it refer to
         * the activity's list itself.
         */
        private List<YunCangKuOrderBean.ResultBean.RecordsBean> mList = new ArrayList<>();

        public YunCangKuOrderAdapter(Context context, int layoutId, List<YunCangKuOrderBean.ResultBean.RecordsBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);//初始化集合
        }

        public void setData(List<YunCangKuOrderBean.ResultBean.RecordsBean> list) {
            mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, YunCangKuOrderBean.ResultBean.RecordsBean data, int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, data.getGoodsInfo().getGoodsLogo(), ivPic);
            holder.setText(R.id.tv_order_num,"订单编号："+data.getSn());
            holder.setText(R.id.tv_order_status,data.getStatusDesc());
            holder.setText(R.id.tv_taocan_name,data.getVpackageName());
            holder.setText(R.id.tv_mall_price, "商品单价：¥" + data.getGoodsInfo().getSalePrice());
            holder.setText(R.id.tv_mall_v, "+" + data.getGoodsInfo().getCoinVpoint() + "v");
            holder.setText(R.id.tv_mall_count,"商品数量："+data.getGoodsInfo().getNum());
            holder.setText(R.id.tv_taocan_num,"x"+data.getNum());
            holder.setText(R.id.tv_taocan_price, "¥" + data.getTotalPrice());
            holder.setText(R.id.tv_taocan_v, "+" + data.getTotalV() + "v");
            holder.setText(R.id.tv_shifu,"实付："+data.getActualPaymentPrice()+"元");
            // Chooses the pay-type text by service type. Example: VWAREHOUSE with depositRate "30"
            // shows the deposit rate 30%, and any other type shows full payment.
            if (data.getServiceType().equals("VWAREHOUSE")) {// 云仓库
                holder.setText(R.id.tv_pay_type,"支付方式：定金支付("+data.getDepositRate()+"%)");
            } else {
                holder.setText(R.id.tv_pay_type,"支付方式：全额支付");
            }
            if (data.getIsEntreSupport().equals("1")) {//是否可申请创业扶持金 0：否，1：是
                holder.setVisible(R.id.tv_chuangye,true);
                holder.setText(R.id.tv_chuangye,"创业扶持申请额度："+data.getEntreSupportPrice()+"元");
            } else {
                holder.setVisible(R.id.tv_chuangye,false);
            }
            // Every branch sets both buttons explicitly, because recycled ViewHolders would
            // otherwise keep the visibility left over from a previous row.
            if (data.getStatus().equals("WAITPAY")) {//待付款
                holder.setVisible(R.id.tv_fukuan,true);
                holder.setVisible(R.id.tv_tuikuan,false);
            } else if (data.getStatus().equals("WAITENTER")) {
                if (data.getIsRefundable().equals("1")){//商品可退款，0：否，1：是
                    holder.setVisible(R.id.tv_fukuan,false);
                    holder.setVisible(R.id.tv_tuikuan,true);
                } else {
                    holder.setVisible(R.id.tv_fukuan,false);
                    holder.setVisible(R.id.tv_tuikuan,false);
                }
            } else {
                holder.setVisible(R.id.tv_fukuan,false);
                holder.setVisible(R.id.tv_tuikuan,false);
            }

            // Listeners are reset on every bind so they capture this bind's position rather than
            // one from a recycled row.
            holder.setOnClickListener(R.id.tv_fukuan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCloudGoodsAgreement(position);
                }
            });
            holder.setOnClickListener(R.id.tv_tuikuan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initTuiKuanDialog(position);
                }
            });
        }

        /**
         * 申请退款
         */
        private void function(int position, int refreshStatus, String data) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", mOrderList.get(position).getSn());
                LogUtils.e("订单ID："+mOrderList.get(position).getSn());

                mRequest = HttpUtil.create(HttpIP.IP + "v1/vclub/vpackageOrders/refund", params);
                mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean data) {
                        try {
                            // Resetting index with isLoadMore false makes initData replace the
                            // whole list, so the refunded order shows its new status.
                            index = 1;
                            YunCangKuActivity.this.initData();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFinally(JSONObject jsonObject, String string, boolean bo) {
                        super.onFinally(jsonObject, string, bo);
                    }
                }, true, false);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Binds warehouse goods rows for display only; unlike the order adapter it sets no click
     * handlers.
     */
    class YunCangKuInfoAdapter extends CommonAdapter<YunCangKuBean.ResultBean.RecordsBean> {
        private Context mContext;
        private List<YunCangKuBean.ResultBean.RecordsBean> mList = new ArrayList<>();

        public YunCangKuInfoAdapter(Context context, int layoutId, List<YunCangKuBean.ResultBean.RecordsBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);//初始化集合
        }

        public void setData(List<YunCangKuBean.ResultBean.RecordsBean> list) {
            mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, YunCangKuBean.ResultBean.RecordsBean data, int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, data.getGoodsLogo(), ivPic);
            holder.setText(R.id.tv_order_num, "订单编号：" + data.getOrderSN());
            holder.setText(R.id.tv_taocan_name, data.getGoodsName());
            holder.setText(R.id.tv_order_status, data.getBarterStatusDesc());
            holder.setText(R.id.tv_mall_price, "商品单价：¥" + data.getUnitPrice());
            holder.setText(R.id.tv_mall_v, "+" + data.getUnitV() + "v");
            holder.setText(R.id.tv_taocan_price, "¥" + data.getTotalPrice());
            holder.setText(R.id.tv_taocan_v, "+" + data.getTotalV() + "v");

            holder.setText(R.id.tv_all_dingjin, "总支付定金:" + data.getTotalDeposit());
            holder.setText(R.id.tv_yifan_dingjin, "已返定金:" + data.getReturnedDeposit());
            holder.setText(R.id.tv_shengyu_kucun, "剩余库存:" + data.getStockV());
            holder.setText(R.id.tv_shengyu_num, "剩余商品个数:" + data.getStockNum());
        }
    }
}
