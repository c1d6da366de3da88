/*
 * Shows categories as a horizontal tab strip and the vpackage entries of the selected category as
 * a paged vertical list with pull-to-refresh and load-more. initData fetches the categories, marks
 * the first one selected, copies its id into yId and calls getList. Tapping a tab does the same
 * for the tapped category. getList always asks for page index of category yId, and the shared
 * fields index, isLoadMore and isHaveMore decide whether the response replaces mList or is
 * appended to it and how the page number moves. Tapping an entry opens YunTaoCanInfoActivity with
 * that entry's id.
 */
package com.mall.mallshop.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.YunTaoCanHeadBean;
import com.mall.mallshop.bean.YunTaoCanListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.YunTaoCanAdapter;
import com.mall.mallshop.ui.adapter.YunTaoCanHeadAdapter;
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

import org.json.JSONObject;

public class YunTaoCanActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    private YunTaoCanHeadAdapter yunTaoCanHeadAdapter;
    /**
     * Category tabs. At most one entry has its selector flag set, and that entry's category id is
     * the one copied into yId.
     */
    private List<YunTaoCanHeadBean.ResultBean> mHeadList;
    private YunTaoCanAdapter yunTaoCanAdapter;
    /**
     * Entries shown in rvInfo. The adapter was built with this same list, and every change here is
     * followed by setData and a notify call so the rows stay in step with it.
     */
    private List<YunTaoCanListBean.ResultBean> mList;

    /**
     * 1-based page number sent as pageNo. A refresh or a category tap resets it to 1.
     */
    private int index = 1;
    /**
     * Set by onLoadMore just before getList and cleared in that request's onFinally. It tells
     * doWork to append rather than replace, and tells onFinally to stop the footer rather than the
     * header.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false after a load-more comes back empty. While it is false, onLoadMore stops
     * advancing index and requests the same page again. Any non-empty load-more or any replacing
     * load sets it back to true.
     */
    private boolean isHaveMore = true;
    /**
     * Category id of the selected tab, sent as vpackageCategoryId. It stays null until the first
     * category response selects a tab.
     */
    private String yId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rv_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvHead = (RecyclerView) findViewById(R.id.rv_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("云套餐");

        mHeadList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHead.setLayoutManager(layoutManager);
        yunTaoCanHeadAdapter = new YunTaoCanHeadAdapter(mContext, R.layout.item_rv_head, mHeadList);
        rvHead.setAdapter(yunTaoCanHeadAdapter);
        yunTaoCanHeadAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears every tab's flag before setting the tapped one, so only one tab shows as
                // selected.
                for (int i = 0; i < mHeadList.size(); i++) {
                    mHeadList.get(i).setSelector(false);
                }
                mHeadList.get(position).setSelector(true);
                yunTaoCanHeadAdapter.setData(mHeadList);
                yunTaoCanHeadAdapter.notifyDataSetChanged();
                // Switching category restarts at page 1, and because isLoadMore is false here,
                // getList replaces mList instead of appending to it.
                yId = String.valueOf(mHeadList.get(position).getVpackageCategoryId());
                index = 1;
                getList();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        yunTaoCanAdapter = new YunTaoCanAdapter(mContext, R.layout.item_yuntaocan, mList);
        rvInfo.setAdapter(yunTaoCanAdapter);
        yunTaoCanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The id goes under the key "ID", which YunTaoCanInfoActivity reads back in its
                // initView.
                bundle.putString("ID", mList.get(position).getVpackageId());
                startBundleActivity(YunTaoCanInfoActivity.class, bundle);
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
                // Set before getList so that this request's doWork and onFinally treat it as a
                // load-more.
                isLoadMore = true;
                // When the previous load-more came back empty, the page is not advanced, so
                // pulling again re-requests that same page. For example, if page 2 was empty,
                // isHaveMore is false, index stays 2 and page 2 is asked for again.
                if (isHaveMore) {
                    index++;
                }
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1. isLoadMore is left false, so the result replaces
                // the whole list.
                index = 1;
                getList();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap map = new HashMap<>();
            // The category request is sent with an empty parameter map and, unlike getList, with
            // no Authentication header.
            mRequest = HttpUtil.create(HttpIP.IP + "vpackage/Categories/List", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<YunTaoCanHeadBean>(mContext, true, YunTaoCanHeadBean.class) {
                        @Override
                        public void doWork(YunTaoCanHeadBean bean) {
                            try {
                                if (mHeadList.size() > 0) {
                                    mHeadList.clear();
                                }
                                mHeadList.addAll(bean.getResult());
                                // With no categories, nothing is selected and getList is not
                                // called, so the entry list keeps whatever it held.
                                if (mHeadList.size() > 0) {
                                    mHeadList.get(0).setSelector(true);
                                    yunTaoCanHeadAdapter.setData(mHeadList);
                                    yunTaoCanHeadAdapter.notifyDataSetChanged();
                                    yId = String.valueOf(mHeadList.get(0).getVpackageCategoryId());
                                    getList();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFinally(JSONObject jo, String code, boolean isLoad) {
                            super.onFinally(jo, code, isLoad);
                            // Toggles the empty view from mList as it stands when the category
                            // response ends. getList's own onFinally runs the same check again
                            // once a page of entries arrives.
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

    private void getList() {
        try {
            HashMap map = new HashMap<>();
            map.put("isDeposited", "1");
            map.put("vpackageCategoryId", yId);
            map.put("pageNo", String.valueOf(index));
            map.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "vpackage/Categories/vpackageList", map);
            // The list request carries the stored user token in the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<YunTaoCanListBean>(mContext, true, YunTaoCanListBean.class) {
                        // True once the response has been applied to the list.
                        private boolean isDone = false;

                        @Override
                        public void doWork(YunTaoCanListBean bean) {
                            try {
                                // On load-more, the new page is copied into tmp first so that its
                                // size can decide between the end-of-list toast and an append.
                                if (isLoadMore) {
                                    List<YunTaoCanListBean.ResultBean> tmp = new ArrayList<>();
                                    tmp.addAll(bean.getResult());
                                    if (tmp.size() == 0) {
                                        isHaveMore = false;
                                        showToast("没有更多数据了");
                                    } else {
                                        isHaveMore = true;
                                        // Appending at the old size and notifying just that range
                                        // keeps the existing rows in place. For example, 20 rows
                                        // plus a 20-row page inserts positions 20 to 39.
                                        int start = mList.size();
                                        mList.addAll(start, tmp);
                                        yunTaoCanAdapter.setData(mList);
                                        yunTaoCanAdapter.notifyItemRangeInserted(start, tmp.size());
                                    }
                                } else {
                                    // A replacing load resets isHaveMore, so load-more can advance
                                    // pages again after a refresh or a tab change.
                                    isHaveMore = true;
                                    if (mList.size() > 0) {
                                        mList.clear();
                                    }
                                    mList.addAll(bean.getResult());
                                    yunTaoCanAdapter.setData(mList);
                                    yunTaoCanAdapter.notifyDataSetChanged();
                                }
                                // Reached only when the response was applied without an exception.
                                // onFinally reads this flag to decide whether to roll index back.
                                isDone = true;
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFinally(JSONObject jo, String code, boolean isLoad) {
                            super.onFinally(jo, code, isLoad);
                            // Stops whichever spinner started this request: the footer for a
                            // load-more, the header otherwise.
                            if (isLoadMore) {
                                // A failed load-more gives back the page it advanced to.
                                if (!isDone && isHaveMore) {
                                    // For example, onLoadMore moved index from 2 to 3 and page 3
                                    // failed, so index goes back to 2 and the next pull asks for
                                    // page 3 again. When isHaveMore is false, index was never
                                    // advanced, so nothing is undone.
                                    index--;
                                }
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // Cleared here so that the next getList, such as one from a tab tap,
                            // replaces the list unless onLoadMore sets the flag again.
                            isLoadMore = false;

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
}
