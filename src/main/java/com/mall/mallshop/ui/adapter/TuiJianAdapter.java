/*
 * Binds recommended goods from the shop header into rows with the picture, name, sale price and V
 * points. Goods that also take cloud coin are flagged with the yjb1 icon and the amount. Its
 * convert follows the same layout rules as the mall list rows.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.ShopInfoHeadBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TuiJianAdapter extends CommonAdapter<ShopInfoHeadBean.ResultBean.RecommendToYouerBean> {

    private Context mContext;
    private List<ShopInfoHeadBean.ResultBean.RecommendToYouerBean> mList = new ArrayList<>();

    public TuiJianAdapter(Context context, int layoutId, List<ShopInfoHeadBean.ResultBean.RecommendToYouerBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ShopInfoHeadBean.ResultBean.RecommendToYouerBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, ShopInfoHeadBean.ResultBean.RecommendToYouerBean data, int position) {

        ImageView img = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, data.getThumb(), img);

        holder.setText(R.id.tv_name, data.getGoodsName());

        holder.setText(R.id.tv_price, data.getSalePrice());

        // Example: coinVpoint "3" gives "+3v".
        holder.setText(R.id.tv_v, "+" + data.getCoinVpoint() + "v");

        ImageView iv = holder.getView(R.id.iv_mall_status);
        // This is an exact string test, so "0" hides the badge but "0.00" would show it. Both
        // branches set the icon and the text, so a recycled row is reset.
        if (!data.getSaleCoinCloud().equals("0")) {
            //双币商品

            iv.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);

            holder.setVisible(R.id.tv_yjb, true);
            holder.setText(R.id.tv_yjb, data.getSaleCoinCloud());
        } else {
            // INVISIBLE keeps the icon's space, while tv_yjb is hidden through setVisible.
            iv.setVisibility(View.INVISIBLE);

            holder.setVisible(R.id.tv_yjb, false);
        }

    }
}
