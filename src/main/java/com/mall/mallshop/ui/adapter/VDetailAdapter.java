/*
 * Lists V-point records as rows with the order number, creation time, source type, points earned
 * and a remark. setData swaps both mList and the CommonAdapter's mDatas, which is the list the
 * base binds rows from.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.VDetailBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VDetailAdapter extends CommonAdapter<VDetailBean.ResultBean> {

    private Context mContext;
    private List<VDetailBean.ResultBean> mList = new ArrayList<>();

    public VDetailAdapter(Context context, int layoutId, List<VDetailBean.ResultBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<VDetailBean.ResultBean> dates) {
        this.mList = dates;
        // Neither assignment notifies RecyclerView, so the caller must call a notify method for
        // the new list to appear.
        this.mDatas = dates;
    }

    @Override
    protected void convert(ViewHolder holder, VDetailBean.ResultBean data, int position) {

        holder.setText(R.id.tv_order_num, "订单编号：" + data.getOrderSn());
        holder.setText(R.id.tv_time, data.getGmt_create());
        holder.setText(R.id.tv_v_source, "类型：" + data.getV_source());

        // Example: vpoint "10" gives "+10v".
        holder.setText(R.id.tv_v, "+" + data.getVpoint() + "v");

        holder.setText(R.id.tv_remark, data.getDesc());
    }
}
