/*
 * Lists the deposit coin history page by page in a pull-to-refresh RecyclerView. A pull down
 * reloads page 1 and a pull up requests the next page, and both go through initData, which posts
 * pageNo with a fixed page size of 20. The response either replaces mList or appends to it,
 * depending on isLoadMore. onFinally then closes the matching animation, rolls the page back if a
 * load-more failed, and swaps between the list and the empty view. index, isLoadMore and
 * isHaveMore are shared between the pull callbacks and the network callbacks, so the order in
 * which they are set and read matters.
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
 * 我的订金收支明细  （刷新界面）
 */

public class DingJinDetailActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    /**
     * One-based page sent as pageNo. It is raised in onLoadMore before the request and lowered
     * again in onFinally if that page never loaded.
     */
    private int index = 1;
    private LinearLayout llNo;
    /**
     * Backing list handed to the adapter; the same instance is cleared and refilled, never
     * replaced.
     */
    private List<DetailBean.ResultBean> mList;
    private MoneyDetailAdapter moneyDetailAdapter;
    /**
     * Set by onLoadMore and reset only in onFinally. onRefresh never clears it, so that reset is
     * what lets the next pull down take the replace branch in doWork.
     */
    private boolean isLoadMore = false;
    /**
     * False after a load-more returned an empty page. It stops index from advancing, so the next
     * pull up asks for the same page again.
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
                if (isHaveMore) {
                    // Example: with index 2 and isHaveMore true, pageNo 3 is sent. If page 3 came
                    // back empty, index stays 3 and page 3 is requested again on the next pull up.
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 but leaves isHaveMore as it is; the replace branch
                // in doWork sets it back to true.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("coinType", "MYDEPOSIT");
            params.put("pageNo", String.valueOf(index));
            params.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/pageQueryCoinItem", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DetailBean>(mContext, true, DetailBean.class) {
                // Fresh for each request's listener, this records whether doWork finished without
                // throwing, so onFinally can tell a failed load-more from a good one.
                private boolean loaded = false;
                @Override
                public void doWork(DetailBean detailBean) {
                    try {
                        if (isLoadMore) {
                            List<DetailBean.ResultBean> listMore = new ArrayList<>();
                            listMore.addAll(detailBean.getResult());
                            if (listMore.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Appends at the current end. For example, with 20 rows the new 20
                                // go to positions 20 to 39, and only that range is notified, so
                                // existing rows are not rebound.
                                int p = mList.size();
                                mList.addAll(p, listMore);
                                moneyDetailAdapter.setData(mList);
                                moneyDetailAdapter.notifyItemRangeInserted(p, listMore.size());
                            }
                        } else {
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                // A refresh replaces everything shown with page 1.
                                mList.clear();
                            }
                            mList.addAll(detailBean.getResult());
                            moneyDetailAdapter.setData(mList);
                            moneyDetailAdapter.notifyDataSetChanged();
                        }
                        loaded = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the list is redrawn as it stands and loaded stays
                        // false.
                        moneyDetailAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String tip, boolean state) {
                    super.onFinally(jsonObject, tip, state);
                    // Undoes the increment from onLoadMore when the page did not load; for
                    // example, index 3 falls back to 2 after a failed request. When isHaveMore is
                    // false no increment happened, so nothing is undone.
                    if (isLoadMore && !loaded && isHaveMore) {
                        index--;
                    }
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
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
