/*
 * Lists the goods of one category in a two-column grid with pull-to-refresh and load-more paging;
 * the category id and the screen title come from the launching bundle. Each pull calls initData,
 * which requests page index with 20 items. When the response arrives, doWork either replaces mList
 * (refresh) or appends to it (load more). The fields index, isLoadMore and isHaveMore carry paging
 * state from the listener that starts a request to the callbacks that finish it, and onFinally
 * resets isLoadMore and switches between the grid and the empty view.
 */
package com.mall.mallshop.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.TypeGoodsBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.TypeGoodsAdapter;
import com.mall.mallshop.utils.HttpUtil;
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

/**
 * 按商品分类分页显示商品列表
 */
public class TypeGoodsActivity extends BaseActivity {

    private ImageView ivBack;

    private String id, keyword;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rvInfo;

    private LinearLayout llNo;

    private TypeGoodsAdapter typeGoodsAdapter;

    private List<TypeGoodsBean.ResultBean> mList;

    private Bundle bundle;

    /**
     * Page number sent as pageNo, counted from 1; reset to 1 on refresh, advanced before a
     * load-more request and stepped back if that request fails.
     */
    private int index = 1;

    /**
     * True only while a load-more request is in flight, so the callbacks know whether to append or
     * replace; cleared in onFinally.
     */
    private boolean isLoadMore = false;

    /**
     * Set to false when a load-more page comes back empty; while it is false, load-more asks for
     * the same page again instead of advancing.
     */
    private boolean isHaveMore = true;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        // id is later sent as goodsCatId, and keyword becomes the screen title.
        bundle = getBundle();
        id = bundle.getString("ID");
        keyword = bundle.getString("KEYWORD");

        changeTitle(keyword);

        mList = new ArrayList<>();

        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        // The adapter and the click handler share mList, so a tapped position indexes straight
        // into the loaded goods.
        typeGoodsAdapter = new TypeGoodsAdapter(this, R.layout.item_home_tuijian, mList);
        rvInfo.setAdapter(typeGoodsAdapter);
        typeGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID",mList.get(position).getGoodsId());
                startBundleActivity(MallInfoActivity.class,bundle);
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
                // Example: after page 3 held data, index goes from 3 to 4; if page 3 had come back
                // empty, isHaveMore is false, index stays 3 and page 3 is requested again.
                if (isHaveMore){
                index++;}
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and leaves isLoadMore false, so doWork replaces the
                // whole list.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            HashMap<String,String> map = new HashMap<>();
            map.put("pageNo",String.valueOf(index));
            // Fixed page size; a page shorter than 20 does not end paging, only an empty page
            // does.
            map.put("pageSize","20");
            map.put("goodsCatId",id);
            mRequest = HttpUtil.create(HttpIP.IP+"goods/getGoodsByGoodsCategory",map);
            CallServer.getRequestInstance().add(mContext,0,mRequest,new CustomHttpListener<TypeGoodsBean>(mContext,true,TypeGoodsBean.class) {
                @Override
                public void doWork(TypeGoodsBean homeBeans) {
                    try {
                        if (isLoadMore){
                            List<TypeGoodsBean.ResultBean> list = new ArrayList<>();
                            list.addAll(homeBeans.getResult());
                            if (list.size() == 0){
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            }else {
                                isHaveMore = true;
                                // Appends after the current end and notifies only the new range;
                                // e.g. 20 loaded plus 20 new inserts positions 20 to 39 without
                                // rebinding the first 20.
                                int count = mList.size();
                                mList.addAll(count,list);
                                typeGoodsAdapter.setData(mList);
                                typeGoodsAdapter.notifyItemRangeInserted(count, list.size());
                            }
                        }else {
                            // A refresh assumes more pages exist again and swaps in page 1 as a
                            // whole, which is why the full notifyDataSetChanged is used here.
                            isHaveMore = true;
                            if (mList.size()>0){
                                mList.clear();
                            }
                            mList.addAll(homeBeans.getResult());
                            typeGoodsAdapter.setData(mList);
                            typeGoodsAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){}
                }

                @Override
                public void onFinally(JSONObject jsonObject, String message,boolean isOK) {
                    super.onFinally(jsonObject, message,isOK);
                    // A failed load-more undoes the increment made in onLoadMore, e.g. 4 back to
                    // 3, so the next pull asks for the same page; when isHaveMore is false nothing
                    // was incremented, so nothing is undone.
                    if (isLoadMore){
                        refreshLayout.finishLoadMore();
                        if (!isOK && isHaveMore){
                            index--;
                        }
                    }else {
                        refreshLayout.finishRefresh();
                    }

                    // Cleared here so that a later pull-to-refresh is not treated as a load-more.
                    isLoadMore = false;

                    // The empty view replaces the whole refresh layout whenever mList has no
                    // items, including after a refresh that returns no goods.
                    if (mList.size()<1){
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            },true,true);
        }catch (Exception e){}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }
}
