/*
 * Shows the user's past live rooms in a two-column grid loaded from members/av/myHistoryAv, and
 * opens a tapped room in TCPlayBackActivity. initView builds the grid and sets a tap handler that
 * checks login. It then asks intoAvRoom or playBackAvRoom for the room's details, depending on the
 * row's close flag, and both replies open the same player screen. Each initData call replaces the
 * whole list, since pull-up loading is switched off here. The tapped row's room id and position
 * are kept in fields so an async reply with code 88 can remove that row, and an EventBus event
 * with code 21 removes every row of a given room.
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
import android.widget.TextView;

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

public class LiveHistoryActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvInfo;
    /**
     * Rows shown by liveAdapter, which gets this same list in its constructor and in every setData
     * call; rows are added and removed in place and the adapter is notified after each change.
     */
    private List<LiveListBean.ResultBean> mList;

    /**
     * Page counter starting at 1; refresh resets it, and onLoadMore raises it only while
     * isHaveMore is true.
     */
    private int index = 1;
    /**
     * Tells doWork whether to append or replace, and tells onFinally which indicator to stop;
     * onLoadMore sets it and onFinally clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Turns false when a load-more reply comes back empty, which keeps the next onLoadMore from
     * raising index.
     */
    private boolean isHaveMore = true;

    private SmartRefreshLayout refreshLayout;

    /**
     * roomId and checkPos hold the last tapped row for the getLiveInfo reply; a second tap before
     * that reply arrives overwrites both.
     */
    private String roomId;
    private LiveAdapter liveAdapter;
    private int checkPos;
    /**
     * Empty-state view shown in place of refreshLayout whenever mList has no rows.
     */
    private LinearLayout llNo;
    private TextView tvHeadTitleRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_manager;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);

        llNo = (LinearLayout) findViewById(R.id.ll_no);
        changeTitle("历史直播");

        mList = new ArrayList<>();
        // Two columns filled left to right, so positions 0 and 1 share the first line of the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(gridLayoutManager);

        liveAdapter = new LiveAdapter(mContext, R.layout.item_live, mList);

        rvInfo.setAdapter(liveAdapter);

        liveAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // A tap counts as logged in only with a non-empty stored token and IS_LOGIN equal
                // to 1; otherwise the login screen opens and no request is sent.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    roomId = mList.get(position).getRoom_id();
                    checkPos = position;
                    // A close flag of "0" goes through intoAvRoom and any other value through
                    // playBackAvRoom; equals is called on the flag, so a null flag throws here.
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
        tvHeadTitleRight.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-up loading is off, so the list is filled only by the first initData and by
        // pull-down refresh; onLoadMore below runs only if loading is enabled again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with isLoadMore left false, so doWork replaces the
                // rows instead of appending.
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


                    // An empty group id in the reply gets a toast saying the stream is closed, and
                    // no screen opens.
                    if (TextUtils.isEmpty(resultBean.getResult().getGroup_id())) {
                        showToast("该直播已关闭");
                    } else {


                        Intent intent = new Intent(mContext, TCPlayBackActivity.class);
                        // The result bean travels under the key "GetLivInfoBean"; the spelling
                        // must match wherever the extra is read.
                        intent.putExtra("GetLivInfoBean", resultBean.getResult());
                        startActivity(intent);


                    }

                }


                @Override
                public void onFinally(JSONObject jsonObject, String responseCode, boolean isSuccessful) {
                    super.onFinally(jsonObject, responseCode, isSuccessful);

                    LogUtils.e("移除：" + mList.size() + "==" + checkPos + "==" + responseCode);

                    // Code 88 drops the tapped row, but only if checkPos still lies inside the
                    // list and still holds the same room id; if the list shrank to 3 rows after a
                    // tap on position 4, nothing is removed.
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

                    // Every playback reply opens the player at once, with no group id check and no
                    // row removal, unlike getLiveInfo.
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
            // The request sends no paging parameters, so each call asks for the same history list.
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/myHistoryAv", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LiveListBean>(mContext, true, LiveListBean.class) {
                @Override
                public void doWork(LiveListBean resultBean) {
                    try {
                        // Load-more appends after the existing rows and notifies only the inserted
                        // range; with 20 rows and 5 new ones the insert covers positions 20 to 24.
                        if (isLoadMore) {
                            List<LiveListBean.ResultBean> pushList = new ArrayList<>();
                            pushList.addAll(resultBean.getResult());
                            // An empty page ends loading: isHaveMore turns false and a toast says
                            // there is no more data.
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
                            // A refresh clears the old rows, takes the whole new result and
                            // redraws every item.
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
                    // isLoadMore must be read before it is cleared so that the matching loading or
                    // refreshing indicator stops; clearing it makes the next call a refresh unless
                    // onLoadMore sets it again.
                    if (isLoadMore)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                    isLoadMore = false;


                    // The empty-state view is decided from the list size in onFinally, so the
                    // earlier rows stay visible if a reply brings no change.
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
        // Back closes the screen; the right-hand title text opens ApplyKaiBoActivity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right:
                startActivity(ApplyKaiBoActivity.class);
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread, so the list and views change on the UI thread;
     * only code 21 is handled, and its data must be a room id String.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 21:

                String roomId = (String) event.getData();
                // Walking from the end keeps the remaining indices valid during removal, and every
                // row with that room id is removed, not just the first.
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
