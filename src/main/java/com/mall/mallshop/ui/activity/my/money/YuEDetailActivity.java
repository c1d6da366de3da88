/*
 * Lists entries of coin type MONEY from v1/members/pageQueryCoinItem, 20 per page, in a
 * pull-to-refresh RecyclerView. Pulling down sets index to 1 and replaces mList. Pulling up
 * advances index and appends, with isLoadMore telling the response handler which mode applies.
 * mList is the same instance held by moneyDetailAdapter, so each change is followed by a notify
 * call. onFinally closes the refresh or load-more animation, rolls index back when a load-more
 * page was not applied, and shows llNo instead of the list when the list is empty.
 */
package com.mall.mallshop.ui.activity.my.money;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.DetailBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.MoneyDetailAdapter;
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

import org.json.JSONObject;

/**
 * 余额 收支明细
 */

public class YuEDetailActivity extends BaseActivity {

    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Shared with moneyDetailAdapter by reference and changed only inside doWork.
     */
    private List<DetailBean.ResultBean> mList;
    private MoneyDetailAdapter moneyDetailAdapter;
    /**
     * Page number sent as pageNo, starting at 1. The load-more rollback checks index > 1, so it
     * never lowers index below 1.
     */
    private int index = 1;
    /**
     * True only from onLoadMore until the end of that request's onFinally.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more page returns empty. Until a non-empty page or a refresh sets it
     * again, onLoadMore requests the same page number.
     */
    private boolean isHaveMore = true;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        changeTitle("收支明细");

        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        moneyDetailAdapter = new MoneyDetailAdapter(mContext, R.layout.item_money_detail, mList);
        rvInfo.setAdapter(moneyDetailAdapter);

        setPullRefresher();

        ivBack.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));//   下拉刷新头
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));//   上拉加载更多
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {//    上拉加载更多回调
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//   下拉刷新回调
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap map = new HashMap();

            // Parameters are sent as strings: coinType MONEY, pageNo from index, and a page size
            // of 20.
            map.put("coinType", "MONEY");
            map.put("pageNo", String.valueOf(index));
            map.put("pageSize", "20");

            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/pageQueryCoinItem", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DetailBean>(mContext, true, DetailBean.class) {
                // Per-request flag, since each initData call creates a new listener. It turns true
                // only when doWork runs to its end without an exception, so onFinally can tell an
                // applied page from a failed one.
                private boolean isPageLoaded = false;

                @Override
                public void doWork(DetailBean detailBean) {
                    try {
                        if (isLoadMore) {   //  上拉加载
                            List<DetailBean.ResultBean> list = new ArrayList<>();
                            list.addAll(detailBean.getResult());
                            // An empty page stops paging, shows a toast, and leaves mList as it
                            // was.
                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Example: with 20 rows shown and 20 new rows, the new items go in
                                // at position 20, and positions 20 to 39 are notified as inserted.
                                int size = mList.size();
                                mList.addAll(size, list);
                                moneyDetailAdapter.setData(mList);
                                moneyDetailAdapter.notifyItemRangeInserted(size, list.size());
                            }
                        } else {  //   下拉刷新
                            // Refresh re-enables paging and rebuilds the list from page 1, so the
                            // whole data set is notified.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(detailBean.getResult());
                            moneyDetailAdapter.setData(mList);
                            moneyDetailAdapter.notifyDataSetChanged();
                        }
                        isPageLoaded = true;
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String serverTime, boolean isCacheData) {
                    super.onFinally(jsonObject, serverTime, isCacheData);
                    // Example: index was 2 and a pull-up made it 3, but doWork did not complete.
                    // isPageLoaded is false, isHaveMore is true and 3 > 1, so index returns to 2
                    // and the next pull asks for 3 again.
                    if (isLoadMore) {
                        // A failed load-more page is requested again on the next pull.
                        if (!isPageLoaded && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Reset so a later request counts as a refresh unless onLoadMore sets it
                    // again.
                    isLoadMore = false;

                    // An empty list hides the whole refresh layout and shows llNo.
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
