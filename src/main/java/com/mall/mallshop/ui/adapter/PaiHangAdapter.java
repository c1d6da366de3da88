/*
 * Binds product ranking entries into one item layout: thumbnail, a badge picked from the rank,
 * name, and a count line whose meaning follows the type passed in.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.ShopPaiHangBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PaiHangAdapter extends CommonAdapter<ShopPaiHangBean.ResultBean> {
    private Context mContext;
    private List<ShopPaiHangBean.ResultBean> mList = new ArrayList<>();
    /**
     * 1 shows the number of payers, and any other value shows the number of viewers.
     */
    private int type;

    public PaiHangAdapter(Context context, int layoutId, List<ShopPaiHangBean.ResultBean> datas, int type) {
        super(context, layoutId, datas);
        mContext = context;
        this.type = type;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * The new type takes effect on the next bind because convert reads it. mList is not read by
     * convert, so rows still come from the superclass's list.
     */
    public void setData(List<ShopPaiHangBean.ResultBean> list, int type) {
        mList = list;
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, ShopPaiHangBean.ResultBean resultBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, resultBean.getThumb(), imageView);
        // A rank of 0 gets paiming1 and 1 gets paiming2. Every other value, including negatives,
        // gets paiming3.
        if (resultBean.getRanKing() == 0) {
            holder.setImageResource(R.id.iv_position, R.mipmap.paiming1);
        } else if (resultBean.getRanKing() == 1) {
            holder.setImageResource(R.id.iv_position, R.mipmap.paiming2);
        } else {
            holder.setImageResource(R.id.iv_position, R.mipmap.paiming3);
        }
        holder.setText(R.id.tv_name, resultBean.getGoodsName());
        // For example, type 1 with a sales count of 25 shows "25人付款".
        if (type == 1) {
            holder.setText(R.id.tv_fukuan, resultBean.getSalesNum() + "人付款");
        } else {
            holder.setText(R.id.tv_fukuan, resultBean.getViewNum() + "人浏览");
        }
    }
}
