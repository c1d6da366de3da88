/*
 * Lists the goods of one shop category in a single-column list with pull-to-refresh and paging;
 * the category id and title come from the launching bundle. The refresh listener resets the page
 * to 1, and the load-more listener sets isLoadMore and advances the page, before either calls
 * initData. The callback for the authenticated request replaces or appends rows. onFinally stops
 * the matching animation, clears isLoadMore and switches between the list and the empty view. The
 * listeners and callbacks share these flags, so they must be set before initData runs and read
 * before onFinally clears them.
 */
package com.mall.mallshop.ui.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.ShopMallListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.ShopMallInfoAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商城类型列表
*/

public class ShopMallTypeActivity extends BaseActivity {

    private Bundle bundle;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private ShopMallInfoAdapter shopMallInfoAdapter;
    /**
     * Shared with the adapter; rows are cleared and added in place so that the notify calls match
     * adapter positions.
     */
    private List<ShopMallListBean.ResultBean> mList;
    /**
     * 1-based page number sent as "page"; a refresh resets it to 1.
     */
    private int index = 1;
    /**
     * Set only by the load-more listener and cleared in every onFinally; while false, a response
     * replaces the whole list.
     */
    private boolean isLoadMore = false;
    /**
     * Goes false after an empty load-more page; while false, load-more repeats the current page,
     * e.g. after page 6 comes back empty the next pull asks for page 6 again.
     */
    private boolean isHaveMore = true;
    private String catId, title;

    @SuppressLint("WrongConstant")
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        bundle = getBundle();
        // The category id is sent with every page request, and the title becomes the screen
        // heading.
        catId = bundle.getString("CATID");
        title = bundle.getString("TITLE");

        changeTitle(title);
        //initInfoList
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvInfo.setLayoutManager(manager);
        shopMallInfoAdapter = new ShopMallInfoAdapter(this, R.layout.item_tuijian, mList);
        rvInfo.setAdapter(shopMallInfoAdapter);

        setInfoPullRefresher();
        ivBack.setOnClickListener(this);
    }

    private void setInfoPullRefresher() {
        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //设置 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //设置下拉刷新监听器
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh sets only the page; isLoadMore stays false, so doWork replaces the rows.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(index));
            map.put("pageSize", "20");
            map.put("catId", catId);
            mRequest = HttpUtil.create(HttpIP.IP + "shop/GoodsByshopCat", map);
            // The stored user token is read again on every page request.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopMallListBean>(mContext, true, ShopMallListBean.class) {

                @Override
                public void doWork(ShopMallListBean bean) {
                    try {
                        if (isLoadMore) {
                            List<ShopMallListBean.ResultBean> mDatas = new ArrayList<>();
                            // The result is itself the list of rows, with no paging wrapper, so an
                            // empty list is the only end-of-data signal.
                            mDatas.addAll(bean.getResult());
                            if (mDatas.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Example: with 40 rows shown and 20 arriving, rows 40 to 59 are
                                // announced as inserted and the first 40 are not rebound.
                                int startIndex = mList.size();
                                mList.addAll(startIndex, mDatas);
                                shopMallInfoAdapter.setData(mList);
                                shopMallInfoAdapter.notifyItemRangeInserted(startIndex, mDatas.size());
                            }
                        } else {
                            // A refresh clears the end-of-data mark so that load-more advances
                            // pages again.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(bean.getResult());
                            shopMallInfoAdapter.setData(mList);
                            shopMallInfoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String status, boolean requestType) {
                    super.onFinally(jo, status, requestType);
                    // A failed load-more gives back the page it advanced to.
                    if (isLoadMore && !requestType && isHaveMore && index > 1) {
                        index--;
                    }
                    // Must be read before the reset below, since it picks which animation to stop.
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // Checked after every response, so a failed first load leaves the empty view
                    // shown.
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
