/*
 * Lists the GOLDMONEY entries from v1/members/pageQueryCoinItem in a pull-to-refresh RecyclerView,
 * twenty per request. The refresh listener sets index and isLoadMore before calling initData, and
 * the callbacks of the request it sends use those same fields: doWork replaces the rows on refresh
 * or appends them on load-more, and onFinally finishes the spinner and clears isLoadMore. mList is
 * the list the adapter was built on and is passed to it again through setData after each change,
 * so the screen follows mList.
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
import java.util.Map;

import org.json.JSONObject;

public class JinDouDetailActivity extends BaseActivity {

    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private MoneyDetailAdapter moneyDetailAdapter;
    /**
     * Rows on screen; doWork replaces them on refresh and appends to them on load-more.
     */
    private List<DetailBean.ResultBean> mList;
    /**
     * Page number sent as pageNo, starting at 1; pull-down resets it, pull-up raises it, and a
     * load-more whose onFinally flag is false lowers it.
     */
    private int index = 1;
    /**
     * Marks a pull-up request in flight so the callbacks append instead of replacing; onFinally
     * sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * False after an empty load-more page; pull-ups then keep the current page number rather than
     * advancing.
     */
    private boolean isHaveMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("收支明细");
        mList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(mLayoutManager);
        // Built on mList itself, so later changes to mList appear once the adapter is notified.
        moneyDetailAdapter = new MoneyDetailAdapter(mContext, R.layout.item_money_detail, mList);
        rvInfo.setAdapter(moneyDetailAdapter);
        //刷新
        setPullRefresher();
        ivBack.setOnClickListener(this);
    }

    //刷新
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Set before initData because doWork and onFinally read it when the reply comes
                // back.
                isLoadMore = true;
                // Example: index 5 becomes 6 on a pull-up; if page 6 came back empty, isHaveMore
                // is false and the next pull-up requests 6 again.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page one; doWork sets isHaveMore true again when this reply arrives.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {

            Map<String, String> mMap = new HashMap<>();
            mMap.put("coinType", "GOLDMONEY");
            // pageNo is the current index, so index 2 asks for the second block of 20.
            mMap.put("pageNo", String.valueOf(index));
            mMap.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/pageQueryCoinItem", mMap);
            // Each request carries the stored user token in the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DetailBean>(mContext, true, DetailBean.class) {
                @Override
                public void doWork(DetailBean detailBean) {
                    try {
                        if (isLoadMore) {
                            ArrayList<DetailBean.ResultBean> newList = new ArrayList<>();
                            newList.addAll(detailBean.getResult());
                            // An empty page stops further advancing and leaves the current rows
                            // untouched.
                            if (newList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;

                                // Example: 40 rows shown plus a page of 20 gives prevSize 40 and
                                // announces positions 40 to 59 as new.
                                int prevSize = mList.size();
                                mList.addAll(prevSize, newList);
                                moneyDetailAdapter.setData(mList);
                                moneyDetailAdapter.notifyItemRangeInserted(prevSize, newList.size());
                            }
                        } else {
                            // A refresh swaps out every row and allows paging to continue.
                            isHaveMore = true;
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
                public void onFinally(JSONObject jsonObject, String msg, boolean is) {
                    super.onFinally(jsonObject, msg, is);
                    if (isLoadMore) {
                        // A load-more that got no page back asks for the same page next time.
                        if (!is && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Reset here so it is cleared on every path, not only when doWork completes.
                    isLoadMore = false;
                    // The ll_no view replaces the refresh layout while mList is empty, and the
                    // list returns once it has a row.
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
            // The back icon ends this activity.
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
