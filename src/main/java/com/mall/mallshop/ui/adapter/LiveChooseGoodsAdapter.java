/*
 * Renders a row for each chosen goods item, with its picture, name, price, struck-through market
 * price, v points and buyer count. Taps on the info area and on the delete button are forwarded to
 * a listener set through setOnViewClickListener. Without a listener, taps do nothing.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.LiveShopGoodsBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品
 */

public class LiveChooseGoodsAdapter extends CommonAdapter<LiveShopGoodsBean.ResultBean> {

    private Context mContext;
    /**
     * Filled with a copy of the constructor list; setData swaps in the caller's list itself rather
     * than a copy.
     */
    private List<LiveShopGoodsBean.ResultBean> mList = new ArrayList<>();

    public LiveChooseGoodsAdapter(Context context, int layoutId, List<LiveShopGoodsBean.ResultBean> list) {
        super(context, layoutId, list);
        mContext = context;

        mList.clear();
        mList.addAll(list);
    }


    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    private OnViewClickListener onViewClickListener;

    public void setData(List<LiveShopGoodsBean.ResultBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, LiveShopGoodsBean.ResultBean bean, final int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getThumbnail(), iv_pic);
        holder.setText(R.id.tv_name, bean.getName());

        // The price gets a yuan-sign prefix, so 39.9 shows as "¥39.9", and v points read like
        // "+5v".
        holder.setText(R.id.tv_price, "¥" + bean.getPrice());

        TextView tv_yuanjia = holder.getView(R.id.tv_yuanjia);
        tv_yuanjia.setText(bean.getMktprice());
        tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.setText(R.id.tv_v, "+" + bean.getV_point() + "v");

        holder.setText(R.id.tv_buy_num, bean.getBuy_count() + "人已买");

        // The listener is read at click time, so one set after binding still receives taps;
        // position is the value captured at this bind.
        holder.setOnClickListener(R.id.ll_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(position);
                }
            }
        });

        holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onDel(position);
                }
            }
        });

    }

    /**
     * Callbacks receive the adapter position of the tapped row: onItemClick fires from the info
     * area, onDel from the delete button.
     */
    public interface OnViewClickListener {
        void onItemClick(int position);

        void onDel(int position);

    }
}
