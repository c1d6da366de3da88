/*
 * Shows the signed-in user's cart as a list of shops, each with a nested list of goods, loaded
 * page by page from the v1/cart/cart endpoint. It also sends every select, select-all, quantity
 * and delete action to the matching v1/cart endpoint. The fragment's mList is the single data
 * source: ShopAdapter reads it, and after setData ShopAdapter's own mList field points at the same
 * list. Each change request, on success, copies totalPrice and totalCoinCloud from the response
 * into the footer, changes mList to match, and rebinds everything with notifyDataSetChanged.
 * index, isLoadMore, isHaveMore and refreshAll carry state from a user action to the network
 * callback it starts. initView must run before initData, because the views, lists and adapter are
 * created there.
 */
package com.mall.mallshop.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseFragment;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.ShopChangeBean;
import com.mall.mallshop.bean.ShopListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.order.OrderMallActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.utils.EventBusUtil;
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

/**
 * Describe:购物车
 */

public class ShopFragment extends BaseFragment {
    /**
     * Page number sent as pageNo, starting at 1. Pull-to-refresh and Event-driven reloads reset it
     * to 1; load-more raises it by one while isHaveMore is true.
     */
    private int index = 1;
    /**
     * Set only by onLoadMore. It tells doWork to append instead of replace, and tells onFinally
     * which refresh animation to finish. onFinally then clears it, so the next plain initData call
     * replaces the list.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page returns no cart items. Any non-empty load-more page, and
     * every replacing load, sets it back to true.
     */
    private boolean isHaveMore = true;
    /**
     * Set to true just before a shop-checkbox request, so that its success also marks every goods
     * item in that shop. changeShopState's success and changeMallState's success both reset it to
     * false.
     */
    private boolean refreshAll = false;
    /**
     * Scratch result of the checked-goods scan in the buy click, recomputed from false on each
     * click.
     */
    private boolean isHaveCheck = false;
    private Bundle bundle;
    /**
     * Cart totals as strings, copied from the last successful response. A coin total of exactly
     * "0" hides tvYjb.
     */
    private String price, yjb;
    private LinearLayout llNo;
    private TextView tvHeadTitleRight, tvYjb, tvPrice, tvBuy;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private CheckBox cbAll;
    private NormalDialog normalDialog;
    private ShopAdapter shopAdapter;
    /**
     * Shops in display order. Index i here is the shopPos each ShopMallAdapter uses to reach back
     * into this list.
     */
    private List<ShopListBean.ResultBean.CartItemsBean> mList;
    /**
     * skuIds of the checked goods, rebuilt on each delete-button click and read later by delMall
     * once the dialog is confirmed.
     */
    private List<String> mDelList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        tvHeadTitleRight = view.findViewById(R.id.tv_head_title_right);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvInfo = view.findViewById(R.id.rv_info);
        llNo = view.findViewById(R.id.ll_no);
        cbAll = view.findViewById(R.id.cb_all);
        tvPrice = view.findViewById(R.id.tv_price);
        tvYjb = view.findViewById(R.id.tv_yjb);
        tvBuy = view.findViewById(R.id.tv_buy);

        mDelList = new ArrayList<>();
        mList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        // The adapter is built over mList while it is still empty. Every later data change goes
        // through setData(mList) followed by a notify call.
        shopAdapter = new ShopAdapter(mContext, R.layout.item_shop, mList);
        rvInfo.setAdapter(shopAdapter);

