/*
 * Shows one product's reviews as a paged list fetched from the goods/goodsComment endpoint, with
 * pull-to-refresh and load-more. initView reads the product id and a rating text from the
 * launching bundle, binds the adapter to mList and installs the refresh listener. Both gestures
 * set index and isLoadMore, then call initData. The response handler either appends a page to
 * mList or replaces it. onFinally then closes the gesture, rolls back the page number after a
 * failed load-more, clears isLoadMore, and switches between the list and the empty view.
 */
package com.mall.mallshop.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.AllPingJiaListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.PingJiaAdapter;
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

public class AllPingJiaActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHaopinglv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private Bundle bundle;
    private String goodsId,haoping;
    private PingJiaAdapter pingJiaAdapter;
    /**
     * 1-based page number sent as "index". It rises only on load-more while isHaveMore is true,
     * and goes back to 1 on refresh.
     */
    private int index = 1;
    /**
     * isLoadMore picks append or replace when a response arrives, and onFinally resets it after
     * every request. isHaveMore turns false after an empty page, so later load-mores ask for the
     * same page number instead of moving ahead.
     */
    private boolean isLoadMore = false, isHaveMore = true;
    /**
     * This same list instance is handed to the adapter, so it is changed in place and the adapter
     * is then notified of the change.
     */
    private List<AllPingJiaListBean.ResultBean> mList;
    private LinearLayout llNo;


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHaopinglv = (TextView) findViewById(R.id.tv_haopinglv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        bundle = getBundle();
        goodsId = bundle.getString("GOODS_ID");
        haoping = bundle.getString("HAOPING");
        changeTitle("商品评价");
        // The HAOPING extra is shown exactly as passed in; nothing is formatted or computed here.
        tvHaopinglv.setText(haoping);
        mList=new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        pingJiaAdapter = new PingJiaAdapter(mContext, R.layout.item_pingjia, mList);
        rvInfo.setAdapter(pingJiaAdapter);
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
                // After an empty page isHaveMore is false, so index stays put and the next
                // load-more requests that same page again.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from the first page. isLoadMore is already false at this point,
                // so the response replaces the list.
                index = 1;
                initData();
            }
        });
    }



    @Override
    public void initData() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("index", String.valueOf(index));
            // Each request asks for a fixed page size of 20 items.
            maps.put("pageSize", "20");
            maps.put("goodsId", goodsId);
            mRequest = HttpUtil.create(HttpIP.IP + "goods/goodsComment", maps);
            // The user token stored in preferences is sent as the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AllPingJiaListBean>(mContext, true, AllPingJiaListBean.class) {

                @Override
                public void doWork(AllPingJiaListBean allPingJiaListBean) {
                    try {
                        if (isLoadMore) {
                            List<AllPingJiaListBean.ResultBean> newList = new ArrayList<>();
                            newList.addAll(allPingJiaListBean.getResult());
                            if (newList.size() == 0) {
                                // 数据全部加载完毕
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                // 成功加载某页数据
                                isHaveMore = true;
                                // Example: with 20 rows shown and a new page of 20 arriving, begin
                                // is 20 and rows 20 to 39 are reported as inserted. Rows already
                                // on screen are not rebound.
                                int begin = mList.size();
                                mList.addAll(begin, newList);
                                pingJiaAdapter.setData(mList);
                                pingJiaAdapter.notifyItemRangeInserted(begin, newList.size());
                            }
                        } else {
                            // 刷新
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(allPingJiaListBean.getResult());
                            pingJiaAdapter.setData(mList);
                            pingJiaAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFinally(JSONObject jsonObject, String info, boolean isSuccess) {
                    super.onFinally(jsonObject, info, isSuccess);
                    if (isLoadMore) {
                        // Undoes the increment from onLoadMore so that a retry asks for the same
                        // page. From index 3, a failed load goes back to 2, and the next load-more
                        // asks for 3 again. When isHaveMore is false there was no increment, so
                        // nothing is undone.
                        if (!isSuccess && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here so that the next refresh, which never sets this flag, is
                    // handled as a replace.
                    isLoadMore=false;
                    // Runs after every request, failed ones included, so the empty view appears
                    // whenever mList ends up with no rows.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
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
        return R.layout.activity_all_pingjia;
    }

}
