/*
 * Lists the frozen balance history page by page in a pull-to-refresh RecyclerView. Pulls down and
 * up both call initData, which works out the page to request from index and the load-more state.
 * The success callback commits that page to index, so a request that never reaches doWork leaves
 * index untouched and no rollback is needed. Results replace or extend mList, and onFinally closes
 * the pull animation, clears the load-more flag and toggles the empty view.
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
 * 冻结余额明细界面
 */

public class DongJieDetailActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    /**
     * One-based page number for pageNo. Refresh sets it back to 1, and a load-more response advances
     * it only while isHaveMore is true.
     */
    private int index = 1;
    private LinearLayout llNo;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never replaced.
     */
    private List<DetailBean.ResultBean> mList;
    private MoneyDetailAdapter moneyDetailAdapter;
    /**
     * Set by onLoadMore, read both when the page is chosen and in doWork, and reset only in
     * onFinally. onRefresh relies on that reset to reach the replace branch.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more returns an empty page, so later pulls up repeat the current page
     * rather than skipping past it. Any non-empty load-more or any refresh sets it back to true.
     */
    private boolean isHaveMore = true;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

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
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // index is not touched here; initData derives the next page itself.
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore is false on a refresh, so initData requests exactly page 1.
                index = 1;
                initData();
            }
        });

    }

    @Override
    public void initData() {
        try {
            // Captured as final for the callback. Example: with index 2 and isHaveMore true, a
            // load-more sends pageNo 3. If page 3 then comes back empty, index is 3 and isHaveMore
            // false, so page 3 is requested again.
            final int page = isLoadMore && isHaveMore ? index + 1 : index;
            HashMap<String, String> params = new HashMap<>();
            params.put("coinType", "FROZENMONEY");
            params.put("pageNo", String.valueOf(page));
            params.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/pageQueryCoinItem", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DetailBean>(mContext, true, DetailBean.class) {
                @Override
                public void doWork(DetailBean detailBean) {
                    // Committed before parsing, so the page counts as reached once a response
                    // arrives, even if reading its list then throws.
                    index = page;
                    try {
                        if (isLoadMore) {
                            List<DetailBean.ResultBean> listMore = new ArrayList<>();
                            listMore.addAll(detailBean.getResult());
                            // An empty page marks the end and leaves the list and adapter
                            // unchanged.
                            if (listMore.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int p = mList.size();
                                // Appends at the end. For example, with 20 rows the new 20 fill
                                // positions 20 to 39, and only that range is notified.
                                mList.addAll(p, listMore);
                                moneyDetailAdapter.setData(mList);
                                moneyDetailAdapter.notifyItemRangeInserted(p, listMore.size());
                            }
                        } else {
                            isHaveMore = true;
                            // A refresh drops everything shown and replaces it with page 1.
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(detailBean.getResult());
                            moneyDetailAdapter.setData(mList);
                            moneyDetailAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String tip, boolean state) {
                    super.onFinally(jsonObject, tip, state);
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared only after the branch above, which still needs to know which kind of
                    // pull is ending.
                    isLoadMore = false;
                    // With no rows the refresh layout itself is hidden and the empty view is shown
                    // instead.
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