        // Any change of the checked state reaches the server, including changes made in code.
        // Event code 17's setChecked(false) therefore also sends changeAllState(false) when the
        // box was checked.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                changeAllState(b);
            }
        });
        setPullRefresher();

        tvHeadTitleRight.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    /**
     * Wires SmartRefreshLayout. A pull reloads page 1 and replaces the list; a load-more fetches
     * the next page and appends it.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging without touching isLoadMore, so doWork clears mList and fills it
                // from the response.
                index = 1;
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // When the previous load-more came back empty, the same page number is requested
                // again instead of moving past it.
                if (isHaveMore) {
                    index = index + 1;
                }
                initData();
            }
        });
    }

    /**
     * Requests one page of 60 cart entries with the stored user token in the Authentication
     * header. The response either replaces or extends mList and refreshes the footer totals. The
     * listener's onFinally then stops the refresh animation and switches between the list and the
     * empty view. Exceptions thrown while building or queuing the request are caught and ignored,
     * so nothing is sent in that case.
     */
    @Override
    public void initData() {
        try {
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("pageNo", String.valueOf(index));
            requestParams.put("pageSize", "60");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/cart/cart", requestParams);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopListBean>(mContext, true, ShopListBean.class) {
                @Override
                public void doWork(ShopListBean dataBean) {
                    try {
                        // Load-more branch: append the page. Replace branch: drop the current rows
                        // and show only this page.
                        if (isLoadMore) {
                            List<ShopListBean.ResultBean.CartItemsBean> addList = new ArrayList<>();
                            addList.addAll(dataBean.getResult().getCartItems());
                            // An empty page ends paging. isHaveMore=false stops onLoadMore from
                            // advancing index, and onFinally keeps index where it is.
                            if (addList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Inserting at the current size appends. For example, 3 shops plus
                                // a page of 2 gives inserted positions 3 and 4, which is the range
                                // passed to notifyItemRangeInserted.
                                int startPos = mList.size();
                                mList.addAll(startPos, addList);
                                shopAdapter.setData(mList);
                                shopAdapter.notifyItemRangeInserted(startPos, addList.size());
                            }
                        } else {
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(dataBean.getResult().getCartItems());
                            shopAdapter.setData(mList);
                            shopAdapter.notifyDataSetChanged();
                        }

                        // Totals come from the server rather than being summed locally, so they
                        // cover the whole cart and not just the rows shown.
                        price = dataBean.getResult().getTotalPrice();
                        yjb = dataBean.getResult().getTotalCoinCloud();
                        tvPrice.setText("¥" + price);
                        if (!yjb.equals("0")) {
                            tvYjb.setVisibility(View.VISIBLE);
                            tvYjb.setText(yjb);
                        } else {
                            tvYjb.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jObject, String msg, boolean isQuit) {
                    super.onFinally(jObject, msg, isQuit);
                    // After a load-more, when isQuit is false and isHaveMore is still true, index
                    // goes back down by one. An empty page has already set isHaveMore to false, so
                    // its index is kept.
                    if (isLoadMore) {
                        if (!isQuit && isHaveMore) {
                            index = index - 1;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here, after the branch above has read it, so the next request
                    // defaults to replacing the list.
                    isLoadMore = false;
                    // With zero shops the empty-state layout replaces the RecyclerView, whether or
                    // not the request succeeded.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_title_right:
                // Collects the skuId of each checked goods item across all shops. Checked means
                // getChecked()==1, and a checked shop row alone adds nothing.
                mDelList.clear();
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mList.get(i).getGoodsList().size(); j++) {
                        if (mList.get(i).getGoodsList().get(j).getChecked() == 1) {
                            mDelList.add(mList.get(i).getGoodsList().get(j).getSkuId());
                        }
                    }
                }
                LogUtils.e("要删除的商品数量：" + mDelList.size() + ",商品ID：" + mDelList.toString());
                // The confirmation dialog cannot be cancelled by touch or back press, so it closes
                // only through delListener's cancel button or delMall's success.
                if (mDelList.size() > 0) {
                    // rebuilt each time so the message shows the current count
                    normalDialog = new NormalDialog(mContext, R.style.Dialog, "确定删除这" + mDelList.size() + "件商品吗？", delListener);
                    normalDialog.setCanceledOnTouchOutside(false);
                    normalDialog.setCancelable(false);
                    normalDialog.show();
                }
                break;
            case R.id.tv_buy:
                if (mList.size() < 1) {
                    showToast("没有可下单的商品");
                    return;
                }
                // Ordering needs at least one checked goods item. Only TYPE "1" is passed on, not
                // the chosen items.
                isHaveCheck = false;
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mList.get(i).getGoodsList().size(); j++) {
                        if (mList.get(i).getGoodsList().get(j).getChecked() == 1) {
                            isHaveCheck = true;
                        }
                    }
                }
                if (!isHaveCheck) {
                    showToast("请选择要下单的商品");
                    return;
                }
                bundle = new Bundle();
                bundle.putString("TYPE", "1");
                startBundleActivity(OrderMallActivity.class, bundle);
                break;
        }
    }

    /**
     * Sends the collected skuIds as one comma-joined productList, then reloads page 1 so the
     * removed rows disappear. It relies on mDelList being non-empty, which the delete click
     * guarantees before showing the dialog. With an empty list, substring(0, -1) would throw
     * inside the try and no request would be sent.
     */
    private void delMall() {
        try {
            // Joining with a trailing comma and cutting off the last character turns ["a","b"]
            // into "a,b," and then into "a,b".
            StringBuilder goodsIdsBuilder = new StringBuilder();
            for (int i = 0; i < mDelList.size(); i++) {
                goodsIdsBuilder.append(mDelList.get(i) + ",");
            }
            String goodsIds = goodsIdsBuilder.toString();
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("productList", goodsIds.substring(0, goodsIds.length() - 1));
            mRequest = HttpUtil.create(HttpIP.IP + "v1/cart/deteleProductArray", requestParams);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopChangeBean>(mContext, true, ShopChangeBean.class) {
                @Override
                public void doWork(ShopChangeBean dataBean) {
                    try {
                        // Each successful cart change in this fragment broadcasts Event code 19.
                        // The Event handler below does not handle 19, so this fragment does not
                        // reload itself because of it.
                        EventBusUtil.sendEvent(new Event<String>(19));
                        price = dataBean.getResult().getTotalPrice();
                        yjb = dataBean.getResult().getTotalCoinCloud();
                        tvPrice.setText("¥" + price);
                        if (!yjb.equals("0")) {
                            tvYjb.setVisibility(View.VISIBLE);
                            tvYjb.setText(yjb);
                        } else {
                            tvYjb.setVisibility(View.GONE);
                        }
                        // The dialog is closed only after the server confirms. If the request
                        // fails it stays open.
                        if (normalDialog != null) {
                            normalDialog.dismiss();
                        }
                        // Resetting index before initData makes the reload start again from the
                        // first page.
                        index = 1;
                        initData();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jObject, String msg, boolean isQuit) {
                    super.onFinally(jObject, msg, isQuit);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Sets every item in the cart as checked (1) or unchecked (0) on the server. After success it
     * writes the same value into every shop and every goods item in mList, so the rows match the
     * server without a reload.
     */
    private void changeAllState(final boolean state) {
        try {
            Map<String, String> requestParams = new HashMap<>();
            if (state) {
                requestParams.put("checked", "1");
            } else {
                requestParams.put("checked", "0");
            }

            mRequest = HttpUtil.create(HttpIP.IP + "v1/cart/changeAllChecked", requestParams);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopChangeBean>(mContext, true, ShopChangeBean.class) {
                @Override
                public void doWork(ShopChangeBean dataBean) {
                    try {
                        EventBusUtil.sendEvent(new Event<String>(19));
                        price = dataBean.getResult().getTotalPrice();
                        yjb = dataBean.getResult().getTotalCoinCloud();
                        tvPrice.setText("¥" + price);
                        if (!yjb.equals("0")) {
                            tvYjb.setVisibility(View.VISIBLE);
                            tvYjb.setText(yjb);
                        } else {
                            tvYjb.setVisibility(View.GONE);
                        }
                        int check;
                        if (state) {
                            check = 1;
                        } else {
                            check = 0;
                        }
                        // Both levels are updated because shop rows and goods rows each bind their
                        // checkbox from their own checked field.
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setChecked(check);
                            for (int j = 0; j < mList.get(i).getGoodsList().size(); j++) {
                                mList.get(i).getGoodsList().get(j).setChecked(check);
                            }
                        }
                        shopAdapter.setData(mList);
                        shopAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jObject, String msg, boolean isQuit) {
                    super.onFinally(jObject, msg, isQuit);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Binds one shop row: its logo, name and shop checkbox. It also builds a fresh ShopMallAdapter
     * over that shop's goods on every bind, and tapping the shop opens ShopActivity with SHOP_ID.
     */
    class ShopAdapter extends CommonAdapter<ShopListBean.ResultBean.CartItemsBean> {
        /**
         * Starts as a copy of the constructor list. After the first setData it is the fragment's
         * mList itself, which is the list changeShopState reads and edits by position.
         */
        private List<ShopListBean.ResultBean.CartItemsBean> mList = new ArrayList<>();

        public ShopAdapter(Context context, int layoutId, List<ShopListBean.ResultBean.CartItemsBean> datas) {
            super(context, layoutId, datas);
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Keeps a reference and does not copy, so later edits to the fragment's list are seen here
         * without another call.
         */
        public void setData(List<ShopListBean.ResultBean.CartItemsBean> data) {
            this.mList = data;
        }

        @Override
        protected void convert(ViewHolder holder, final ShopListBean.ResultBean.CartItemsBean dataBean, final int position) {
            ImageView ivShopLogo = holder.getView(R.id.iv_shop_logo);
            GlideUtils.loadImageView(mContext, dataBean.getShopLogo(), ivShopLogo);
            holder.setText(R.id.tv_shop_name, dataBean.getShopName());

            // A click listener is used instead of a checked-change listener, so writing the bound
            // state here never sends a request.
            final CheckBox checkBox = holder.getView(R.id.cb_shop);
            checkBox.setChecked(dataBean.getChecked() == 1);
            // Sends the current checked value. changeShopState flips it, and refreshAll=true makes
            // that flip cascade to the shop's goods.
            holder.setOnClickListener(R.id.cb_shop, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshAll = true;
                    changeShopState(dataBean.getChecked(), dataBean.getShopId(), checkBox, position);
                }
            });

            // A new inner adapter per bind carries this row's position as shopPos. Its callbacks
            // can then reach the shop in the fragment's mList.
            RecyclerView rvMall = holder.getView(R.id.rv_mall);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvMall.setLayoutManager(layoutManager);
            rvMall.setAdapter(new ShopMallAdapter(mContext, R.layout.item_shop_mall, dataBean.getGoodsList(), position));

            holder.setOnClickListener(R.id.ll_shop, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SHOP_ID", dataBean.getShopId());
                    startBundleActivity(ShopActivity.class, bundle);
                }
            });
        }

        /**
         * Toggles one shop's checked state on the server: a current value of 0 sends "1", and any
         * other value sends "0". On success the local value is set to the opposite of checked. For
         * example, checked=0 sends "1" and then sets the shop, and with refreshAll set each of its
         * goods, to 1.
         */
        private void changeShopState(final int checked, String shopId, final CheckBox checkBox, final int position) {
            try {
                Map<String, String> requestParams = new HashMap<>();
                if (checked == 0) {
                    requestParams.put("checked", "1");
                } else {
                    requestParams.put("checked", "0");
                }
                requestParams.put("shopId", shopId);

                mRequest = HttpUtil.create(HttpIP.IP + "v1/cart/changeShopChecked", requestParams);
                mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopChangeBean>(mContext, true, ShopChangeBean.class) {
                    @Override
                    public void doWork(ShopChangeBean dataBean) {
                        try {
                            EventBusUtil.sendEvent(new Event<String>(19));
                            price = dataBean.getResult().getTotalPrice();
                            yjb = dataBean.getResult().getTotalCoinCloud();
                            tvPrice.setText("¥" + price);
                            if (!yjb.equals("0")) {
                                tvYjb.setVisibility(View.VISIBLE);
                                tvYjb.setText(yjb);
                            } else {
                                tvYjb.setVisibility(View.GONE);
                            }
                            int check;
                            if (checked == 1) {
                                check = 0;
                            } else {
                                check = 1;
                            }
                            mList.get(position).setChecked(check);
                            // The goods are changed only when the request came from a
                            // shop-checkbox tap. The flag is then cleared so later changes do not
                            // cascade.
                            if (refreshAll) {
                                for (int i = 0; i < mList.get(position).getGoodsList().size(); i++) {
                                    mList.get(position).getGoodsList().get(i).setChecked(check);
                                }
                                refreshAll = false;
                            }
                            shopAdapter.setData(mList);
                            shopAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinally(JSONObject jObject, String msg, boolean isQuit) {
                        super.onFinally(jObject, msg, isQuit);
                    }
                }, true, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Binds the goods of one shop: picture, name, spec, quantity, price, v points, and coin price
     * when it is not "0". Its checkbox and plus/minus buttons send per-sku changes, and successful
     * responses update the goods item at [shopPos][position] in the fragment's mList.
     */
    class ShopMallAdapter extends CommonAdapter<ShopListBean.ResultBean.CartItemsBean.GoodsListBean> {
        private List<ShopListBean.ResultBean.CartItemsBean.GoodsListBean> mMallList = new ArrayList<>();
        private int shopPos;

        /**
         * shopPos is the outer row position. The callbacks need it to find this shop's goods
         * inside the fragment's mList.
         */
        public ShopMallAdapter(Context context, int layoutId, List<ShopListBean.ResultBean.CartItemsBean.GoodsListBean> datas, int shopPos) {
            super(context, layoutId, datas);
            mMallList.clear();
            mMallList.addAll(datas);
            this.shopPos = shopPos;
        }

        public void setData(List<ShopListBean.ResultBean.CartItemsBean.GoodsListBean> data) {
            this.mMallList = data;
        }

        @Override
        protected void convert(ViewHolder holder, final ShopListBean.ResultBean.CartItemsBean.GoodsListBean dataBean, final int position) {
            ImageView ivMall = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, dataBean.getGoodsLogo(), ivMall);
            holder.setText(R.id.tv_name, dataBean.getGoodsName());
            holder.setText(R.id.tv_guige,dataBean.getSpec());
            holder.setText(R.id.tv_shop_count, String.valueOf(dataBean.getNum()));
            holder.setText(R.id.tv_price, "¥" + dataBean.getSalePrice());
            holder.setText(R.id.tv_v, "+" + dataBean.getCoinVpoint() + "v");
            ImageView ivStatus = holder.getView(R.id.iv_mall_status);
            // A coin sale price of exactly "0" hides both the coin icon and its text. Any other
            // string shows them.
            if (!dataBean.getSaleCoinCloud().equals("0")) {
                ivStatus.setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);
                holder.setVisible(R.id.tv_yjb, true);
                holder.setText(R.id.tv_yjb, dataBean.getSaleCoinCloud());
            } else {
                ivStatus.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.tv_yjb, false);
            }

            // Tapping the goods area opens MallInfoActivity with the goods id. It reuses the
            // fragment's shared bundle field.
            holder.setOnClickListener(R.id.ll_mall, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle = new Bundle();
                    bundle.putString("ID", dataBean.getGoodsId());
                    startBundleActivity(MallInfoActivity.class, bundle);
                }
            });

            // The bound state is written before this item's listener is attached, so that write
            // does not call changeMallState for this item.
            final CheckBox checkBox = holder.getView(R.id.cb_mall);
            checkBox.setChecked(dataBean.getChecked() == 1);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    changeMallState(b, dataBean.getSkuId(), checkBox, shopPos, position);
                }
            });

            // The quantity never goes below 1 from this button. At 1 it shows a toast and sends
            // nothing; otherwise it requests num-1.
            holder.setOnClickListener(R.id.iv_jian, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num;
                    if (dataBean.getNum() == 1) {
                        showToast("不能再减了");
                        return;
                    } else {
                        num = dataBean.getNum() - 1;
                    }
                    changeMallNum(num, dataBean.getSkuId(), shopPos, position);
                }
            });

            // No upper limit is checked here. The new quantity is sent and applied locally only if
            // the server call succeeds.
            holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num = dataBean.getNum() + 1;
                    changeMallNum(num, dataBean.getSkuId(), shopPos, position);
                }
            });
        }

        /**
         * Sends the new quantity as Num for one skuId. After success it stores num on the goods
         * item at [shopPos][position] in the fragment's mList, and rebinds so the count and totals
         * refresh together.
         */
        private void changeMallNum(final int num, String skuId, final int shopPos, final int position) {
            try {
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("Num", String.valueOf(num));
                requestParams.put("skuId", skuId);

                mRequest = HttpUtil.create(HttpIP.IP + "v1/cart/changeProductNum", requestParams);
                mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopChangeBean>(mContext, true, ShopChangeBean.class) {
                    @Override
                    public void doWork(ShopChangeBean dataBean) {
                        try {
                            EventBusUtil.sendEvent(new Event<String>(19));
                            price = dataBean.getResult().getTotalPrice();
                            yjb = dataBean.getResult().getTotalCoinCloud();
                            tvPrice.setText("¥" + price);
                            if (!yjb.equals("0")) {
                                tvYjb.setVisibility(View.VISIBLE);
                                tvYjb.setText(yjb);
                            } else {
                                tvYjb.setVisibility(View.GONE);
                            }
                            mList.get(shopPos).getGoodsList().get(position).setNum(num);
                            shopAdapter.setData(mList);
                            shopAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinally(JSONObject jObject, String msg, boolean isQuit) {
                        super.onFinally(jObject, msg, isQuit);
                    }
                }, true, true);
            } catch (Exception e) {
            }
        }

        /**
         * Sets one goods item checked or unchecked on the server. After success it updates that
         * item and recomputes the shop's checked flag from all of that shop's goods.
         */
        private void changeMallState(final boolean state, String skuId, final CheckBox checkBox, final int shopPos, final int mallPos) {
            try {
                Map<String, String> requestParams = new HashMap<>();
                if (state) {
                    requestParams.put("checked", "1");
                } else {
                    requestParams.put("checked", "0");
                }
                requestParams.put("skuId", skuId);

                mRequest = HttpUtil.create(HttpIP.IP + "v1/cart/changeChecked", requestParams);
                mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopChangeBean>(mContext, true, ShopChangeBean.class) {
                    @Override
                    public void doWork(ShopChangeBean dataBean) {
                        try {
                            EventBusUtil.sendEvent(new Event<String>(19));
                            price = dataBean.getResult().getTotalPrice();
                            yjb = dataBean.getResult().getTotalCoinCloud();
                            tvPrice.setText("¥" + price);
                            if (!yjb.equals("0")) {
                                tvYjb.setVisibility(View.VISIBLE);
                                tvYjb.setText(yjb);
                            } else {
                                tvYjb.setVisibility(View.GONE);
                            }
                            // A goods-level change never cascades, so any pending shop-level flag
                            // is cleared.
                            refreshAll = false;
                            int check;
                            if (state) {
                                check = 1;
                            } else {
                                check = 0;
                            }
                            mList.get(shopPos).getGoodsList().get(mallPos).setChecked(check);
                            // Starts at -1. Once any item is 0 it stays 0, otherwise it becomes 1.
                            // For example, [1,0,1] gives 1, then 0, then 0. For [1,1] the result
                            // is 1, and an empty goods list keeps -1.
                            int isAll = -1;
                            for (int i = 0; i < mList.get(shopPos).getGoodsList().size(); i++) {
                                if (mList.get(shopPos).getGoodsList().get(i).getChecked() == 0 || isAll == 0) {
                                    isAll = 0;
                                } else {
                                    isAll = 1;
                                }
                            }
                            // The shop checkbox shows checked only when this value is 1, so it
                            // shows checked only when every goods item is checked.
                            mList.get(shopPos).setChecked(isAll);
                            shopAdapter.setData(mList);
                            shopAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinally(JSONObject jObject, String msg, boolean isQuit) {
                        super.onFinally(jObject, msg, isQuit);
                    }
                }, true, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles the two buttons of the delete dialog. tv_dialog_shi starts delMall, and delMall
     * closes the dialog on success. tv_dialog_fo closes the dialog without sending anything.
     */
    private View.OnClickListener delListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_shi:
                    delMall();
                    break;
                case R.id.tv_dialog_fo:
                    if (normalDialog != null) {
                        normalDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Reacts to EventBus events on the main thread, and ignores codes not listed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        int code = event.getCode();
        switch (code) {
            // Code 17 unchecks select-all. Through the cbAll listener this also sends
            // changeAllState(false) if the box was checked.
            case 17:
                cbAll.setChecked(false);
                break;
            // These codes empty the shown list at once, then reload from page 1 as a replacing
            // load.
            case 10:
            case 11:
            case 4:
            case 13:
                if (mList.size() > 0) {
                    mList.clear();
                    shopAdapter.notifyDataSetChanged();
                }
                index = 1;
                initData();
                break;
        }
    }
}
