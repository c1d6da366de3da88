/*
 * Shows a paged, sortable list of goods matching a keyword, either across the whole mall or
 * limited to one seller when the incoming TYPE is "1". Every way of searching (typing on the
 * keyboard, the search button, the sort tabs, pull-to-refresh and load-more) sets the shared
 * fields index, keyword, searchType and sortRule and then calls getMallList. That request posts to
 * shop/search/goods-search for pages of 20. Its response handler either appends to or replaces
 * mList, which the adapter renders. onFinally then stops the refresh animation and switches
 * between the list and the empty view.
 */
package com.mall.mallshop.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.SearchGoodsBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.adapter.SearchGoodsAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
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

/**
 * 搜索商品
 */
public class SearchGoodsActivity extends BaseActivity {

    private ImageView ivBack;//返回
    private EditText etSearchContent;//搜索内容
    private TextView tvSearch;//搜索
    private TextView tvZonghe;//综合
    private TextView tvXiaoliang;//销量
    private TextView tvHot;//热度
    private LinearLayout llPrice;//价格
    private TextView tvPrice;//价格
    private ImageView ivPrice;//价格箭头
    private RecyclerView rvInfo;
    private SmartRefreshLayout refreshLayout;
    private SearchGoodsAdapter searchGoodsAdapter;
    private List<SearchGoodsBean.ResultBean.RecordsBean> mList;
    private LinearLayout llNo;

    /**
     * One-based page number sent as pageNo; reset to 1 by every new search or tab change and
     * raised only by load-more.
     */
    private int index = 1;
    /**
     * Tells the response handler whether to append (true) or replace (false); set only in
     * onLoadMore and cleared in onFinally after every request.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false once a load-more page comes back empty, so later load-more calls stop
     * advancing index past the last page.
     */
    private boolean isHaveMore = true;

