/*
 * Shows a two-column grid of live rooms loaded from members/av/myAv, with pull-to-refresh. Tapping
 * a room needs a stored token and IS_LOGIN equal to 1; otherwise LoginActivity opens. Without a
 * login redirect, the tap saves the room id and position in fields that the request callbacks read
 * later. It then either enters a live room and opens TCCameraAnchorActivity, or fetches playback
 * data and opens TCPlayBackActivity. initData's callback replaces or appends to mList, depending
 * on the isLoadMore flag, and shows or hides the empty view. An EventBus event with code 21
 * removes every entry with a given room id.
 */
package com.mall.mallshop.ui.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mall.mallshop.utils.LogUtils;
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

public class LiveTimeOutActivity extends BaseActivity {
    private ImageView ivBack;
    private RecyclerView rvInfo;
    private SmartRefreshLayout refreshLayout;
    private List<LiveListBean.ResultBean> mList;
    private LiveAdapter liveAdapter;
    /**
     * Page counter that starts at 1. A refresh sets it back to 1, and a load-more raises it only
     * while isHaveMore is true.
     */
    private int index = 1;
    /**
     * Set by onLoadMore and read by initData's callbacks to choose appending over replacing and to
     * pick the matching finish call. onFinally clears it, so every later load defaults to
     * replacing.
     */
    private boolean isLoadMore = false;
    /**
     * Set to false when a load-more page comes back empty. onLoadMore then stops raising index, so
     * the next load-more asks for the same page again.
     */
    private boolean isHaveMore = true;
    private LinearLayout llNo;
    /**
     * roomId and checkPos hold the most recent tap. getLiveInfo's callbacks read them only when
     * the response arrives, so a second tap before then overwrites both values.
     */
    private String roomId;
    private int checkPos;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);


        changeTitle("正在直播");
        mList = new ArrayList<>();
        // Two spans in a vertical grid give two rooms per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        // The adapter is built over the same mList object that the callbacks and the event handler
        // later change in place. They then call setData and notify to redraw.
        liveAdapter = new LiveAdapter(mContext, R.layout.item_live, mList);
        rvInfo.setAdapter(liveAdapter);
        liveAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Both checks must pass: an empty token, or an IS_LOGIN value other than 1, sends
                // the user to log in instead.
                if (TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) || PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) != 1) {
                    startActivity(LoginActivity.class);
                } else {
                    roomId = mList.get(position).getRoom_id();
                    checkPos = position;
                    // Only an isClose value of "0" counts as live; any other value takes the
                    // playback path.
                    if (mList.get(position).getIsClose().equals("0")) {
                        getLiveInfo();
                    } else {
                        getPlayInfo();
                    }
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
        // Load-more is switched off, so refreshes are what normally call initData. The footer and
        // onLoadMore take effect only if load-more is switched on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh leaves isLoadMore false, so initData's callback takes the replace
                // path.
                index = 1;
                initData();
            }
        });
    }

    /**
     * Posts the tapped room_id to intoAvRoom and, on success, passes the result to the anchor
     * screen under the extra key "GetLivInfoBean".
     */
    private void getLiveInfo() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", roomId);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/intoAvRoom", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true, GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean Json) {
                    // An empty group id in the result is treated as a closed room: the toast shows
                    // and no screen opens.
                    if (TextUtils.isEmpty(Json.getResult().getGroup_id())) {
                        showToast("该直播已关闭");
                    } else {
                        Intent intent = new Intent(mContext, TCCameraAnchorActivity.class);
                        intent.putExtra("GetLivInfoBean", Json.getResult());
                        startActivity(intent);
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean result) {
                    super.onFinally(object, code, result);
                    // Logs the list size, the tapped position and the response code, for tracing
                    // the removal below.
                    LogUtils.e("移除："+mList.size()+"=="+checkPos+"=="+code);
                    // Code "88" drops the tapped entry. The size check keeps remove() from
                    // throwing if the list has shrunk below checkPos since the tap, and the room
                    // id check keeps it from dropping another room that moved into that place.
                    if (code.equals("88") && mList.size() > checkPos
                            && TextUtils.equals(mList.get(checkPos).getRoom_id(), roomId)) {
                        mList.remove(checkPos);
                        liveAdapter.setData(mList);
                        liveAdapter.notifyDataSetChanged();
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the tapped room_id to playBackAvRoom. Unlike getLiveInfo, it opens the playback screen
     * on any successful response, with no group id check and no removal on a failure code.
     */
    private void getPlayInfo() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", roomId);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/playBackAvRoom", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true, GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean Json) {
                    Intent intent = new Intent(mContext, TCPlayBackActivity.class);
                    intent.putExtra("GetLivInfoBean", Json.getResult());
                    startActivity(intent);
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean result) {
                    super.onFinally(object, code, result);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_manager;
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The list request sends an empty parameter map.
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/myAv", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LiveListBean>(mContext, true, LiveListBean.class) {
                @Override
                public void doWork(LiveListBean Json) {
                    try {
                        if (isLoadMore) {
                            // This local mList shadows the field; LiveTimeOutActivity.this.mList
                            // is the list the adapter shows. For example, with 10 rooms shown and
                            // 4 returned, the new rooms go in at positions 10 to 13, and
                            // notifyItemRangeInserted(10, 4) redraws only those.
                            List<LiveListBean.ResultBean> mList = new ArrayList<>();
                            mList.addAll(Json.getResult());
                            // An empty page marks the end of the data and leaves the shown list
                            // unchanged.
                            if (mList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int curSize = LiveTimeOutActivity.this.mList.size();
                                LiveTimeOutActivity.this.mList.addAll(curSize, mList);
                                liveAdapter.setData(LiveTimeOutActivity.this.mList);
                                liveAdapter.notifyItemRangeInserted(curSize, mList.size());
                            }
                        } else {
                            // Replace path: a refresh or first load swaps in the whole result and
                            // resets isHaveMore, so a later load-more may raise index again.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(Json.getResult());
                            liveAdapter.setData(mList);
                            liveAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean result) {
                    super.onFinally(object, code, result);
                    // Stops whichever indicator started this load, before isLoadMore is cleared
                    // below.
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // Runs after every response, including failures. With no rooms, the empty view
                    // replaces the refresh layout; otherwise the list shows again.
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
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 21) {
            String roomId = (String) event.getData();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getRoom_id().equals(roomId)) {
                    mList.remove(i);
                    // Stepping i back rechecks the entry that slid into the removed place. For
                    // example, removing B from [A,B,B,C] at i=1 leaves [A,B,C]; i goes back to 0,
                    // the loop moves to 1, and the second B is removed too.
                    i--;
                }
            }
            if (mList.size() < 1) {
                llNo.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                llNo.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // The adapter is notified only when rooms remain; an empty list hides the whole
                // refresh layout instead.
                liveAdapter.notifyDataSetChanged();
            }
        }
    }
}
