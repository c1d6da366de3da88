/*
 * Shows a paged list of the user's coin items of type CLOUDMONEY, fetched from the members
 * page-query endpoint with the stored user token. initView builds the vertical RecyclerView and
 * wires pull-to-refresh and load-more, and both call initData after setting the shared page
 * counter index and the isLoadMore flag. The doWork callback either appends a page or replaces the
 * list. onFinally then ends the refresh or load animation, rolls back the page counter after a
 * failed load-more, clears isLoadMore and switches between the list and the empty view. mList is
 * the list handed to the adapter and to every setData call.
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

public class YunJinBiDetailActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private MoneyDetailAdapter moneyDetailAdapter;
    private List<DetailBean.ResultBean> mList;
    /**
     * Page number sent as pageNo; it starts at 1, goes back to 1 on refresh and rises by one per
     * load-more while more data is expected.
     */
    private int index = 1;
    /**
     * Tells the shared callbacks whether the current response should be appended (load-more) or
     * should replace the list (first load or refresh); onFinally sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false once a load-more returns an empty page; while it is false, load-more asks for
     * the same page again instead of the next one.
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
                // After an empty page the index is not advanced, so if page 3 came back empty the
                // next pull asks for page 3 again.
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore is left false here, so doWork clears mList and fills it with this
                // first page.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("coinType", "CLOUDMONEY");
            map.put("pageNo", String.valueOf(index));//当前页
            map.put("pageSize", "20");//页大小
            mRequest = HttpUtil.create(HttpIP.IP + "v1/members/pageQueryCoinItem", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DetailBean>(mContext, true, DetailBean.class) {
                @Override
                public void doWork(DetailBean detailBean) {
                    try {
                        if (isLoadMore) {
                            List<DetailBean.ResultBean> newList = new ArrayList<>();
                            newList.addAll(detailBean.getResult());
                            if (newList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // The old size is the insert position, so only the new rows are
                                // announced: with 20 rows already shown and 20 new ones, rows 20
                                // to 39 are inserted.
                                int lastIndex = mList.size();
                                mList.addAll(lastIndex, newList);
                                moneyDetailAdapter.setData(mList);
                                moneyDetailAdapter.notifyItemRangeInserted(lastIndex, newList.size());
                            }
                        } else {
                            // A refresh or first load resets the flag so that later load-mores
                            // advance the page again.
                            isHaveMore = true;
                            if (mList.size() > 0)
                                mList.clear();
                            mList.addAll(detailBean.getResult());
                            moneyDetailAdapter.setData(mList);
                            moneyDetailAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String responseString, boolean isSuccess) {
                    super.onFinally(jo, responseString, isSuccess);
                    if (isLoadMore) {
                        // When isHaveMore is true, onLoadMore advanced index before this request.
                        // A failure undoes that step, so a failed request for page 3 leaves index
                        // at 2 and the next pull asks for page 3 again.
                        if (!isSuccess && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // Runs after every response, successful or not; when mList is empty the empty
                    // view replaces the whole refresh layout.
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
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }
}
