/*
 * Lets the user add goods to their own shop, with a horizontal row of parent categories at the top
 * and a paged, pull-to-refresh list of that category's goods below. initData starts two requests:
 * one for the user's shop categories and one for the parent categories; when the parent list
 * arrives, its first entry is selected and getList fetches page 1. Head clicks, pull-to-refresh
 * and load-more all feed getList through the shared fields yId, index, isLoadMore and isHaveMore,
 * and getList's onFinally closes the refresh indicator and toggles the empty view. Each goods row
 * offers 上架, which opens a shop-category picker that leads to addMall, or 下架, which calls delMall;
 * on success either one changes the row's market flag locally and redraws.
 */
package com.mall.mallshop.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.AddMallHeadBean;
import com.mall.mallshop.bean.AddMallListBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.ShopTypeBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.AddMallHeadAdapter;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddMallActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llNo;
    private RecyclerView rvHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private AddMallAdapter addMallAdapter;
    private AddMallHeadAdapter addMallHeadAdapter;
    private List<AddMallListBean.ResultBean> mList;
    private List<AddMallHeadBean.ResultBean> mHeadList;//头部列表
    private String yId;//分类父ID

    private List<ShopTypeBean.ResultBean> typeList;//所有店铺分类列表
    private List<String> typeStrList;//所有店铺分类名集合
    /**
     * Built lazily on the first 上架 click and reused after that, so its selection listener is
     * created only once.
     */
    private OptionsPickerView typePickView;//所有分类选择器
    /**
     * Updated on every picker open, because the single reused listener reads this field rather
     * than a captured position.
     */
    private int pickGoodsPos;//选择器当前对应的商品位置
    @Override
    public int getLayoutId() {
        return R.layout.activity_rv_rv;
    }
    /**
     * One-based page number sent as pageNo; refresh and head clicks reset it to 1, and load-more
     * advances it.
     */
    private int index = 1;
    /**
     * True only from onLoadMore until getList's onFinally; it decides whether a response is
     * appended or replaces the list, and which indicator (footer or header) is closed.
     */
    private boolean isLoadMore = false;
    /**
     * Set false when a load-more page comes back empty, which stops index from advancing on later
     * load-more calls.
     */
    private boolean isHaveMore = true;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        rvHead = findViewById(R.id.rv_head);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);
        changeTitle("添加商品");

        typeList = new ArrayList<>();
        typeStrList = new ArrayList<>();
        //---------------------头部适配器-----------------
        mHeadList = new ArrayList<>();
        LinearLayoutManager headLLM = new LinearLayoutManager(mContext);
        headLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHead.setLayoutManager(headLLM);
        addMallHeadAdapter = new AddMallHeadAdapter(mContext,R.layout.item_rv_head,mHeadList);
        rvHead.setAdapter(addMallHeadAdapter);
        addMallHeadAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears every flag first so that exactly one head item stays selected.
                for (int i = 0; i < mHeadList.size(); i++) {
                    mHeadList.get(i).setSelector(false);
                }
                mHeadList.get(position).setSelector(true);
                addMallHeadAdapter.setData(mHeadList);
                addMallHeadAdapter.notifyDataSetChanged();
                // Switching category restarts at page 1; isLoadMore is left as it is, so getList
                // normally replaces the goods list instead of appending to it.
                yId = String.valueOf(mHeadList.get(position).getCategoryId());
                index = 1;
                getList();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //--------------------------------------------
        mList = new ArrayList<>();
        LinearLayoutManager infoLLM = new LinearLayoutManager(mContext);
        infoLLM.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(infoLLM);
        addMallAdapter = new AddMallAdapter(mContext,R.layout.item_add_mall,mList);
        rvInfo.setAdapter(addMallAdapter);
        setPullRefresher();//刷新控件监听
        ivBack.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads the shop categories and the head list as well, and the head
                // response selects the first category again, so the user's earlier head choice is
                // not kept.
                index = 1;
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more fetches the next page of the currently selected category directly,
                // without reloading the head list.
                isLoadMore = true;
                // When the previous load-more returned nothing, index stays unchanged and the same
                // page number is requested again.
                if (isHaveMore) {
                    index++;
                }
                getList();
            }
        });
    }

    @Override
    public void initData() {
        // Runs as a separate request alongside the head request; which of the two finishes first
        // is not fixed.
        getTypeList();
        //获取头部父列表
        try {
            Map<String ,String> params = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP+"goods/goodsCateGorys",params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddMallHeadBean>(mContext,true,AddMallHeadBean.class) {
                // A field of this listener instance, so it starts false on every initData call; it
                // records whether getList was started, in which case getList's onFinally closes
                // the indicator instead.
                private boolean listRequested;

                @Override
                public void doWork(AddMallHeadBean addMallHeadBean) {
                    try {
                        // The response replaces the whole head list, so repeated refreshes do not
                        // pile up entries.
                        if (mHeadList.size()>0){
                            mHeadList.clear();
                        }
                        mHeadList.addAll(addMallHeadBean.getResult());

                        if (mHeadList.size()>0){
                            mHeadList.get(0).setSelector(true);
                            addMallHeadAdapter.setData(mHeadList);
                            addMallHeadAdapter.notifyDataSetChanged();

                            // The first category becomes current, and its ID is what getList sends
                            // as goodsCatId.
                            yId = String.valueOf(mHeadList.get(0).getCategoryId());
                            listRequested = true;
                            getList();//获取列表
                        }

                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String message, boolean netWorkCode) {
                    super.onFinally(jsonObject, message, netWorkCode);

                    // If the head list was empty or parsing failed, no list request follows, so
                    // the indicator must be closed here or the spinner would keep running.
                    if (!listRequested) {
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        isLoadMore = false;
                    }
                    // An empty goods list shows the llNo placeholder in place of the RecyclerView.
                    if (mList.size()<1){
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    }else{
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            },true,true);
        }catch (Exception e){

        }
    }

    private void getTypeList() {
        // The lists are cleared before the request, so during a reload the 上架 button sees an empty
        // typeList and shows the "no category" toast.
        typeList.clear();
        typeStrList.clear();
        //获取店铺分类列表
        try {
            Map<String ,String> params = new HashMap<>();
            params.put("Client","1");
            mRequest = HttpUtil.create(HttpIP.IP+"members/diyshop/shopList",params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopTypeBean>(mContext,true,ShopTypeBean.class) {
                @Override
                public void doWork(ShopTypeBean shopTypeBean) {
                    try {
                        typeList.clear();
                        typeStrList.clear();
                        typeList.addAll(shopTypeBean.getResult());
                        // Builds typeStrList in the same order as typeList, so a picker option
                        // index i refers to typeList.get(i) in addMall.
                        for (int i = 0; i < typeList.size(); i++) {
                            typeStrList.add(typeList.get(i).getCatName());
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String message, boolean netWorkCode) {
                    super.onFinally(jsonObject, message, netWorkCode);

                }
            },true,true);
        }catch (Exception e){

        }
    }

    private void getList(){
        //获取商品列表
        try {
            Map<String ,String> params = new HashMap<>();
            params.put("goodsCatId",yId);
            params.put("pageNo",String.valueOf(index));
            // Pages hold 20 goods each; for example, page 3 covers items 41 to 60.
            params.put("pageSize","20");
            mRequest = HttpUtil.create(HttpIP.IP+"members/diyshop/getGoodsByGoodsCategory",params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddMallListBean>(mContext,true,AddMallListBean.class) {
                @Override
                public void doWork(AddMallListBean addMallListBean) {
                    try {
                        // For load-more, new rows are appended after the existing ones; otherwise
                        // the list is replaced.
                        if (isLoadMore) {
                            List<AddMallListBean.ResultBean> tempList = new ArrayList<>();
                            tempList.addAll(addMallListBean.getResult());
                            // An empty page marks the end and leaves the list untouched.
                            if (tempList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Example: with 20 rows already shown and 20 returned, position is
                                // 20 and rows 20 to 39 are inserted, so only the new range is
                                // animated.
                                int position = mList.size();
                                mList.addAll(position, tempList);
                                addMallAdapter.setData(mList);
                                addMallAdapter.notifyItemRangeInserted(position, tempList.size());
                            }
                        } else {
                            // A non-load-more load (refresh or category change) starts a fresh
                            // sequence, so paging is enabled again.
                            isHaveMore = true;
                            if (mList.size()>0){
                                mList.clear();
                            }
                            mList.addAll(addMallListBean.getResult());
                            addMallAdapter.setData(mList);
                            addMallAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String message, boolean netWorkCode) {
                    super.onFinally(jsonObject, message, netWorkCode);
                    if (isLoadMore) {
                        // When netWorkCode is false and paging was still active, the page
                        // increment from onLoadMore is undone; for example, index goes 3 to 4 on
                        // load-more, the request fails, and index goes back to 3 so the next
                        // attempt retries page 4.
                        if (!netWorkCode && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Reset here so that the next request defaults to replace mode unless
                    // onLoadMore sets the flag again.
                    isLoadMore = false;
                    if (mList.size()<1){
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    }else{
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            },true,true);
        }catch (Exception e){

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
     * 初始化分类选择器
     */
    private void initTypePicker(final int goodsPos) {
        // Stored before show() so a confirmed choice applies to the row whose button was tapped
        // this time.
        pickGoodsPos = goodsPos;
        if (typePickView == null) {
            // 条件选择器
            typePickView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Only the first wheel is used; options1 is an index into typeList through the
                    // parallel typeStrList.
                    addMall(pickGoodsPos,options1);
                }
            }).setTitleText("选择分类")
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333)) //设置选中项文字颜色
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.red))
                    .setSubCalSize(16)
                    .setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .build();
            // The option list is assigned only when the picker is built, from typeStrList as it
            // stands at that moment.
            typePickView.setPicker(typeStrList);
        }
        typePickView.show();
    }

    class AddMallAdapter extends CommonAdapter<AddMallListBean.ResultBean> {
        private List<AddMallListBean.ResultBean> mList = new ArrayList<>();
        private Context mContext;

        public AddMallAdapter(Context context, int layoutId, List<AddMallListBean.ResultBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<AddMallListBean.ResultBean> mList) {
            this.mList = mList;
        }

        @Override
        protected void convert(ViewHolder holder, final AddMallListBean.ResultBean s, final int position) {

            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext,s.getThumb(),ivPic);
            holder.setText(R.id.tv_name,s.getGoodsName());
            holder.setText(R.id.tv_price,"¥"+s.getMktPrice());//现价
            holder.setText(R.id.tv_v,"+"+s.getCoinVpoint()+"v");//V

            ImageView ivStatus = holder.getView(R.id.iv_mall_status);
            // A sale coin value of "0" hides both the badge image and its text; any other value is
            // shown next to the yjb1 icon.
            if (s.getSaleCoinCloud().equals("0")){
                ivStatus.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.tv_yjb,false);
            }else{
                ivStatus.setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_mall_status,R.mipmap.yjb1);
                holder.setVisible(R.id.tv_yjb,true);
                holder.setText(R.id.tv_yjb,s.getSaleCoinCloud());
            }
            //已上架显示下架按钮，未上架显示上架按钮
            if (s.getMarket_enable().equals("YES")) {
                // Only the exact string "YES" counts as listed; any other value shows the 上架
                // button.
                holder.setVisible(R.id.tv_xiajia,true);
                holder.setVisible(R.id.tv_shangjia,false);
            } else {
                holder.setVisible(R.id.tv_xiajia,false);
                holder.setVisible(R.id.tv_shangjia,true);
            }

            holder.setOnClickListener(R.id.tv_shangjia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker needs at least one shop category; without one, addMall could not
                    // pick a shop category ID.
                    if (typeList.size()>0){
                        initTypePicker(position);
                    }else{
                        showToast("暂无分类，请先去店铺列表添加分类");
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_xiajia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlisting needs no category, so the request is sent straight away with no
                    // confirmation step.
                    delMall(position);
                }
            });

        }
    }

    /**
     * 商品上架到店铺分类
     */
    private void addMall(final int goodsPos,int typePos) {
        try {
            Map<String ,String> params = new HashMap<>();
            // The row object is captured before the request, so the success callback updates that
            // same object.
            final AddMallListBean.ResultBean goods = mList.get(goodsPos);
            params.put("goodsId",goods.getGoodsId());
            // typePos comes from the picker and indexes typeList in the same order in which
            // typeStrList was built.
            params.put("shopCatId",String.valueOf(typeList.get(typePos).getCatId()));
            mRequest = HttpUtil.create(HttpIP.IP+"members/diyshop/putGoodsOnDiyShop",params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext,true,EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        showToast("商品已上架");
                        // Changing the flag locally makes the row switch to the 下架 button on
                        // redraw without reloading the page.
                        goods.setMarket_enable("YES");
                        LogUtils.e("goodsPos:"+goodsPos+"=="+goods.getMarket_enable());
                        addMallAdapter.setData(mList);
                        addMallAdapter.notifyDataSetChanged();
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String message, boolean netWorkCode) {
                    super.onFinally(jsonObject, message, netWorkCode);

                }
            },true,true);
        }catch (Exception e){

        }
    }

    /**
     * 商品下架
     */
    private void delMall(final int goodsPos) {
        try {
            Map<String ,String> params = new HashMap<>();
            // goodsPos must still be a valid index into mList; the row object is captured here for
            // the callback.
            final AddMallListBean.ResultBean goods = mList.get(goodsPos);
            params.put("goodsId",goods.getGoodsId());
            mRequest = HttpUtil.create(HttpIP.IP+"members/diyshop/pullGoodsOnDiyShop",params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext,true,EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        showToast("商品已下架");
                        // Any value other than "YES" shows 上架 again, so setting "NO" flips the
                        // row's buttons on redraw.
                        goods.setMarket_enable("NO");
                        addMallAdapter.setData(mList);
                        addMallAdapter.notifyDataSetChanged();
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String message, boolean netWorkCode) {
                    super.onFinally(jsonObject, message, netWorkCode);

                }
            },true,true);
        }catch (Exception e){

        }
    }

}
