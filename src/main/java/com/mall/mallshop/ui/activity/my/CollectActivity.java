/*
 * Shows the user's collection in two tabs: favourited goods (type 1) and followed shops (type 2),
 * loaded as a paged list of 20 items per request. initData builds the request for the current type
 * and page index. Its callback either appends a page, when isLoadMore was set by a pull-up, or
 * replaces the whole list. onFinally then ends the refresh animation, rolls back the page counter
 * after a failed load-more, and switches between the list and the empty view. Tab switches,
 * pull-to-refresh and EventBus events with codes 8 or 9 all restart from page 1.
 */
package com.mall.mallshop.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.CollectListBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.adapter.CollectAdapter;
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CollectActivity extends BaseActivity {


    private RecyclerView rvInfo;
    private ImageView ivBack;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private LinearLayout llNo;
    /**
     * Backing list shared with collectAdapter. It is changed in place and passed again through
     * setData, so the adapter and this list always hold the same items.
     */
    private List<CollectListBean.ResultBean> mList;
    /**
     * One-based page number sent as pageNo. It is raised before a load-more and lowered again if
     * that page fails.
     */
    private int index = 1;
    private CollectAdapter collectAdapter;
    /**
     * True only between a pull-up and the end of its request. onFinally resets it, so every other
     * initData call takes the replace path.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more returns an empty page. While it is false, further pull-ups ask for
     * the same page again instead of moving on.
     */
    private boolean isHaveMore = true;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1 selects favourited goods and 2 followed shops. The value picks the endpoint, how the
     * adapter renders rows and which screen a click opens.
     */
    private int type = 1;
    private Bundle bundle;


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        rgRecord = findViewById(R.id.rg_record);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        changeTitle("我的收藏");

        //把主列表内容放在这里
        mList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);


        // The adapter starts with type 1; later tab changes reach it through setData(mList, type)
        // on each response.
        collectAdapter = new CollectAdapter(mContext, R.layout.item_collect, mList, type);
        rvInfo.setAdapter(collectAdapter);



        collectAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Type 1 rows open the goods detail by goods id. Type 2 rows open the shop page,
                // with the shop id turned into a string.
                if (type==1){
                    bundle=new Bundle();
                    bundle.putString("ID",mList.get(position).getGoodsId());
                    startBundleActivity(MallInfoActivity.class,bundle);
                }else{
                    bundle=new Bundle();
                    bundle.putString("SHOP_ID",String.valueOf(mList.get(position).getShopId()));
                    startBundleActivity(ShopActivity.class,bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = 1;
                        break;
                    case R.id.rb_2:
                        type = 2;
                        break;
                }
                // Going back to page 1 with isLoadMore false makes the response replace the old
                // tab's items instead of appending to them.
                index = 1;
                initData();
            }

        });

        //初始化上拉加载
        setPullRefresher();
        ivBack.setOnClickListener(this);

    }

    private void setPullRefresher() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: on page 2 with more data, a pull-up asks for page 3. After an empty
                // page, isHaveMore is false, so index stays where it is and the same page is
                // requested again.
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



            // Both endpoints take the same paging parameters, and both responses are parsed as
            // CollectListBean.
            if (type==1){
                mRequest = HttpUtil.create(HttpIP.IP + "members/goodsFavoritesList", map);
            }else{
                mRequest = HttpUtil.create(HttpIP.IP + "members/attention/memberAttentionList", map);
            }
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CollectListBean>(mContext, true, CollectListBean.class) {
                @Override
                public void doWork(CollectListBean collectListBean) {
                    try {
                        if (isLoadMore) {
                            //加载更多
                            List<CollectListBean.ResultBean> list = new ArrayList<>();
                            list.addAll(collectListBean.getResult());
                            // An empty page marks the end of the data, and the list is left as it
                            // is.
                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Inserting at the current size appends the new page. For example,
                                // 20 existing rows plus 20 new ones notify the range (20, 20), so
                                // only the new rows are bound.
                                int position = mList.size();
                                mList.addAll(position, list);
                                collectAdapter.setData(mList,type);
                                collectAdapter.notifyItemRangeInserted(position, list.size());
                            }
                        } else {
                            //刷新
                            isHaveMore = true;
                            // Replace path: the old items are cleared and the first page is put in
                            // their place. The whole adapter is refreshed because the row count
                            // may change.
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(collectListBean.getResult());
                            collectAdapter.setData(mList,type);
                            collectAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject objResult, String result, boolean isNext) {
                    super.onFinally(objResult, result, isNext);

                    // Undoes the increment from onLoadMore when isNext is false, so after a failed
                    // page 3 index goes back to 2 and the next pull-up tries page 3 again. It is
                    // skipped once isHaveMore is false, so after an empty page 3 the index stays
                    // at 3.
                    if (isLoadMore && !isNext && isHaveMore) {
                        index--;
                    }
                    // Ends whichever gesture started the request, so its header or footer stops
                    // spinning.
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    // Runs after every response, so the empty view follows the list whether or not
                    // the request succeeded.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Codes 8 and 9 reload the current tab from page 1; any other code is ignored.
        switch (event.getCode()) {
            case 8:
            case 9:
                index=1;
                initData();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

}
