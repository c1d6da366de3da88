/*
 * Binds new-market goods from the shop header into rows showing the picture, name, sales count,
 * sale price, V points and an optional cloud-coin amount. convert runs for each bound row, and its
 * only branch decides whether the cloud-coin text is shown.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.ShopInfoHeadBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaAdapter extends CommonAdapter<ShopInfoHeadBean.ResultBean.NewMarketBean> {

    private Context mContext;
    private List<ShopInfoHeadBean.ResultBean.NewMarketBean> mList = new ArrayList<>();

    public ShangJiaAdapter(Context context, int layoutId, List<ShopInfoHeadBean.ResultBean.NewMarketBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ShopInfoHeadBean.ResultBean.NewMarketBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, ShopInfoHeadBean.ResultBean.NewMarketBean data, int position) {

        ImageView img = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, data.getThumb(), img);

        holder.setText(R.id.tv_name, data.getGoodsName());

        // Example: salesNum 12 gives "销量:12".
        holder.setText(R.id.tv_xiaoliang, "销量:" + data.getSalesNum());

        holder.setText(R.id.tv_price, data.getSalePrice());

        holder.setText(R.id.tv_v, "+" + data.getCoinVpoint() + "v");

        // This is a plain string comparison, so only the exact text "0" hides tv_yjb and "0.00"
        // would still be shown. Both branches set visibility so a recycled row does not keep its
        // previous state.
        if (!data.getSaleCoinCloud().equals("0")) {
            holder.setVisible(R.id.tv_yjb, true);
            holder.setText(R.id.tv_yjb, data.getSaleCoinCloud());
        } else {
            holder.setVisible(R.id.tv_yjb, false);
        }
    }
}
