/*
 * Shows a paged list of barter item records, fetched from the "v1/vclub/barterItems" endpoint, in
 * a pull-to-refresh RecyclerView. initView builds an adapter over the shared list mList and wires
 * the refresh layout. Pulling down resets the page to 1 and replaces the list; pulling up moves to
 * the next page and appends to it. initData sends the page number, a page size of 20 and the
 * stored user token. doWork merges the records into mList, and onFinally closes the spinner, steps
 * the page back after a failed load-more, and switches between the empty view and the list.
 */
package com.mall.mallshop.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.YiHuoListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.YiHuoDetailAdapter;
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
 * 易货明细
 */

public class YiHuoDetailActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private YiHuoDetailAdapter yiHuoDetailAdapter;
    /**
     * 1-based page number sent as pageNum; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int index = 1;
    /**
     * Set by the load-more listener before the request so that both callbacks know whether to
     * append or replace; onFinally clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty, and true again after any non-empty
     * page or a refresh.
     */
    private boolean isHaveMore = true;
    /**
     * The same list instance is handed to the adapter, so changes here are what the RecyclerView
     * displays.
     */
    private List<YiHuoListBean.ResultBean.RecordsBean> mList;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        changeTitle("易货明细");

        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        yiHuoDetailAdapter = new YiHuoDetailAdapter(mContext, R.layout.item_yihuo, mList);
        rvInfo.setAdapter(yiHuoDetailAdapter);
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
                // The page only advances while more data is expected. If page 3 came back empty,
                // index stays at 3, so the next pull-up asks for page 3 again instead of skipping
                // to 4.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore is not reset here; this relies on onFinally having cleared it after
                // the previous request.
                index = 1;
                initData();
            }
        });
    }


    @Override
    public void initData() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("pageNum", String.valueOf(index));
            map.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/vclub/barterItems", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YiHuoListBean>(mContext, true, YiHuoListBean.class) {
                @Override
                public void doWork(YiHuoListBean bean) {
                    try {
                        if (isLoadMore) {
                            List<YiHuoListBean.ResultBean.RecordsBean> loadMoreData = new ArrayList<>();
                            loadMoreData.addAll(bean.getResult().getRecords());
                            // An empty page leaves mList untouched and only marks that there is
                            // nothing more to load.
                            if (loadMoreData.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // New rows go after the existing ones. With 20 rows shown and 20
                                // received, the insert is reported as positions 20 to 39.
                                int position = mList.size();
                                mList.addAll(position, loadMoreData);
                                yiHuoDetailAdapter.setData(mList);
                                yiHuoDetailAdapter.notifyItemRangeInserted(position, loadMoreData.size());
                            }
                        } else {
                            // A refresh restarts paging, so load-more is allowed to advance again.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(bean.getResult().getRecords());
                            yiHuoDetailAdapter.setData(mList);
                            yiHuoDetailAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject bean, String jsonStr, boolean isSuc) {
                    super.onFinally(bean, jsonStr, isSuc);
                    if (isLoadMore) {
                        // index was raised only while isHaveMore was true, so it is lowered only
                        // in that case. A failed request for page 4 puts index back to 3, and the
                        // next pull-up retries page 4.
                        if (!isSuc && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // With no rows, the whole refresh layout is hidden and the empty view is shown
                    // in its place; otherwise the list is shown.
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
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
