/*
 * Fills package list rows. For each position CommonAdapter passes the item to convert, which hands
 * the thumbnail address and the iv_pic view to GlideUtils and writes the name, source, price,
 * target group and V value as labelled text. mList holds a copy of the initial list made in the
 * constructor, and setData replaces that reference.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.YunTaoCanListBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YunTaoCanAdapter extends CommonAdapter<YunTaoCanListBean.ResultBean> {

    private Context mContext;
    private List<YunTaoCanListBean.ResultBean> mList = new ArrayList<>();

    public YunTaoCanAdapter(Context context, int layoutId, List<YunTaoCanListBean.ResultBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<YunTaoCanListBean.ResultBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, YunTaoCanListBean.ResultBean item, int position) {
        ImageView ivPic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, item.getVpackageThum(), ivPic);
        holder.setText(R.id.tv_name, item.getVpackageName());
        holder.setText(R.id.tv_laiyuan, "商品来源：" + item.getOrigin());
        holder.setText(R.id.tv_price, "¥" + item.getTotalPrice());
        holder.setText(R.id.tv_shiyong, "适用人群：" + item.getForcrowd());
        // A plus sign goes before the total and a "v" after it, so a total of 8 shows as "+8v".
        // The price gets a leading "¥" in the same way.
        holder.setText(R.id.tv_v, "+" + item.getTotalV() + "v");
    }
}
