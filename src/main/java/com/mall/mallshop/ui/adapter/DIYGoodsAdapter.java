/*
 * Binds goods records: the image is loaded through GlideUtils, the name and price text are set as
 * given, and a "+N v" line is built from the v-point. The 元聚宝 badge and amount views in the item
 * layout are hidden on every bind.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.DIYGoodsListBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DIYGoodsAdapter extends CommonAdapter<DIYGoodsListBean.ResultBean.RecordsBean> {

    private Context mContext;

    private List<DIYGoodsListBean.ResultBean.RecordsBean> mList = new ArrayList<>();

    public DIYGoodsAdapter(Context context, int layoutId, List<DIYGoodsListBean.ResultBean.RecordsBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Copies the entries into mList; the superclass keeps the original list, which is what
        // convert draws each row from.
        mList.addAll(datas);
    }

    public void setData(List<DIYGoodsListBean.ResultBean.RecordsBean> list) {
        // Stores the list by reference and triggers no redraw.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, DIYGoodsListBean.ResultBean.RecordsBean bean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getThumbnail(), iv_pic);
        holder.setText(R.id.tv_name, bean.getName());
        // The price is set as given, with no currency sign added, unlike the ¥ prefix in
        // CollectAdapter.
        holder.setText(R.id.tv_price, bean.getPrice());
        // For example, a v_point of 12 shows as "+12v".
        holder.setText(R.id.tv_v, "+" + bean.getV_point() + "v");
        // These views belong to the shared item layout but have no data for these records, so they
        // are hidden each time a row is bound.
        holder.setVisible(R.id.iv_mall_status,false);
        holder.setVisible(R.id.tv_yjb,false);
    }
}
