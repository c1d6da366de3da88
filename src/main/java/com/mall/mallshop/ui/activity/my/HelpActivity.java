/*
 * Shows a help center: a horizontal row of menu tabs fetched from the server and, below it, a
 * paged vertical list of help articles for the selected tab. initData requests the menu, keeps the
 * article base URL, selects the first tab and calls getList. Tapping a tab or pulling to refresh
 * goes back to page 1 and calls getList again, while loading more asks for the next page. The
 * fields index, isLoadMore and isHaveMore carry paging state from the refresh listener to
 * getList's response callback, which appends or replaces rows and then closes the refresh or
 * load-more animation. Tapping an article opens it in WebUrlActivity.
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
import com.mall.mallshop.bean.HelpHeadListBean;
import com.mall.mallshop.bean.HelpListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.ui.adapter.HelpAdapter;
import com.mall.mallshop.ui.adapter.HelpHeadAdapter;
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

//帮助中心
public class HelpActivity extends BaseActivity {
    private ImageView ivBack;                           //返回
    private RecyclerView rvHead;                        //头部标题
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;                        //中间列表
    private LinearLayout llNo;

    /**
     * Page number sent as pageNo: it is reset to 1 by refresh and tab clicks, raised by load-more,
     * and lowered again if that load-more fails.
     */
    private int index = 1;                              //默认第一页
    /**
     * Set by onLoadMore and cleared in getList's onFinally, so the response callback can tell
     * whether to append a page or replace the whole list.
     */
    private boolean isLoadMore = false;                 //是否加载更多
    /**
     * Becomes false once a load-more page comes back empty; while it is false, onLoadMore asks for
     * the same page again instead of advancing index.
     */
    private boolean isHaveMore = true;                 //是否还有更多

    private List<HelpHeadListBean.ResultBean.HelpMeunVOBean> mHeadList;     //头部列表
    private HelpHeadAdapter helpHeadAdapter;
    /**
     * Index of the tapped tab in mHeadList, used to read that tab's helpId.
     */
    private int headPos;                                                    //点击位置

    /**
     * Base article URL taken from the menu response; article clicks append ?archiveId=<id> to it.
     */
    private String archiveUrl;

    private List<HelpListBean.ResultBean> mList;
    private HelpAdapter helpAdapter;
    /**
     * Id of the selected tab, sent to the server as meunId by getList.
     */
    private String helpId;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvHead = (RecyclerView) findViewById(R.id.rv_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("帮助中心");

        mHeadList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHead.setLayoutManager(manager);
        helpHeadAdapter = new HelpHeadAdapter(mContext, R.layout.item_rv_head, mHeadList);
        rvHead.setAdapter(helpHeadAdapter);
        helpHeadAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clear every tab's selection flag before marking the tapped one, so exactly one
                // tab is highlighted.
                for (int i = 0; i < mHeadList.size(); i++) {
                    mHeadList.get(i).setSelector(false);
                }
                mHeadList.get(position).setSelector(true);
                headPos = position;
                helpHeadAdapter.setData(mHeadList);
                helpHeadAdapter.notifyDataSetChanged();
                helpId = String.valueOf(mHeadList.get(headPos).getHelpId());
                // Switching tabs starts again at page 1, and getList then replaces the rows
                // because isLoadMore is only true during a load-more.
                index = 1;
                getList();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mList = new ArrayList<>();
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager2);
        helpAdapter = new HelpAdapter(mContext, R.layout.item_help, mList);
        rvInfo.setAdapter(helpAdapter);
        helpAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "帮助中心");
                // The article id is added as a query parameter, e.g. archiveUrl X and archiveId 7
                // give X?archiveId=7.
                bundle.putString("URL", archiveUrl + "?archiveId=" + mList.get(position).getArchiveId());
                startBundleActivity(WebUrlActivity.class, bundle);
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
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Mark the request as load-more before calling getList so its callback appends
                // instead of replacing.
                isLoadMore=true;
                // After an empty page isHaveMore is false, so index stays put and the same page is
                // fetched again.
                if (isHaveMore) {
                    index++;
                }
                getList();
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and, with isLoadMore false, the result replaces the
                // list.
                index = 1;
                getList();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // The menu request carries no parameters and no Authentication header.
            mRequest = HttpUtil.create(HttpIP.IP + "helpCenter/api/helpcentmeun", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HelpHeadListBean>(mContext, true, HelpHeadListBean.class) {
                @Override
                public void doWork(HelpHeadListBean jsonObject) {
                    try {
                        archiveUrl = jsonObject.getResult().getGlobalVO().getArchiveUrl();
                        // Clearing before addAll makes a repeated menu response replace the tabs
                        // rather than duplicate them.
                        if (mHeadList.size() > 0) {
                            mHeadList.clear();
                        }
                        mHeadList.addAll(jsonObject.getResult().getHelpMeunVO());
                        // The first tab is selected and its articles fetched only when at least
                        // one tab exists; with no tabs getList is not called from here.
                        if (mHeadList.size() > 0) {
                            mHeadList.get(0).setSelector(true);
                            helpHeadAdapter.setData(mHeadList);
                            helpHeadAdapter.notifyDataSetChanged();
                            helpId = String.valueOf(mHeadList.get(0).getHelpId());
                            getList();
                        }
                    } catch (Exception e) {
                    }
                }

                // Shows the empty-state layout when mList holds no articles at this point, and the
                // list otherwise.
                public void onFinally(JSONObject jsonObject, String headers, boolean isOk) {
                    super.onFinally(jsonObject, headers, isOk);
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
            HashMap<String, String> map = new HashMap<>();
            // meunId and pageNo come from helpId and index, and each request asks for 20 rows per
            // page.
            map.put("meunId", helpId);
            map.put("pageNo", String.valueOf(index));
            map.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "helpCenter/api/helpcentmeun/Archivelist", map);
            // The token stored in preferences under SpParam.USER_TOKEN is sent as the
            // Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HelpListBean>(mContext, true, HelpListBean.class) {
                @Override
                public void doWork(HelpListBean jsonObject) {
                    try {
                        if (isLoadMore) {
                            List<HelpListBean.ResultBean> mListAdd = new ArrayList<>();
                            mListAdd.addAll(jsonObject.getResult());

                            // An empty page marks the end: isHaveMore goes false and a toast tells
                            // the user there is no more data.
                            if(mListAdd.size()==0){
                                isHaveMore=false;
                                showToast("没有更多数据了");
                            }else{
                                isHaveMore=true;
                                // Rows are inserted at the old end, e.g. with 20 rows shown and 20
                                // new ones, positions 20 to 39 are reported as inserted, so the
                                // existing rows are not rebound.
                                int addId = mList.size();
                                mList.addAll(addId, mListAdd);
                                helpAdapter.setData(mList);
                                helpAdapter.notifyItemRangeInserted(addId, mListAdd.size());
                            }
                        } else {
                            // Refresh or tab change: isHaveMore is reset and the rows are replaced
                            // by the returned page.
                            isHaveMore=true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(jsonObject.getResult());
                            helpAdapter.setData(mList);
                            helpAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String headers, boolean isOk) {
                    super.onFinally(jsonObject, headers, isOk);
                    if(isLoadMore){
                        // A failed load-more lowers index again, e.g. from 3 back to 2, so the
                        // next load-more asks for page 3 once more.
                        if (!isOk && isHaveMore) {
                            index--;
                        }
                        // The footer or header animation is closed whether or not the request
                        // succeeded.
                        refreshLayout.finishLoadMore();
                    }else{
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here so a later refresh or tab request is handled in replace mode.
                    isLoadMore=false;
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
        // The back icon closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rv_rv;
    }
}
