/*
 * Lays out a list of strings under up to two header views and above an optional footer, binding
 * each string into the group-name field of an inflated row. getHeaderCount offsets data indexes,
 * and getItemViewType picks header, footer or row by position. onCreateViewHolder returns a set
 * header or footer view as it is. The setters announce the insert at the slot they fill, so
 * headers and footer are set before the list is shown.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mall.mallshop.R;

import java.util.List;

/**
 * Places the header views that are set before the strings in dateAllList, and can put an optional
 * footer at the last position.
 */
public class MallInfoListRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //首部
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_HEADER2 = 1;
    //尾部
    public final static int TYPE_FOOTER = 2;
    //中间
    public final static int TYPE_NORMAL = 3;

    private View mHeaderView;
    private View mHeaderView2;
    private View mFooterView;

    Context context;
    List<String> dateAllList;

    /**
     * The list reference is kept, not copied, so later changes to it show after a refresh.
     */
    public MallInfoListRclAdapter(Context context, List<String> dateAllList) {
        this.context = context;
        this.dateAllList = dateAllList;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getmHeaderView2() {
        return mHeaderView2;
    }

    public void setmHeaderView2(View mHeaderView2) {
        this.mHeaderView2 = mHeaderView2;
        // With the first header set, the second lands at position 1; on its own it lands at
        // position 0.
        notifyItemInserted(getHeaderCount() - 1);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer is counted once set, so getItemCount() - 1 is its own slot: three strings and
        // no headers put it at position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    //item点击事件接口
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    //点击事件对象
    private OnRecyclerItemClickListener mOnItemClickListener;

    /**
     * @param listener item的click事件
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A header or footer type is honored only while its view is set; otherwise a normal row is
        // inflated.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView);
        }
        if (mHeaderView2 != null && viewType == TYPE_HEADER2) {
            return new ListHolder(mHeaderView2);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ListHolder(mFooterView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        holder = new ListHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Data rows sit one position down for each header set. With both headers and three strings
        // getItemCount() is 5, and positions 2 to 4 read indexes 0 to 2.
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof ListHolder) {
                String mLiveListModel = dateAllList.get(position - getHeaderCount());
                ((ListHolder) holder).tv_group_name.setText(mLiveListModel);

                if (mOnItemClickListener != null) {
                    //为ItemView设置监听器
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the adapter position at bind time, and the index passed
                            // excludes the headers: position 3 with two headers reports 1.
                            mOnItemClickListener.onItemClick(v, position - getHeaderCount()); // 前面headerView的偏移量
                        }
                    });
                }
                return;
            }
        }
        // Header views come ready-made from their owner, so nothing is bound for them here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in the order header, second header, footer.
        if (mHeaderView == null && mHeaderView2 == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // getHeaderCount() - 1 is 1 when both headers are set and 0 when only the second is, which
        // matches where setmHeaderView2 announced it.
        if (mHeaderView2 != null && position == getHeaderCount() - 1) {
            //第2个item应该加载Header2
            return TYPE_HEADER2;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        if (mFooterView != null && mHeaderView != null && mHeaderView2 != null) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER2;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }

    /**
     * Each header and the footer that is set adds a slot.
     */
    @Override
    public int getItemCount() {
        return dateAllList.size() + getHeaderCount() + (mFooterView != null ? 1 : 0);
    }

    /**
     * The number of header views set, which is how far down the data rows sit.
     */
    private int getHeaderCount() {
        return (mHeaderView != null ? 1 : 0) + (mHeaderView2 != null ? 1 : 0);
    }


    /**
     * One holder class serves all four view types; for header and footer views, tv_group_name
     * stays null.
     */
    class ListHolder extends RecyclerView.ViewHolder {

        TextView tv_group_name;
        TextView tv_content;
        TextView tv_time;

        public ListHolder(View itemView) {
            super(itemView);

            // Header and footer views are matched by identity, so only inflated rows look up
            // tv_group_name.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mHeaderView2) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
        }
    }
}
