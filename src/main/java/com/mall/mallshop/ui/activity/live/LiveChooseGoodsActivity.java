/*
 * Lets the user pick up to 15 goods from a shop's categories and returns the picks to the caller.
 * The caller's current picks arrive as two intent extras, an id list and a goods list, which this
 * screen edits in place and sends back with result code 2 when the right title button is tapped.
 * initData loads the categories first, and that reply triggers the first category's goods, fetched
 * twenty per page, with later pages appended on load-more. Each fetched page is checked against
 * the id list, so picks survive category switches and paging. chooseNum is recomputed as 15 minus
 * the id count after every change.
 */
package com.mall.mallshop.ui.activity.live;

import android.content.Intent;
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
import com.mall.mallshop.bean.LiveShopGoodsBean;
import com.mall.mallshop.bean.LiveShopTypeBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.LiveGoodsInfoAdapter;
import com.mall.mallshop.ui.adapter.LiveTypeMallAdapter;
import com.mall.mallshop.ui.views.XLinearLayoutManager;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LiveChooseGoodsActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private RecyclerView rvType;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    //数据
    private List<LiveShopTypeBean.ResultBean.CatsBean> mTypeList;
    /**
     * Goods of the selected category, accumulated across pages and rebuilt when the category
     * changes.
     */
    private List<LiveShopGoodsBean.ResultBean> mInfoList;
    //适配器
    private LiveTypeMallAdapter liveTypeMallAdapter;
    private LiveGoodsInfoAdapter liveGoodsInfoAdapter;
    //参数
    private String shopId, catId;
    private Bundle bundle;
    /**
     * Page numbers start at 1 and are sent as pageNo; load-more raises the number and a failed
     * load-more lowers it again.
     */
    private int index = 1;//页数
    /**
     * True only while a load-more request is pending; it makes the reply append instead of
     * replace, and onFinally clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Set to false when a load-more page comes back empty, so the next load-more asks for the same
     * page again instead of moving on.
     */
    private boolean isHaveMore = true;

    /**
     * For example, with 4 goods already chosen by the caller this starts at 11, and adding is
     * refused once it reaches 0.
     */
    private int chooseNum = 0;//还可选商品数量
    /**
     * The id list decides which goods show as checked and drives the limit; the goods list holds
     * the full beans returned next to it.
     */
    private List<String> chooseGoodsIdList = new ArrayList<>();//选中商品id
    private List<LiveShopGoodsBean.ResultBean> chooseGoodsList = new ArrayList<>();//选中商品数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_choose_goods;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitleRight = findViewById(R.id.tv_head_title_right);
        rvType = findViewById(R.id.rv_type);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        bundle = getBundle();
        shopId = bundle.getString("ID");
        changeTitle("选择商品");
        tvHeadTitleRight.setText("完成");

        //获取已经选中的商品
        chooseGoodsIdList = (ArrayList<String>) getIntent().getSerializableExtra("GoodsIdList");
        chooseGoodsList = (ArrayList<LiveShopGoodsBean.ResultBean>) getIntent().getSerializableExtra("GoodsList");
        chooseNum = 15 - chooseGoodsIdList.size();//设置可选数量

        mTypeList = new ArrayList<>();
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(mContext);
        typeLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvType.setLayoutManager(typeLayoutManager);
        liveTypeMallAdapter = new LiveTypeMallAdapter(mContext, R.layout.item_live_mall_type, mTypeList);
        rvType.setAdapter(liveTypeMallAdapter);
        liveTypeMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the category that is already selected does nothing, so its goods are not
                // reloaded.
                if (mTypeList.get(position).isCheck()) {
                    return;
                }
                for (int i = 0; i < mTypeList.size(); i++) {
                    mTypeList.get(i).setCheck(false);
                }
                mTypeList.get(position).setCheck(true);
                catId = mTypeList.get(position).getStore_cat_id();
                liveTypeMallAdapter.setData(mTypeList);
                liveTypeMallAdapter.notifyDataSetChanged();
                // A new category restarts from page 1, and because isLoadMore is false here the
                // reply replaces mInfoList.
                index = 1;
                getTypeInfoList();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mInfoList = new ArrayList<>();
        XLinearLayoutManager typeInfoLayoutManager = new XLinearLayoutManager(mContext);
        typeInfoLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvInfo.setLayoutManager(typeInfoLayoutManager);
        liveGoodsInfoAdapter = new LiveGoodsInfoAdapter(mContext, R.layout.item_live_mall, mInfoList);
        rvInfo.setAdapter(liveGoodsInfoAdapter);
        liveGoodsInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Toggles the tapped goods in or out of the selection.
                changeData(position);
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

    /**
     * Unchecking is always allowed; checking is refused with a toast only when chooseNum has
     * reached 0.
     */
    private void changeData(int position) {
        boolean isAdd = true;
        if (mInfoList.get(position).isCheck()) {//已选中，取消选中
            isAdd = false;
        } else {
            if (chooseNum == 0) {
                showToast("您已经选了15件商品，不能再选了");
                return;
            }
        }
        String goodsId = mInfoList.get(position).getGoods_id();
        mInfoList.get(position).setCheck(isAdd);
        // The id list is updated first because changeGoodsId also recomputes chooseNum.
        changeGoodsId(goodsId, isAdd);
        changeGoods(goodsId, position, isAdd);
        liveGoodsInfoAdapter.setData(mInfoList);
        liveGoodsInfoAdapter.notifyDataSetChanged();
    }

    /**
     * The contains checks keep the id list free of duplicates, so its size is the true count
     * behind chooseNum.
     */
    private void changeGoodsId(String goodsId, boolean isAdd) {
        if (isAdd) {
            if (!chooseGoodsIdList.contains(goodsId)) {
                chooseGoodsIdList.add(goodsId);
            }
        } else {
            if (chooseGoodsIdList.contains(goodsId)) {
                chooseGoodsIdList.remove(goodsId);
            }
        }
        chooseNum = 15 - chooseGoodsIdList.size();//设置可选数量
    }

    /**
     * Adding appends the tapped bean; removing drops entries whose goods id matches, since the
     * stored bean may be a different object from the one now on screen.
     */
    private void changeGoods(String goodsId, int position, boolean isAdd) {
        if (isAdd) {
            chooseGoodsList.add(mInfoList.get(position));
        } else {
            for (int i = 0; i < chooseGoodsList.size(); i++) {
                if (chooseGoodsList.get(i).getGoods_id().equals(goodsId)) {
                    chooseGoodsList.remove(i);
                }
            }
        }
    }

    private void setPullRefresher() {
        // Pull-down refresh is turned off; only the load-more footer is active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // The page moves forward only if the last load-more found data; for example, if
                // page 3 came back empty, index stays 3 and page 3 is asked for again.
                if (isHaveMore) {
                    index++;
                }
                getTypeInfoList();
            }
        });

    }

    @Override
    public void initData() {
        getTypeList();
    }

    /**
     * 店铺分类
     */
    private void getTypeList() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The category request uses the shop id stored in preferences rather than the bundle's
            // "ID".
            params.put("shopId", PreferencesUtils.getString(mContext, SpParam.SHOP_ID, ""));
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/shop/2020/cat", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LiveShopTypeBean>(mContext, true, LiveShopTypeBean.class) {
                @Override
                public void doWork(LiveShopTypeBean data) {
                    try {
                        mTypeList.clear();
                        // With no categories, mTypeList stays empty, no goods request is made and
                        // onFinally hides the category list.
                        if (data.getResult().getCats().size() > 0) {
                            mTypeList.addAll(data.getResult().getCats());
                            // The first category is selected by default and its goods are loaded
                            // right away.
                            mTypeList.get(0).setCheck(true);
                            liveTypeMallAdapter.setData(mTypeList);
                            liveTypeMallAdapter.notifyDataSetChanged();
                            catId = mTypeList.get(0).getStore_cat_id();
                            getTypeInfoList();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String message, boolean isSucceed) {
                    super.onFinally(jo, message, isSucceed);
                    if (mTypeList.size() < 1) {
                        rvType.setVisibility(View.GONE);
                    } else {
                        rvType.setVisibility(View.VISIBLE);
                    }
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 分类商品列表
     */
    private void getTypeInfoList() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageNo", String.valueOf(index));
            params.put("pageSize", "20");
            params.put("catId", catId);
            mRequest = HttpUtil.create(HttpIP.IP + "members/shop/2020/catGoods", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LiveShopGoodsBean>(mContext, true, LiveShopGoodsBean.class) {
                @Override
                public void doWork(LiveShopGoodsBean data) {
                    try {
                        // Load-more reply: an empty page ends paging and shows a toast; otherwise
                        // the page is appended.
                        if (isLoadMore) {
                            List<LiveShopGoodsBean.ResultBean> tempList = new ArrayList<>();
                            tempList.addAll(data.getResult());
                            if (tempList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                addData(tempList, 1);
                            }
                        } else {
                            isHaveMore = true;
                            // A first-page reply always clears the old goods before the empty
                            // check, so an empty category leaves the list empty and onFinally
                            // shows the empty view.
                            if (mInfoList.size() > 0) {
                                mInfoList.clear();
                            }
                            if (data.getResult().size() == 0) {
                                return;
                            }
                            addData(data.getResult(), 0);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String message, boolean isSucceed) {
                    super.onFinally(jo, message, isSucceed);
                    if (isLoadMore) {
                        // Undoes the page increment when a load-more fails; for example, index
                        // goes from 2 to 3, the request fails, and index returns to 2 so a retry
                        // asks for page 3 again.
                        if (!isSucceed && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // The empty view and the refresh layout are shown in turn, depending on
                    // whether any goods are loaded.
                    if (mInfoList.size() < 1) {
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

    private void addData(List<LiveShopGoodsBean.ResultBean> dataList, int type) {
        // Every fetched goods whose id is in the chosen-id list is marked checked; other beans
        // keep the check value they arrived with.
        if (chooseGoodsIdList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                for (int j = 0; j < chooseGoodsIdList.size(); j++) {
                    if (dataList.get(i).getGoods_id().equals(chooseGoodsIdList.get(j))) {
                        dataList.get(i).setCheck(true);
                    }
                }
            }
        }
        // Both branches append to the end; for a first page, mInfoList was cleared before this
        // call.
        if (type == 0) {
            mInfoList.addAll(dataList);
        } else {
            mInfoList.addAll(mInfoList.size(), dataList);
        }
        liveGoodsInfoAdapter.setData(mInfoList);
        liveGoodsInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right:
                Intent completeIntent = new Intent();
                // Returns the same list objects edited on this screen, the caller's picks plus any
                // changes.
                completeIntent.putExtra("GoodsIdList", (Serializable) chooseGoodsIdList);//选中商品id
                completeIntent.putExtra("GoodsList", (Serializable) chooseGoodsList);//商品数据
                // Result code 2 is set only here; the back arrow finishes without setting a
                // result.
                setResult(2, completeIntent);
                finish();
                break;
        }
    }
}
