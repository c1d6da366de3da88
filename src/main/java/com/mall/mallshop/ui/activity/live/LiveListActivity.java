/*
 * Lists all live rooms in pages of 20 from members/av/allAv in a two-column grid and opens a
 * tapped room. For a logged-in user, a tap fetches the room through intoAvRoom when its close flag
 * is "0" or through playBackAvRoom otherwise. A live room opens the anchor camera screen when the
 * reply's member type is "ANCHOR", and the player in every other case. Pull-down reloads page 1
 * and pull-up asks for the next page; the refresh listener, initData and the reply callbacks share
 * index, isLoadMore and isHaveMore. EventBus code 4 reloads from page 1, and code 21 removes a
 * room's rows.
 */
package com.mall.mallshop.ui.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.bean.LiveListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.adapter.LiveAdapter;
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

public class LiveListActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvInfo;
    /**
     * Rows shown by liveAdapter; the adapter gets this same list and is notified after each
     * in-place change.
     */
    private List<LiveListBean.ResultBean> mList;

    /**
     * Page number sent as pageNo; set to 1 by refresh and by event code 4, raised by onLoadMore,
     * and lowered again when a load-more request fails.
     */
    private int index = 1;
    /**
     * Set only by onLoadMore and cleared in onFinally; it marks whether the reply in flight should
     * append rows or replace them.
     */
    private boolean isLoadMore = false;
    /**
     * False after an empty page; while it is false, onLoadMore requests the same page again
     * instead of the next one.
     */
    private boolean isHaveMore = true;

    private SmartRefreshLayout refreshLayout;

    /**
     * Room id of the last tapped row; together with checkPos it lets the getLiveInfo reply find
     * that row.
     */
    private String roomId;
    private LiveAdapter liveAdapter;
    private int checkPos;
    private LinearLayout llNo;
    /**
     * Holds whichever screen the latest live-room reply chose before it is started.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_list;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);

        llNo = (LinearLayout) findViewById(R.id.ll_no);
        changeTitle("云父直播");

        mList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(gridLayoutManager);

        liveAdapter = new LiveAdapter(mContext, R.layout.item_live, mList);

        rvInfo.setAdapter(liveAdapter);

        liveAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Login needs both a non-empty stored token and IS_LOGIN equal to 1; otherwise the
                // login screen opens and nothing is fetched.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    roomId = mList.get(position).getRoom_id();
                    checkPos = position;
                    // Close flag "0" takes the intoAvRoom path and any other value takes the
                    // playback path; a null flag throws on equals.
                    if (mList.get(position).getIsClose().equals("0")) {
                        getLiveInfo();
                    } else {
                        getPlayInfo();
                    }
                } else {
                    startActivity(LoginActivity.class);
                }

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
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // On page 2 with more data, a pull-up sets index to 3 and requests page 3. After
                // an empty page, index stays where it is and that page is requested again.
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 with isLoadMore left false, so the reply replaces
                // the whole list.
                index = 1;
                initData();
            }
        });
    }

    private void getLiveInfo() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("room_id", roomId);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/intoAvRoom", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true, GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean resultBean) {


                    // An empty group id gets a toast saying the stream is closed, and no screen
                    // opens.
                    if (TextUtils.isEmpty(resultBean.getResult().getGroup_id())) {
                        showToast("该直播已关闭");
                    } else {


                        // equals is called on getMemberType(), so a null member type throws here.
                        if (resultBean.getResult().getMemberType().equals("ANCHOR")) {
                            intent = new Intent(mContext, TCCameraAnchorActivity.class);
                        } else {
                            intent = new Intent(mContext, TCPlayBackActivity.class);
                        }
                        // Both screens receive the result under the same key "GetLivInfoBean".
                        intent.putExtra("GetLivInfoBean", resultBean.getResult());
                        startActivity(intent);

                    }

                }


                @Override
                public void onFinally(JSONObject jsonObject, String responseCode, boolean isSuccessful) {
                    super.onFinally(jsonObject, responseCode, isSuccessful);
                    // Response code "88" removes the tapped row. The size check keeps checkPos
                    // from indexing past the end of a list that has shrunk, and the room id check
                    // keeps it from dropping another room that moved into that place.
                    if (responseCode.equals("88")) {
                        if (mList.size() > checkPos && TextUtils.equals(mList.get(checkPos).getRoom_id(), roomId)) {
                            mList.remove(checkPos);
                            liveAdapter.setData(mList);
                            liveAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void getPlayInfo() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("room_id", roomId);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/playBackAvRoom", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true, GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean resultBean) {

                    // A playback reply always opens the player, with no group id check and no row
                    // removal.
                    Intent intent = new Intent(mContext, TCPlayBackActivity.class);
                    intent.putExtra("GetLivInfoBean", resultBean.getResult());
                    startActivity(intent);

                }


                @Override
                public void onFinally(JSONObject jsonObject, String responseCode, boolean isSuccessful) {
                    super.onFinally(jsonObject, responseCode, isSuccessful);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }


    @Override
    public void initData() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Page size is fixed at 20 and sent as a string, like pageNo; only an empty page, not
            // a short one, ends loading.
            map.put("pageNo", index + "");
            map.put("pageSize", 20 + "");
            mRequest = HttpUtil.create(HttpIP.IP + "members/av/allAv", map);
            // The stored user token is sent in an Authentication header on this request.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LiveListBean>(mContext, true, LiveListBean.class) {
                @Override
                public void doWork(LiveListBean resultBean) {
                    try {
                        // Load-more appends after the current rows and notifies just that range;
                        // 40 rows plus 20 new ones give an insert at positions 40 to 59.
                        if (isLoadMore) {
                            List<LiveListBean.ResultBean> pushList = new ArrayList<>();
                            pushList.addAll(resultBean.getResult());
                            // An empty page sets isHaveMore to false and shows a toast saying
                            // there is no more data, leaving the list unchanged.
                            if (pushList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                final int j = mList.size();
                                mList.addAll(j, pushList);
                                liveAdapter.setData(mList);
                                liveAdapter.notifyItemRangeInserted(j, pushList.size());
                            }

                        } else {
                            // A refresh clears the old rows, takes the new page and redraws every
                            // item.
                            isHaveMore = true;

                            if (mList.size() > 0)
                                mList.clear();
                            mList.addAll(resultBean.getResult());
                            liveAdapter.setData(mList);
                            liveAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String responseCode, boolean isSuccessful) {
                    super.onFinally(jsonObject, responseCode, isSuccessful);
                    // A failed load-more that raised index gives the page number back, so the next
                    // pull-up retries that page: index 3 fails, drops to 2, and the next pull-up
                    // asks for 3 again. When isHaveMore was false, index was never raised, so
                    // nothing is undone.
                    if (isLoadMore && !isSuccessful && isHaveMore)
                        index--;
                    // isLoadMore is read before it is cleared so that the matching indicator
                    // stops; after clearing it, the next call is a refresh unless onLoadMore sets
                    // it again.
                    if (isLoadMore)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                    isLoadMore = false;


                    // The empty-state view is chosen by list size after every reply, whether it
                    // succeeded or not.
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

    /**
     * EventBus calls this on the main thread, so changing mList and the views here stays on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 4:
                // Code 4 restarts paging at page 1; once the reply arrives, it replaces every
                // loaded row.
                index = 1;
                initData();
                break;
            case 21:

                String roomId = (String) event.getData();
                // Removing from the end keeps the remaining indices valid, and all rows with the
                // event's room id go; the event data must be a String.
                for (int i = mList.size() - 1; i >= 0; i--) {
                    if (mList.get(i).getRoom_id().equals(roomId)) {
                        mList.remove(i);
                    }
                }

                if (mList.size() < 1) {
                    llNo.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    llNo.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    liveAdapter.notifyDataSetChanged();

                }

                break;
        }
    }

}
