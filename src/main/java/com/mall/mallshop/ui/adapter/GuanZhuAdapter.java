/*
 * Binds shop rows: the logo is loaded into a circular image view through GlideUtils, and the shop
 * name and shop type name are set as text. The binding matches the shop branch of CollectAdapter
 * but has no mode switch.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.GuanZhuListBean;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuAdapter extends CommonAdapter<GuanZhuListBean.ResultBean> {

    private Context mContext;

    private List<GuanZhuListBean.ResultBean> mList = new ArrayList<>();

    public GuanZhuAdapter(Context context, int layoutId, List<GuanZhuListBean.ResultBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Copies the entries into mList; rows are bound from the list given to the superclass.
        mList.addAll(datas);
    }

    public void setData(List<GuanZhuListBean.ResultBean> list) {
        // Stores the list by reference and triggers no redraw itself.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, GuanZhuListBean.ResultBean bean, int position) {
        CircleImageView civ_head = holder.getView(R.id.civ_head);
        GlideUtils.loadImageView(mContext, bean.getShopLogo(), civ_head);
        holder.setText(R.id.tv_shop_name, bean.getShopName());
        // Reads through getShopType(), so each bean needs a non-null shop type or binding throws a
        // NullPointerException.
        holder.setText(R.id.tv_shop_type, bean.getShopType().getShopTypeName());
    }
}
