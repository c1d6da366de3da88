/*
 * Binds mall list goods into rows with the picture, name, sale price and V points. Goods that also
 * cost cloud coin get a status icon and the coin amount. convert runs once for each bound row.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.ShopMallListBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopMallInfoAdapter extends CommonAdapter<ShopMallListBean.ResultBean> {

    private Context mContext;
    private List<ShopMallListBean.ResultBean> mList = new ArrayList<>();

    public ShopMallInfoAdapter(Context context, int layoutId, List<ShopMallListBean.ResultBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ShopMallListBean.ResultBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, ShopMallListBean.ResultBean data, int position) {

        ImageView img = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, data.getThumb(), img);

        holder.setText(R.id.tv_name, data.getGoodsName());

        holder.setText(R.id.tv_price, data.getSalePrice());

        // Example: coinVpoint "3" gives "+3v".
        holder.setText(R.id.tv_v, "+" + data.getCoinVpoint() + "v");

        ImageView iv = holder.getView(R.id.iv_mall_status);
        // This is an exact string test, so any value other than "0" counts as dual-coin and turns
        // on the yjb1 icon and the amount.
        if (!data.getSaleCoinCloud().equals("0")) {
            //双币商品

            iv.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);

            holder.setVisible(R.id.tv_yjb, true);
            holder.setText(R.id.tv_yjb, data.getSaleCoinCloud());
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space, so the row layout stays the same
            // with or without the badge.
            iv.setVisibility(View.INVISIBLE);

            holder.setVisible(R.id.tv_yjb, false);
        }

    }
}
