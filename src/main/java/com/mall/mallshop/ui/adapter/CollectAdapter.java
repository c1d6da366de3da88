/*
 * Binds one list in two modes chosen by the type field. Type 1 fills the goods layout: image,
 * name, a price prefixed with ¥, a v-point line, and an optional 元聚宝 badge with its amount. Any
 * other type hides that layout and fills the shop layout: logo, name and shop type name. Both
 * layouts sit in the same item view and are toggled by visibility, so each bind sets both.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.CollectListBean;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends CommonAdapter<CollectListBean.ResultBean> {

    private Context mContext;

    private List<CollectListBean.ResultBean> mList = new ArrayList<>();

    /**
     * Mode switch read on every bind: 1 means goods rows, and any other value means shop rows.
     */
    private int type;

    public CollectAdapter(Context context, int layoutId, List<CollectListBean.ResultBean> datas, int type) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.type = type;
        mList.clear();
        // Snapshot copy; a null list would throw on addAll.
        mList.addAll(datas);
    }

    /**
     * Changes the mode for later binds. Since nothing is notified here, rows already on screen
     * keep their old mode until they are rebound.
     */
    public void setData(List<CollectListBean.ResultBean> list, int type) {
        this.mList = list;
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, CollectListBean.ResultBean bean, int position) {
        if (type == 1) {
            holder.setVisible(R.id.ll_baobei,true);
            holder.setVisible(R.id.ll_shop,false);
            ImageView iv_pic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, bean.getThumb(), iv_pic);
            holder.setText(R.id.tv_name, bean.getGoodsName());
            holder.setText(R.id.tv_price, "¥" + bean.getSalePrice());
            // For example, a coin v-point of 5 shows as "+5v".
            holder.setText(R.id.tv_v, "+" + bean.getCoinVpoint() + "v");
            //元聚宝
            ImageView iv_mall_status = holder.getView(R.id.iv_mall_status);
            // This is a string check, so any text other than exactly "0" shows the badge and
            // amount; "0.00" would still count as non-zero, and a null value would throw.
            if (!bean.getSaleCoinCloud().equals("0")) {
                iv_mall_status.setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);
                holder.setVisible(R.id.tv_yjb, true);
                holder.setText(R.id.tv_yjb, bean.getSaleCoinCloud());
            } else {
                // INVISIBLE keeps the badge's space so the row layout stays fixed, and the reset
                // matters because a recycled view may have shown the badge before.
                iv_mall_status.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.tv_yjb, false);
            }
        } else {
            holder.setVisible(R.id.ll_baobei,false);
            holder.setVisible(R.id.ll_shop,true);
            CircleImageView civ_head = holder.getView(R.id.civ_head);
            GlideUtils.loadImageView(mContext, bean.getShopLogo(), civ_head);
            holder.setText(R.id.tv_shop_name, bean.getShopName());
            // Each shop bean needs a non-null shop type, or this line throws a
            // NullPointerException.
            holder.setText(R.id.tv_shop_type, bean.getShopType().getShopTypeName());
        }
    }
}
