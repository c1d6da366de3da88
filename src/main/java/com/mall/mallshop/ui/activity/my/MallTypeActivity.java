/*
 * Lists the goods of one shop category in a paged, pull-to-refresh list and lets the user take an
 * item off sale. initView reads the category id and title from the launch bundle, wires the list
 * to AddMallAdapter and hooks refresh and load-more to initData, which fetches page index with 20
 * items per page. The shared fields index, isLoadMore and isHaveMore steer each request: doWork
 * either replaces or appends to mList, and onFinally settles the page counter, stops the spinner
 * and toggles the empty view. Tapping tv_xiajia on a row calls delMall, which removes that item
 * from mList after the server confirms.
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

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.MallTypeListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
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

import org.json.JSONObject;

public class MallTypeActivity extends BaseActivity {

    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private List<MallTypeListBean.ResultBean> mList;
    private AddMallAdapter addMallAdapter;

    private Bundle bundle;
    private LinearLayout llNo;
    /**
     * 1-based page number sent as pageNo; it is changed only by refresh, load-more and the
     * rollback in onFinally.
     */
    private int index = 1;
    /**
     * True while a load-more request is pending, so doWork appends instead of replacing; onFinally
     * resets it after every response.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more page comes back empty; while it is false, load-more asks for the
     * same page again instead of advancing.
     */
    private boolean isHaveMore = true;
    private String name;

    /**
     * Category id taken from the bundle's SHOP_ID key and sent to the server as shopCatId.
     */
    private String shopCatId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        bundle = getBundle();
        shopCatId = bundle.getString("SHOP_ID");
        name = bundle.getString("NAME");

        changeTitle(name);

        mList = new ArrayList<>();
        LinearLayoutManager mgr = new LinearLayoutManager(mContext);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(mgr);
        // The adapter is built over the same mList that initData and delMall change; those methods
        // then notify the adapter of what changed.
        addMallAdapter = new AddMallAdapter(mContext, R.layout.item_add_mall, mList);
        rvInfo.setAdapter(addMallAdapter);
        setPullRefresher();


        ivBack.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: with page 3 loaded, index becomes 4; if an earlier load-more found
                // nothing, index stays put and the last page is requested again.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1; isLoadMore stays false, so doWork replaces the whole
                // list.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("shopCatId", shopCatId);
            map.put("pageNo", String.valueOf(index));
            map.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "members/diyshop/getGoodsByShopCategory", map);
            // The stored user token goes in the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallTypeListBean>(mContext, true, MallTypeListBean.class) {
                @Override
                public void doWork(MallTypeListBean mallTypeListBean) {
                    try {
                        // In the load-more branch an empty page marks the end and shows a toast;
                        // otherwise the rows are appended at the old end and only that range is
                        // announced, e.g. 20 existing rows plus 20 new ones gives
                        // notifyItemRangeInserted(20, 20).
                        if (isLoadMore) {
                            List<MallTypeListBean.ResultBean> newList = new ArrayList<>();
                            newList.addAll(mallTypeListBean.getResult());

                            if (newList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int positionStart = mList.size();
                                mList.addAll(positionStart, newList);
                                addMallAdapter.setData(mList);
                                addMallAdapter.notifyItemRangeInserted(positionStart, newList.size());
                            }

                        } else {
                            // The refresh branch resets isHaveMore, swaps the list contents and
                            // redraws everything.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(mallTypeListBean.getResult());
                            addMallAdapter.setData(mList);
                            addMallAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSucceed) {
                    super.onFinally(jsonObject, msg, isSucceed);
                    if (isLoadMore) {
                        // Undoes the index++ from onLoadMore when the request failed, e.g. 4 back
                        // to 3, so a retry asks for the same page; when isHaveMore is false index
                        // was never advanced, so nothing is undone.
                        if (!isSucceed && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // Runs after every response: an empty mList shows llNo and hides the refresh
                    // layout, otherwise the reverse.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Binds one goods row per item and sends clicks on that row's tv_xiajia back to delMall with
     * the row position.
     */
    class AddMallAdapter extends CommonAdapter<MallTypeListBean.ResultBean> {

        private Context mContext;
        private List<MallTypeListBean.ResultBean> mList = new ArrayList<>();

        public AddMallAdapter(Context context, int layoutId, List<MallTypeListBean.ResultBean> data) {
            super(context, layoutId, data);
            this.mContext = context;
            mList.clear();
            mList.addAll(data);
        }

        public void setData(List<MallTypeListBean.ResultBean> data) {
            mList = data;
        }

        @Override
        protected void convert(ViewHolder holder, MallTypeListBean.ResultBean resultBean, int position) {

            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, resultBean.getThumb(), ivPic);

            holder.setText(R.id.tv_name, resultBean.getGoodsName());

            holder.setText(R.id.tv_price, "¥" + resultBean.getMktPrice());

            holder.setText(R.id.tv_v, "+" + resultBean.getCoinVpoint() + "v");

            // tv_ysm shows the saleCoinCloud value unless that value is exactly "0".
            if (!resultBean.getSaleCoinCloud().equals("0")) {
                holder.setVisible(R.id.tv_ysm, true);
                holder.setText(R.id.tv_ysm, resultBean.getSaleCoinCloud());
            } else {
                holder.setVisible(R.id.tv_ysm, false);
            }

            // market_enable "YES" shows tv_xiajia and hides tv_shangjia; any other value does the
            // reverse, so exactly one of the two is visible.
            if (resultBean.getMarket_enable().equals("YES")) {
                holder.setVisible(R.id.tv_xiajia, true);
                holder.setVisible(R.id.tv_shangjia, false);
            } else {
                holder.setVisible(R.id.tv_xiajia, false);
                holder.setVisible(R.id.tv_shangjia, true);
            }


            // Only tv_xiajia gets a listener; the position bound here is used by delMall as an
            // index into the activity's mList.
            holder.setOnClickListener(R.id.tv_xiajia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delMall(position);
                }
            });

        }

    }

    private void delMall(final int item) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // The bean is captured before the request, so the success handler removes that exact
            // object rather than whatever sits at the index later.
            final MallTypeListBean.ResultBean delBean = mList.get(item);
            map.put("goodsId", delBean.getGoodsId());
            mRequest = HttpUtil.create(HttpIP.IP + "members/diyshop/pullGoodsOnDiyShop", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        // Event code 7 is broadcast through EventBusUtil so other screens can
                        // react to the take-down; the row is then removed by object and the list
                        // is redrawn.
                        EventBusUtil.sendEvent(new Event(7));
                        showToast("商品已下架");
                        mList.remove(delBean);
                        addMallAdapter.setData(mList);
                        addMallAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSucceed) {
                    super.onFinally(jsonObject, msg, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

}
