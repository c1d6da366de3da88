/*
 * Lists the user's fans in pages of 20, either direct fans only or all fans, depending on the TYPE
 * string in the starting bundle. initData requests the current page and adds fansType=DIRECT when
 * TYPE is "0". Its callback updates the total-count label and then appends to or replaces the
 * list. onFinally stops the refresh animation, rolls back a failed load-more page and toggles the
 * empty view. Pull-to-refresh starts again from page 1, and a pull-up moves on one page while more
 * data is expected.
 */
package com.mall.mallshop.ui.activity.my;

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
import com.mall.mallshop.bean.FenSiBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.FenSiAdapter;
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

public class FenSiActivity extends BaseActivity {


    private RecyclerView rvInfo;
    private ImageView ivBack;
    private TextView tvFensiCount;
    private LinearLayout llNo;
    /**
     * Backing list shared with fenSiAdapter. It is changed in place and passed again through
     * setData, so both always refer to the same items.
     */
    private List<FenSiBean.ResultBean.FansListBean> mList;
    /**
     * One-based page number sent as pageNo. A pull-up raises it, and a failed load-more lowers it
     * again.
     */
    private int index = 1;
    private FenSiAdapter fenSiAdapter;
    /**
     * Set by a pull-up and reset in onFinally, so it is true only while a load-more request is in
     * flight.
     */
    private boolean isLoadMore = false;
    /**
     * False after an empty load-more page. While it is false, pull-ups ask for the same page again
     * instead of moving on.
     */
    private boolean isHaveMore = true;
    private SmartRefreshLayout refreshLayout;
    /**
     * The TYPE extra from the launching bundle: "0" means direct fans and any other value means
     * all fans. It is read in initView before any request, and initData, the title and the count
     * label all depend on it.
     */
    private String type;
    private Bundle bundle;


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvFensiCount = findViewById(R.id.tv_fensi_count);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);
        bundle=getBundle();

        type=bundle.getString("TYPE");
        if (type.equals("0")){
            changeTitle("我的直接粉丝");
        }else{
            changeTitle("我的粉丝");
        }


        //把主列表内容放在这里
        mList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);


        // The adapter is built on mList itself, so the in-place changes below are what it
        // displays.
        fenSiAdapter = new FenSiAdapter(FenSiActivity.this, R.layout.item_fensi, mList);
        rvInfo.setAdapter(fenSiAdapter);


        //初始化上拉加载
        setPullRefresher();
        ivBack.setOnClickListener(this);

    }

    private void setPullRefresher() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(FenSiActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(FenSiActivity.this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: with more data expected, page 2 becomes page 3. After an empty page,
                // index stays put and the same page is fetched again.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 1;
                initData();
            }
        });
    }


    @Override
    public void initData() {

        try {

            Map map = new HashMap();
            map.put("pageNo", String.valueOf(index));
            map.put("pageSize", "20");

            // Without the DIRECT filter the same endpoint returns all fans.
            if (type.equals("0")){
                map.put("fansType", "DIRECT");
            }


            mRequest = HttpUtil.create(HttpIP.IP + "members/getMemberFansPage", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FenSiBean>(mContext, true, FenSiBean.class) {
                @Override
                public void doWork(FenSiBean fenSiBean) {
                    try {
                        if (type.equals("0")){
                            // The label is set from the total in each response, so it shows the
                            // server's count and not the number of rows loaded so far.
                            tvFensiCount.setText("我的直接粉丝："+fenSiBean.getResult().getTotalFans()+"人");
                        }else{
                            tvFensiCount.setText("我的粉丝："+fenSiBean.getResult().getTotalFans()+"人");
                        }
                        if (isLoadMore) {
                            //加载更多
                            List<FenSiBean.ResultBean.FansListBean> list = new ArrayList<>();
                            list.addAll(fenSiBean.getResult().getFansList());
                            // An empty page ends paging and leaves the list untouched.
                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Inserting at the current size appends the page. With 20 rows
                                // already shown and 20 new ones, the notified range is (20, 20).
                                int position = mList.size();
                                mList.addAll(position, list);
                                fenSiAdapter.setData(mList);
                                fenSiAdapter.notifyItemRangeInserted(position, list.size());
                            }
                        } else {
                            //刷新
                            isHaveMore = true;
                            // Replace path: clear, then add the first page, and rebind everything
                            // because the row count can change.
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(fenSiBean.getResult().getFansList());
                            fenSiAdapter.setData(mList);
                            fenSiAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject objResult, String result, boolean isNext) {
                    super.onFinally(objResult, result, isNext);

                    if (isLoadMore) {
                        // Undoes the pull-up increment when isNext is false, so a failed page 3
                        // sets index back to 2 and the next pull-up tries page 3 again. After an
                        // empty page isHaveMore is false, so the index is kept.
                        if (!isNext && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    // Runs after every response, so the empty view is shown whenever no fans are
                    // loaded.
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
        return R.layout.activity_fensi;
    }


}
