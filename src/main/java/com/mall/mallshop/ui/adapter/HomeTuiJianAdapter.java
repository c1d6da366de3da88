/*
 * Binds RecommendGoodsBean rows: the image is loaded through GlideUtils, the name and price text
 * are set as given, and a "+N v" line is built from the v-point. The 元聚宝 amount is shown only when
 * it differs from the string "0". Unlike CollectAdapter, it uses no badge image and adds no ¥
 * prefix.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.HomeBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeTuiJianAdapter extends CommonAdapter<HomeBean.ResultBean.RecommendGoodsBean> {

    private Context mContext;
    private List<HomeBean.ResultBean.RecommendGoodsBean> mList = new ArrayList<>();

    public HomeTuiJianAdapter(Context context, int layoutId, List<HomeBean.ResultBean.RecommendGoodsBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Snapshot copy; the superclass keeps the original list that rows are bound from.
        mList.addAll(datas);
    }

    public void setData(List<HomeBean.ResultBean.RecommendGoodsBean> list) {
        // Swaps only the field reference and makes no notify call.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, HomeBean.ResultBean.RecommendGoodsBean bean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getThumb(),iv_pic);
        holder.setText(R.id.tv_name, bean.getGoodsName());
        holder.setText(R.id.tv_price, bean.getSalePrice());
        // For example, a coin v-point of 8 shows as "+8v".
        holder.setText(R.id.tv_v, "+" + bean.getCoinVpoint() + "v");
        // This is a string check: only the exact text "0" hides the amount, so "0.00" would be
        // shown, and a null value would throw.
        if (!bean.getSaleCoinCloud().equals("0")) {
            holder.setVisible(R.id.tv_yjb, true);
            holder.setText(R.id.tv_yjb, bean.getSaleCoinCloud());
        } else {
            // Hiding in this branch resets recycled rows that showed an amount for an earlier
            // item.
            holder.setVisible(R.id.tv_yjb, false);
        }
    }
}
