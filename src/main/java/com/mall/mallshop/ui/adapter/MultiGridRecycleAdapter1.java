/*
 * Shows the same home page of blocks as the other grid adapter, but splits rows into two holder
 * classes and adds click handling. OneViewHolder shows a single image for title, banner and
 * unmatched types, and TwoViewHolder hosts a nested picture grid for the three, four and five
 * types. onBindViewHolder chooses its path by holder class: it loads the first thumbnail, or
 * builds a GridLayoutManager plus HomePicRvAdapter with a per-column item layout. Both paths route
 * taps to jump, which turns an action type and target into an Intent for goods detail, a shop page
 * or a web page.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.HomeBean;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiGridRecycleAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int FOUR_ITEM = 1;      //4列
    public static final int FIVE_ITEM = 2;      //5列
    public static final int THREE_ITEM = 0;      //3列
    public static final int SINGLE_TITLE = 3;   //标题类型
    public static final int BIG_PIC = 4;        //大图类型

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeBean.ResultBean.IndexBlockBean> mList;
    /**
     * Rebuilt on each jump call. It holds only the extras of the most recent navigation.
     */
    private Bundle bundle;

    public MultiGridRecycleAdapter1(Context context, List<HomeBean.ResultBean.IndexBlockBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must notify afterwards.
     */
    public void setData(List<HomeBean.ResultBean.IndexBlockBean> list) {
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case THREE_ITEM:
            case FOUR_ITEM:
            case FIVE_ITEM:
                view = mInflater.inflate(R.layout.item_home_more, parent, false);
                // Only the three grid types get a TwoViewHolder. Every other view type, including
                // -1 through default, gets a OneViewHolder.
                return new TwoViewHolder(view);
            case SINGLE_TITLE:
                view = mInflater.inflate(R.layout.item_home_sing_title, parent, false);
                return new OneViewHolder(view);
            case BIG_PIC:
                view = mInflater.inflate(R.layout.item_home_big_pic, parent, false);
                return new OneViewHolder(view);
            default:
                view = mInflater.inflate(R.layout.item_home_empty, parent, false);
                return new OneViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GridLayoutManager gridLayoutManager = null;
        if (mList.size() > 0) {
            String blockType = mList.get(position).getBlockType();
            // The holder class, not the type string, decides the path, so unmatched types bind
            // like a single image.
            if (holder instanceof MultiGridRecycleAdapter1.OneViewHolder) {
                if (mList.get(position).getBlockData().size() > 0) {
                    if (mList.get(position).getBlockData().get(0).getBlockThum() != null) {
                        GlideUtils.loadImageViewNormal(mContext, mList.get(position).getBlockData().get(0).getBlockThum(), ((OneViewHolder) holder).imageView);
                    }
                }
                ((OneViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mList.get(position).getBlockData().size() > 0) {
                            jump(mList.get(position).getBlockData().get(0).getActionType(), mList.get(position).getBlockData().get(0).getTarget());
                        }
                    }
                });

            } else {
                // Each grid type sets both the column count and the item layout. For example,
                // "Block_Five" gives 5 columns with item_home_more_five. A TwoViewHolder is made
                // only for types 0–2, which come only from these three strings, so one branch
                // matches while the list is unchanged between type lookup and bind.
                if (blockType.equals("Bolck_Three")) {
                    gridLayoutManager = new GridLayoutManager(mContext, 3);
                    homePicRvAdapter = new HomePicRvAdapter(mContext, R.layout.item_home_more_three, mList.get(position).getBlockData());
                } else if (blockType.equals("Block_Four")) {
                    gridLayoutManager = new GridLayoutManager(mContext, 4);
                    homePicRvAdapter = new HomePicRvAdapter(mContext, R.layout.item_home_more_four, mList.get(position).getBlockData());
                } else if (blockType.equals("Block_Five")) {
                    gridLayoutManager = new GridLayoutManager(mContext, 5);
                    homePicRvAdapter = new HomePicRvAdapter(mContext, R.layout.item_home_more_five, mList.get(position).getBlockData());
                }
                gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                TwoViewHolder twoHolder = (TwoViewHolder) holder;
                twoHolder.recyclerView.setLayoutManager(gridLayoutManager);
                twoHolder.recyclerView.setAdapter(homePicRvAdapter);
                // pos is the index inside this block's blockData. For example, tapping the third
                // picture of the block at row 2 jumps with blockData entry 2 of row 2.
                homePicRvAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                        jump(mList.get(position).getBlockData().get(pos).getActionType(), mList.get(position).getBlockData().get(pos).getTarget());
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                        return false;
                    }
                });

            }
        }
    }

    /**
     * Unrecognised action types do nothing, and actionType must be non-null for equals. No
     * FLAG_ACTIVITY_NEW_TASK is set, so mContext should be an Activity context.
     */
    private void jump(String actionType, String target) {
        if (actionType.equals("GOODS_DETAIL")) {
            bundle = new Bundle();
            bundle.putString("ID", target);
            Intent intent = new Intent(mContext, MallInfoActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (actionType.equals("SHOP_INDEX")) {//店铺首页
            LogUtils.e("店铺跳转了：" + target);
            bundle = new Bundle();
            bundle.putString("SHOP_ID", target);
            Intent intent = new Intent(mContext, ShopActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (actionType.equals("LINK")) {
            LogUtils.e("网页跳转了：" + target);
            bundle = new Bundle();
            bundle.putString("TITLE", "网页");
            bundle.putString("URL", target);
            Intent intent = new Intent(mContext, WebUrlActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Replaced on every grid bind. It refers only to the nested adapter built last.
     */
    private HomePicRvAdapter homePicRvAdapter;

    /**
     * Binds each picture entry's thumbnail into iv_pic. Items and click positions come from the
     * list handed to the superclass, while the local mList copy and setData go unread by convert.
     */
    class HomePicRvAdapter extends CommonAdapter<HomeBean.ResultBean.IndexBlockBean.BlockDataBean> {
        private List<HomeBean.ResultBean.IndexBlockBean.BlockDataBean> mList = new ArrayList<>();
        private Context mContext;

        public HomePicRvAdapter(Context mContext, int layoutId, List<HomeBean.ResultBean.IndexBlockBean.BlockDataBean> datas) {
            super(mContext, layoutId, datas);
            this.mContext = mContext;
            this.mList.clear();
            this.mList.addAll(datas);

        }

        public void setData(List<HomeBean.ResultBean.IndexBlockBean.BlockDataBean> mList) {
            this.mList = mList;
        }

        @Override
        protected void convert(ViewHolder holder, HomeBean.ResultBean.IndexBlockBean.BlockDataBean blockDataBean, int position) {
            ImageView imageView = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, blockDataBean.getBlockThum(), imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case THREE_ITEM:
                        case FOUR_ITEM:
                        case FIVE_ITEM:
                        case SINGLE_TITLE:
                        case BIG_PIC:

                            return 1;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        int size = mList.size();
        if (size > 0) {
            switch (mList.get(position).getBlockType()) {
                case "Bolck_Title":
                    return SINGLE_TITLE;
                case "Bolck_Banner":
                    return BIG_PIC;
                case "Bolck_Three":
                    return THREE_ITEM;
                case "Block_Four":
                    return FOUR_ITEM;
                case "Block_Five":
                    return FIVE_ITEM;
            }
        }
        return -1;
    }

    class OneViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public OneViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

    class TwoViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public TwoViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_pic);
        }
    }
}
