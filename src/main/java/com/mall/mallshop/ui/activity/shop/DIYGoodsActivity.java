/*
 * Lists functional goods in a two-column grid with pull-to-refresh and page-by-page loading. The
 * refresh and load-more listeners set index and isLoadMore, then call initData, which posts a
 * search for that page. doWork either replaces the list on refresh or appends a page on load more.
 * onFinally stops the matching animation, clears isLoadMore and toggles the empty view. The
 * listeners and callbacks share index, isLoadMore and isHaveMore, so these must be set before
 * initData runs and read before onFinally resets them.
 */
package com.mall.mallshop.ui.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.DIYGoodsListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.adapter.DIYGoodsAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能商品列表
 */
public class DIYGoodsActivity extends BaseActivity {

    private Bundle bundle;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private DIYGoodsAdapter diyGoodsAdapter;
    /**
     * The same list instance the adapter was built on; it is cleared and refilled in place so
     * positions given to the notify calls match the adapter.
     */
    private List<DIYGoodsListBean.ResultBean.RecordsBean> mList;
    /**
     * 1-based page number sent as pageNo; a refresh resets it to 1.
     */
    private int index = 1;
    /**
     * Set only by load-more and reset in onFinally, so any request not started by load-more
     * replaces the whole list.
     */
    private boolean isLoadMore = false;
    /**
     * Goes false after a load-more page comes back empty; while false, further load-more requests
     * repeat the same page instead of advancing.
     */
    private boolean isHaveMore = true;

    @SuppressLint("WrongConstant")
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("功能商品列表");

        //initInfoList
        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvInfo.setLayoutManager(manager);
        diyGoodsAdapter = new DIYGoodsAdapter(this, R.layout.item_home_tuijian,mList);
        rvInfo.setAdapter(diyGoodsAdapter);
        diyGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                // position indexes mList directly, which matches the adapter because both share
                // the list; the goods id is passed under "ID".
                bundle .putString("ID", mList.get(position).getGoods_id());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setPullRefresher();
        ivBack.setOnClickListener(this);
    }

    private void setPullRefresher() {
        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this ));
        //设置 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //设置下拉刷新监听器
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: at page 3 with more expected, index becomes 4; if page 4 comes back
                // empty, index stays at 4 and the next pull asks for page 4 again.
                if(isHaveMore){
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 with isLoadMore still false makes doWork clear the list and refill it.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("pageNo", String.valueOf(index));
            // Page size, goods type and sort order are fixed; only pageNo changes between
            // requests.
            map.put("pageSize", "20");
            map.put( "goodsType", "function");
            map.put("sort", "def_desc");
            mRequest = HttpUtil.create(HttpIP.IP + "shop/search/goods-search", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DIYGoodsListBean>(mContext, true, DIYGoodsListBean.class) {

                @Override
                public void doWork(DIYGoodsListBean bean) {
                    try {
                        if (isLoadMore) {
                            List<DIYGoodsListBean.ResultBean.RecordsBean> mDatas = new ArrayList<>();
                            mDatas.addAll(bean.getResult().getRecords());
                            // An empty page marks the end of the data and leaves the shown list
                            // untouched.
                            if (mDatas.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int startIndex = mList.size();
                                // Example: with 20 rows shown and 20 new ones, startIndex is 20
                                // and rows 20 to 39 are announced as inserted, so existing rows
                                // keep their positions.
                                mList.addAll(startIndex, mDatas);
                                diyGoodsAdapter.setData(mList);
                                diyGoodsAdapter.notifyItemRangeInserted(startIndex, mDatas.size());
                            }
                        } else {
                            // A refresh reopens paging even if an earlier load-more reached the
                            // end.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(bean.getResult().getRecords());
                            diyGoodsAdapter.setData(mList);
                            diyGoodsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String status, boolean requestType) {
                    super.onFinally(jo, status, requestType);
                    // Read before isLoadMore is reset below, since it decides which of the two
                    // animations to stop.
                    if (isLoadMore) {
                        // A failed load-more gives back the page it advanced to.
                        if (!requestType && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // Runs after every response, success or not, so an empty list after a refresh
                    // shows the empty view and hides the refresh layout.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }
}
