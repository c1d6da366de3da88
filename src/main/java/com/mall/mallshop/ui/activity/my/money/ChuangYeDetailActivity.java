/*
 * Pages through the member's SUPORTMONEY coin records, 20 per page, into a RecyclerView with
 * pull-to-refresh and load-more. index holds the current page, isLoadMore marks whether the
 * pending response should append or replace, and isHaveMore records whether the last appended page
 * had rows. initData sends the request. doWork either appends the page and notifies the inserted
 * range, or replaces the whole list. onFinally then stops the matching spinner, rolls index back
 * after a failed load-more, and switches between the list and the empty view based on mList's
 * size.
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

//待还款明细
public class ChuangYeDetailActivity extends BaseActivity {

    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * The same list instance is given to the adapter in initView and passed again through setData,
     * so it is changed in place rather than replaced.
     */
    private List<DetailBean.ResultBean> mList;
    private MoneyDetailAdapter moneyDetailAdapter;

    /**
     * 1-based page number, sent as pageNo.
     */
    private int index = 1;
    /**
     * Set by onLoadMore and cleared in onFinally after every response, so the first load and each
     * refresh take the replace path.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty. Example: after pages 1 to 3, pulling
     * up raises index to 4; if page 4 has no rows, index stays at 4 and the next pull asks for
     * page 4 again instead of 5.
     */
    private boolean isHaveMore = true;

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
        changeTitle("收支明细");
        mList = new ArrayList<>();
        //初始化RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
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
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                if (isHaveMore) {
                    // Advances only while more data is expected; otherwise the same last page is
                    // requested again.
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1. isHaveMore is set back to true on the replace path
                // in doWork.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> formParam = new HashMap<>();
            formParam.put("coinType", "SUPORTMONEY");
            formParam.put("pageNo", String.valueOf(index));
            // Page size is fixed at 20 and must match the paging the server applies to pageNo.
            formParam.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/pageQueryCoinItem", formParam);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DetailBean>(mContext, true, DetailBean.class) {
                @Override
                public void doWork(DetailBean detailBean) {
                    try {
                        if (isLoadMore) {
                            ArrayList<DetailBean.ResultBean> list = new ArrayList<>();
                            list.addAll(detailBean.getResult());
                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Appends at the end of the list. With 20 rows shown and 20 new
                                // ones, it inserts at positions 20 to 39 and notifies the range
                                // (20, 20) instead of rebinding the whole list.
                                int lastPageSize = mList.size();
                                mList.addAll(lastPageSize, list);
                                moneyDetailAdapter.setData(mList);
                                moneyDetailAdapter.notifyItemRangeInserted(lastPageSize, list.size());
                            }
                        } else {
                            isHaveMore = true;
                            // Clearing before addAll keeps a refresh from duplicating rows already
                            // shown.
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
                public void onFinally(JSONObject jsonObject, String response, boolean isSuccess) {
                    super.onFinally(jsonObject, response, isSuccess);
                    if (isLoadMore) {
                        // A failed load-more that had advanced index steps it back, so a retry
                        // asks for the same page. When isHaveMore was false, index was never
                        // advanced, so it is left alone.
                        if (!isSuccess && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Resetting here means the next request replaces the list unless onLoadMore
                    // sets the flag again.
                    isLoadMore = false;
                    // With no rows at all, the empty view llNo replaces the refresh layout; with
                    // at least one row, the list is shown.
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
}
