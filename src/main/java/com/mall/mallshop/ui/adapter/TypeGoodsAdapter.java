/*
 * Binds goods of a chosen category into rows with the picture, name, sale price and V points.
 * Goods that take cloud coin also get the badge and the amount. Unlike the mall and recommendation
 * rows, the choice is made with BigDecimalUtils.compare instead of string equality. The icon is
 * hidden through setVisible rather than set to INVISIBLE.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.TypeGoodsBean;
import com.mall.mallshop.utils.BigDecimalUtils;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TypeGoodsAdapter extends CommonAdapter<TypeGoodsBean.ResultBean> {

    private Context mContext;
    private List<TypeGoodsBean.ResultBean> mList = new ArrayList<>();

    public TypeGoodsAdapter(Context context, int layoutId, List<TypeGoodsBean.ResultBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<TypeGoodsBean.ResultBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, TypeGoodsBean.ResultBean data, int position) {

        ImageView img = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, data.getThumb(), img);

        holder.setText(R.id.tv_name, data.getGoodsName());

        holder.setText(R.id.tv_price, data.getSalePrice());

        holder.setText(R.id.tv_v, "+" + data.getCoinVpoint() + "v");

        // The badge shows only when BigDecimalUtils.compare of saleCoinCloud against "0" returns
        // true. The image resource is set each time the badge is shown because the view may be
        // recycled.
        if (BigDecimalUtils.compare(data.getSaleCoinCloud(), "0")) {
            holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);
            holder.setVisible(R.id.iv_mall_status, true);
            holder.setVisible(R.id.tv_yjb, true);
            holder.setText(R.id.tv_yjb, data.getSaleCoinCloud());
        } else {
            holder.setVisible(R.id.iv_mall_status, false);
            holder.setVisible(R.id.tv_yjb, false);
        }
    }
}
