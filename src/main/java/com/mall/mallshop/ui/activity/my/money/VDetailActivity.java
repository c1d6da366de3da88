/*
 * Shows a paged list of entries from v1/members/pageQueryInteItem, 20 per page, inside a
 * pull-to-refresh RecyclerView. Pulling down resets index to 1, and initData then replaces mList.
 * Pulling up raises index, and initData then appends the page. isLoadMore tells the shared
 * response handler which of the two modes applies. The adapter is built on the same mList
 * instance, so each change to mList is followed by a notify call. When the request ends, onFinally
 * stops the header or footer animation, clears isLoadMore, and shows llNo in place of the list
 * whenever mList is empty.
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
import com.mall.mallshop.bean.VDetailBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.VDetailAdapter;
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
 * v值明细
 */

public class VDetailActivity extends BaseActivity {

    private ImageView ivBack;
    private View viewHeadLine;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Backing list shared by reference with vDetailAdapter. It is only changed inside doWork,
     * which then hands it to the adapter again through setData.
     */
    private List<VDetailBean.ResultBean> mList;
    private VDetailAdapter vDetailAdapter;
    /**
     * Page number sent as pageNo, starting at 1.
     */
    private int index = 1;
    /**
     * Set by onLoadMore before a request and reset in onFinally, so it marks whether the response
     * in flight should be appended or should replace the list.
     */
    private boolean isLoadMore = false;
    /**
     * Turns false once a load-more page comes back empty. While it is false, onLoadMore leaves
     * index unchanged, so the same page number is requested again.
     */
    private boolean isHaveMore = true;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        viewHeadLine = findViewById(R.id.view_head_line);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        changeTitle("V值明细");

        viewHeadLine.setVisibility(View.GONE);

        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        vDetailAdapter = new VDetailAdapter(mContext, R.layout.item_v_detail, mList);
        rvInfo.setAdapter(vDetailAdapter);

        // Listeners are attached after the adapter exists, because their callbacks lead to code
        // that updates it.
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

            // Parameters are sent as strings: pageNo comes from index, and the page size is fixed
            // at 20.
            map.put("pageNo", String.valueOf(index));
            map.put("pageSize", "20");

            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/pageQueryInteItem", map);
            // The user token stored in preferences is sent in the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VDetailBean>(mContext, true, VDetailBean.class) {
                @Override
                public void doWork(VDetailBean vDetailBean) {
                    try {
                        // Append branch: the page is copied into a new list so its size can be
                        // checked before mList is touched.
                        if (isLoadMore) {   //  上拉加载
                            List<VDetailBean.ResultBean> list = new ArrayList<>();
                            list.addAll(vDetailBean.getResult());
                            // An empty page stops paging. isHaveMore turns false, a toast is
                            // shown, and mList and the adapter are left unchanged.
                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Inserting at the old size appends. For example, 20 existing rows
                                // plus 20 new ones notify positions 20 to 39 as inserted instead
                                // of rebinding every row.
                                int size = mList.size();
                                mList.addAll(size, list);
                                vDetailAdapter.setData(mList);
                                vDetailAdapter.notifyItemRangeInserted(size, list.size());
                            }
                        } else {  //   下拉刷新
                            // Replace branch: a refresh re-enables paging and rebuilds the list
                            // from page 1, so the whole data set is notified.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(vDetailBean.getResult());
                            vDetailAdapter.setData(mList);
                            vDetailAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String serverTime, boolean isCacheData) {
                    super.onFinally(jsonObject, serverTime, isCacheData);
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    if (isLoadMore && isHaveMore && !isCacheData) {
                        index--;
                    }
                    // Reset here so the next request counts as a refresh unless onLoadMore sets it
                    // again.
                    isLoadMore = false;

                    // With no rows, the whole refresh layout is hidden and llNo is shown in its
                    // place.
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
