/*
 * Shows a home page made of blocks. The block's type string picks the row: a title or banner block
 * shows one image, and a three, four or five block holds a nested grid of pictures.
 * getItemViewType turns the type string into a view type, onCreateViewHolder inflates the layout
 * for that type, and MyViewHolder finds the matching child view. onBindViewHolder reads the type
 * string again to load the image or to build a GridLayoutManager and a HomePicRvAdapter for the
 * nested grid. The list is kept by reference, so the caller owns it and must trigger a refresh
 * after changing or replacing it.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.HomeBean;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiGridRecycleAdapter extends RecyclerView.Adapter<MultiGridRecycleAdapter.MyViewHolder> {
    /**
     * View type ids. THREE_ITEM is 0, so the -1 used for unmatched or empty data stays separate
     * from every real type.
     */
    public static final int FOUR_ITEM = 1;      //4列
    public static final int FIVE_ITEM = 2;      //5列
    public static final int THREE_ITEM = 0;      //3列
    public static final int SINGLE_TITLE = 3;   //标题类型
    public static final int BIG_PIC = 4;        //大图类型

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Outer rows, one per block. Each block's getBlockData list feeds that row's image or nested
     * grid.
     */
    private List<HomeBean.ResultBean.IndexBlockBean> mList;

    public MultiGridRecycleAdapter(Context context, List<HomeBean.ResultBean.IndexBlockBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must notify afterwards. A
     * null list throws at the size log.
     */
    public void setData(List<HomeBean.ResultBean.IndexBlockBean> list) {
        mList = list;
        LogUtils.e("mList长度:" + mList.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.e("viewType:" + viewType);
        View view = null;
        switch (viewType) {
            case THREE_ITEM:
            case FOUR_ITEM:
            case FIVE_ITEM:
                // The three grid types share item_home_more, the layout that holds rv_pic for the
                // nested grid.
                view = mInflater.inflate(R.layout.item_home_more, parent, false);
                break;
            case SINGLE_TITLE:
                view = mInflater.inflate(R.layout.item_home_sing_title, parent, false);
                break;
            case BIG_PIC:
                view = mInflater.inflate(R.layout.item_home_big_pic, parent, false);
                break;
            // -1 is what getItemViewType returns for a type string that matches no case, or for an
            // empty list.
            case -1:
                view = mInflater.inflate(R.layout.item_home_empty, parent, false);
                break;

            default:
                view = mInflater.inflate(R.layout.item_home_empty, parent, false);
                break;
        }
        if (view != null) {
            // viewType is passed on so the holder looks up iv_pic or rv_pic to suit the layout
            // inflated above.
            return new MyViewHolder(view, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LogUtils.e("走这了");
        GridLayoutManager gridLayoutManager = null;
        // Branches on the block's type string rather than the holder's view type, so getBlockType
        // must be non-null here.
        String blockType = mList.get(position).getBlockType();
        if (blockType.equals("Bolck_Title") || blockType.equals("Bolck_Banner")) {
            // Only the first blockData entry's thumbnail is shown. An empty blockData list leaves
            // the image unloaded.
            if (mList.get(position).getBlockData().size() > 0) {
                GlideUtils.loadImageViewNormal(mContext, mList.get(position).getBlockData().get(0).getBlockThum(), holder.imageView);
            }
        } else {
            // The type sets the column count. For example, "Block_Four" gives 4 columns, so 8
            // pictures lay out as 2 rows.
            if (blockType.equals("Bolck_Three")) {
                gridLayoutManager = new GridLayoutManager(mContext, 3);
            } else if (blockType.equals("Block_Four")) {
                gridLayoutManager = new GridLayoutManager(mContext, 4);
            } else if (blockType.equals("Block_Five")) {
                gridLayoutManager = new GridLayoutManager(mContext, 5);
            }
            // Types outside the three grid strings get no layout manager. Returning here avoids
            // touching holder.recyclerView, which MyViewHolder fills only by looking up rv_pic.
            if (gridLayoutManager == null) {
                return;
            }
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(gridLayoutManager);
            // A new nested adapter is built on every bind over this block's blockData. All three
            // grid types use the item_home_more_four item layout.
            homePicRvAdapter = new HomePicRvAdapter(mContext, R.layout.item_home_more_four, mList.get(position).getBlockData());
            holder.recyclerView.setAdapter(homePicRvAdapter);
        }
    }

    /**
     * Shared by all rows. It holds only the nested adapter created by the most recent bind.
     */
    private HomePicRvAdapter homePicRvAdapter;

    /**
     * Binds each picture entry's thumbnail into iv_pic. Items come from the list handed to the
     * superclass, not from the local mList copy, which setData replaces without convert ever
     * reading it.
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
        // The row count equals the block count, so an empty list draws nothing.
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
                    LogUtils.e("getSpanSize:"+viewType);
                    switch (viewType) {
                        case THREE_ITEM:
                        case FOUR_ITEM:
                        case FIVE_ITEM:
                        case SINGLE_TITLE:
                        case BIG_PIC:
                            if(THREE_ITEM==viewType){
                                LogUtils.e("return:THREE_ITEM");
                            }else if(FOUR_ITEM==viewType){
                                LogUtils.e("return:FOUR_ITEM");
                            }else if(FIVE_ITEM==viewType){
                                LogUtils.e("return:FIVE_ITEM");
                            }else if(SINGLE_TITLE==viewType){
                                LogUtils.e("return:SINGLE_TITLE");
                            }else if(BIG_PIC==viewType){
                                LogUtils.e("return:BIG_PIC");
                            }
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
            // viewType stays -1 when the type string matches no case, and onCreateViewHolder then
            // inflates the empty layout.
            int viewType = -1;
            switch (mList.get(position).getBlockType()) {
                case "Bolck_Title":
                    viewType = SINGLE_TITLE;
                    break;
                case "Bolck_Banner":
                    viewType = BIG_PIC;
                    break;
                case "Bolck_Three":
                    viewType = THREE_ITEM;
                    break;
                case "Block_Four":
                    viewType = FOUR_ITEM;
                    break;
                case "Block_Five":
                    viewType = FIVE_ITEM;
                    break;
            }
            LogUtils.e("getItemViewType:" + viewType);
            return viewType;
        }
        return -1;
    }

    /**
     * Only one field is filled, chosen by viewType: imageView for title and banner, recyclerView
     * for every other type. The other field stays null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ImageView imageView;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == SINGLE_TITLE || viewType == BIG_PIC) {
                imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            } else {
                recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_pic);
            }

        }
    }
}
