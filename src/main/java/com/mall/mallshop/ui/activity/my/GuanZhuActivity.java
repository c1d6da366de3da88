/*
 * Shows the member's followed shops as a paged list with pull-to-refresh and load-more, and opens
 * ShopActivity with the shop id when a row is tapped. Three fields coordinate paging: index is the
 * page number sent to members/attention/memberAttentionList, isLoadMore tells the shared response
 * handler whether to append or replace, and isHaveMore decides whether the next load-more advances
 * the page. initData is the single request path used by the refresh listener, the load-more
 * listener and the event subscriber, and its onFinally closes whichever refresh animation was
 * started and chooses between the list and the empty-state view.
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
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.GuanZhuListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.adapter.GuanZhuAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GuanZhuActivity extends BaseActivity {
    private RecyclerView rvInfo;
    private ImageView ivBack;
    private GuanZhuAdapter guanZhuAdapter;
    private List<GuanZhuListBean.ResultBean> mList;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number; reset to 1 by refresh and by event code 8, raised by load-more.
     */
    private int index = 1;
    private boolean isLoadMore = false;
    /**
     * Starts true so the first load-more moves from page 1 to page 2.
     */
    private boolean isHaveMore = true;
    private LinearLayout llNo;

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
        changeTitle("我的关注");
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        guanZhuAdapter = new GuanZhuAdapter(this, R.layout.item_guanzhu, mList);
        rvInfo.setAdapter(guanZhuAdapter);
        guanZhuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // position indexes mList directly, the same list handed to the adapter, so the
                // tapped row and the shop id match.
                bundle.putString("SHOP_ID", mList.get(position).getShopId() + "");
                startBundleActivity(ShopActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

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
                // The page only advances when the previous page produced rows. Example: with index
                // 1, load-more makes it 2 and clears the flag; if page 2 returns rows doWork sets
                // the flag again, but if it returns none the next load-more asks for page 2 again
                // instead of skipping to 3.
                if (isHaveMore) {
                    index++;
                    isHaveMore = false;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh leaves isLoadMore false, so the response replaces the list rather than
                // appending.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("pageNo", String.valueOf(index));
            map.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "members/attention/memberAttentionList", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuListBean>(mContext, true, GuanZhuListBean.class) {
                @Override
                public void doWork(GuanZhuListBean info) {
                    try {
                        // isLoadMore is read here and reset only in onFinally, so the same flag
                        // also picks which refresh animation to finish.
                        if (isLoadMore) {
                            List<GuanZhuListBean.ResultBean> newMlist = new ArrayList<>();
                            newMlist.addAll(info.getResult());
                            if (newMlist.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int mlength = mList.size();
                                // Appends after the current rows and notifies only the new range:
                                // with 20 rows shown and 7 returned, positions 20 to 26 are
                                // inserted.
                                mList.addAll(mlength, newMlist);
                                guanZhuAdapter.setData(mList);
                                guanZhuAdapter.notifyItemRangeInserted(mlength, newMlist.size());
                            }
                        } else {
                            // A replacing load re-enables paging, so the next load-more advances
                            // from the current page again.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(info.getResult());
                            guanZhuAdapter.setData(mList);
                            guanZhuAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isData) {
                    super.onFinally(jo, msg, isData);
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Reset after every response so the next call defaults to replace mode unless
                    // onLoadMore sets it again.
                    isLoadMore = false;
                    // When mList is empty the whole refresh layout is hidden behind the
                    // empty-state view, not just the list.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Event code 8 reloads from page 1; other codes are ignored.
        if (event.getCode() == 8) {
            index = 1;
            initData();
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