    private Bundle bundle;
    private String searchType = "def";//def-综合，price-价格，sale-销量，hot-热度
    /**
     * Only sent as-is while searchType is "price"; other tabs pass "asc" explicitly but leave this
     * field untouched, so returning to price resumes toggling from its last value.
     */
    private String sortRule = "asc";
    /**
     * Stays "" unless the screen was opened with TYPE "1", and is only sent as seller_id in that
     * case.
     */
    private String type, keyword, shopId = "";
    //type  ==类型  1-店铺进入搜索，其他-大厅进入搜索
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvZonghe = (TextView) findViewById(R.id.tv_zonghe);
        tvXiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout)findViewById(R.id.ll_no);

        // The starting bundle supplies the search mode, the initial keyword and, for seller
        // searches, the seller id.
        bundle = getBundle();
        type = bundle.getString("TYPE");
        keyword = bundle.getString("KEYWORD");
        if (type.equals("1")) {
            shopId = bundle.getString("SHOPID");
        }

        etSearchContent.setText(keyword);
        mList = new ArrayList<>();
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built over mList itself, so later edits to mList plus a notify call are
        // what update the list on screen.
        searchGoodsAdapter = new SearchGoodsAdapter(this,R.layout.item_search,mList);
        rvInfo.setAdapter(searchGoodsAdapter);

        searchGoodsAdapter.setOnViewClickListener(new SearchGoodsAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reuses the bundle field for the outgoing extras; after this the original launch
                // bundle is no longer reachable, which is fine because it is read only in
                // initView.
                bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getGoods_id());
                startBundleActivity(MallInfoActivity.class,bundle);
            }

            @Override
            public void onShop(int position) {
                bundle = new Bundle();
                // The seller id is converted to a string because the next screen reads SHOP_ID as
                // a string extra.
                bundle.putString("SHOP_ID", String.valueOf(mList.get(position).getSeller_id()));
                startBundleActivity(ShopActivity.class, bundle);
            }
        });


        //监听软键盘确认
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers both the soft keyboard's search action and a hardware Enter key; the
                // latter sends a down and an up event, and only the down one starts a search, so
                // each press triggers one request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyword = etSearchContent.getText().toString().trim();

                        // Starting from page 1 with isLoadMore false makes the response replace
                        // the current list instead of appending.
                        index = 1;
                        initData();
                        // Writes the trimmed keyword back and puts the cursor at its end, e.g. "
                        // shoes " becomes "shoes" with the cursor at 5.
                        etSearchContent.setText(keyword);
                        etSearchContent.setSelection(keyword.length());
                    }
                }
                // Returning false lets the editor's default handling of the action still run.
                return false;
            }
        });

        setPullRefresher();
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvZonghe.setOnClickListener(this);
        tvXiaoliang.setOnClickListener(this);
        tvHot.setOnClickListener(this);
        llPrice.setOnClickListener(this);
    }

    /**
     * 设置上拉加载，下拉刷新
     */
    private void setPullRefresher() {
        //设置 Header 为 经典 样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer 为 经典 样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // If the last page was empty, index is not raised, so the same page is asked for
                // again; e.g. page 4 came back empty, so the next load-more requests page 4 rather
                // than 5.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore is already false here because onFinally clears it, so the response
                // replaces the list with page 1.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Pull refresh, load-more and keyboard search send the price tab's order only while price
        // is selected, and ascending order otherwise.
        getMallList(searchType.equals("price") ? sortRule : "asc");
    }

    /**
     * 获取商品列表
     */
    private void getMallList(String sortRule) {
        try {
            // The sortRule parameter, not the field, is what gets sent, so callers decide the
            // order.
            Map<String, String> params = new HashMap<>();
            params.put("pageNo", String.valueOf(index));
            params.put("pageSize", "20");
            params.put("sort", searchType);
            params.put("keyword", keyword);
            params.put("sortRule", sortRule);//desc-降序，asc-升序
            // Only seller searches restrict results by seller_id; mall searches omit the key
            // entirely.
            if (type.equals("1")) {
                params.put("seller_id", shopId);
            }
            LogUtils.e("type:" + type + "==sell_id:" + shopId);

            // The request is kept in mRequest before being queued through CallServer.
            mRequest = HttpUtil.create(HttpIP.IP + "shop/search/goods-search", params);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SearchGoodsBean>(mContext, true, SearchGoodsBean.class) {
                @Override
                public void doWork(final SearchGoodsBean object) {
                    try {
                        if (isLoadMore) {
                            // Copies the page's records so an empty page can be detected before
                            // anything is added to mList.
                            List<SearchGoodsBean.ResultBean.RecordsBean> records = new ArrayList<>();
                            records.addAll(object.getResult().getRecords());
                            if (records.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // New rows go after the existing ones and only that range is
                                // redrawn; e.g. 20 rows shown plus 20 received notifies insertion
                                // at position 20 with count 20.
                                int position = mList.size();
                                mList.addAll(position,records);
                                searchGoodsAdapter.setData( mList);
                                searchGoodsAdapter.notifyItemRangeInserted(position, records.size());// 局部刷新
                            }
                        } else {
                            // A fresh search, refresh or tab change re-enables paging and swaps in
                            // the new records; an empty result leaves mList empty, which onFinally
                            // turns into the empty view.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(object.getResult().getRecords());
                            searchGoodsAdapter.setData( mList);
                            searchGoodsAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {

                    }
                }
                @Override
                public void onFinally(JSONObject response, String dataString, boolean successful) {
                    super.onFinally(response, dataString, successful);
                    // When a load-more request fails, the index raised in onLoadMore is undone so
                    // the same page is retried next time; e.g. index 3 fails and goes back to 2,
                    // and the next load-more asks for 3 again.
                    if (isLoadMore) {
                        if (!successful && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    // Cleared after every request, so the next request replaces the list unless
                    // onLoadMore sets it again.
                    isLoadMore = false;// 标志位重新改为false
                    // Chooses between the list and the empty view from mList's size after the
                    // request has finished.
                    if (mList.size()<1){
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else{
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
            // Unlike the tabs, the search button keeps the current sort and order and does not
            // clear the list before the response arrives.
            case R.id.tv_search://搜索
                keyword = etSearchContent.getText().toString().trim();
                index = 1;
                initData();
                break;
            case R.id.tv_zonghe://综合
                resetView();
                tvZonghe.setTextColor(getResources().getColor(R.color.red));
                searchType = "def";//def-综合，price-价格，sale-销量，hot-热度

                // The list is emptied before the request so rows in the old order are not shown
                // while the new order loads.
                mList.clear();
                searchGoodsAdapter.notifyDataSetChanged();
                index = 1;
                getMallList("asc");
                break;
            case R.id.tv_xiaoliang://销量
                resetView();
                tvXiaoliang.setTextColor(getResources().getColor(R.color.red));
                searchType = "sale";//def-综合，price-价格，sale-销量，hot-热度

                mList.clear();
                searchGoodsAdapter.notifyDataSetChanged();
                index = 1;
                getMallList("asc");
                break;
            case R.id.tv_hot://热度
                resetView();
                tvHot.setTextColor(getResources().getColor(R.color.red));
                searchType = "hot";//def-综合，price-价格，sale-销量，hot-热度

                mList.clear();
                searchGoodsAdapter.notifyDataSetChanged();
                index = 1;
                getMallList("asc");
                break;
            case R.id.ll_price://价格
                resetView();
                tvPrice.setTextColor(getResources().getColor(R.color.red));
                searchType = "price";//def-综合，price-价格，sale-销量，hot-热度

                // The first price tap switches from the initial "asc" to "desc", so prices start
                // highest-first with the down arrow, and each further tap flips the order and the
                // arrow.
                if (sortRule.equals("asc")) {
                    sortRule = "desc";
                    ivPrice.setImageResource(R.mipmap.ic_price_down);
                } else {
                    sortRule = "asc";
                    ivPrice.setImageResource(R.mipmap.ic_price_up);
                }
                mList.clear();
                searchGoodsAdapter.notifyDataSetChanged();
                index = 1;
                getMallList(sortRule);

                break;
        }
    }

    /**
     * 恢复成未选中状态
     */
    private void resetView(){
        // Puts every tab back to the unselected colour and the price arrow back to its neutral
        // icon; callers then highlight the tab that was tapped.
        tvZonghe.setTextColor(getResources().getColor(R.color.text_333));
        tvXiaoliang.setTextColor(getResources().getColor(R.color.text_333));
        tvHot.setTextColor(getResources().getColor(R.color.text_333));
        tvPrice.setTextColor(getResources().getColor(R.color.text_333));
        ivPrice.setImageResource(R.mipmap.ic_up_down);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_goods;
    }
}
