/*
 * Renders exchange records into RecyclerView rows. CommonAdapter calls convert for each position
 * with an item from its own list, and convert writes the order number, date, goods name, fan name
 * and outbound value, each behind a fixed label prefix. The constructor keeps a separate copy of
 * the initial list in mList, and setData only replaces that field.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.YiHuoListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YiHuoDetailAdapter extends CommonAdapter<YiHuoListBean.ResultBean.RecordsBean> {

    private Context mContext;
    private List<YiHuoListBean.ResultBean.RecordsBean> mList = new ArrayList<>();

    public YiHuoDetailAdapter(Context context, int layoutId, List<YiHuoListBean.ResultBean.RecordsBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<YiHuoListBean.ResultBean.RecordsBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, YiHuoListBean.ResultBean.RecordsBean item, int position) {
        holder.setText(R.id.tv_order_num, "订单编号：" + item.getBarteredOrderSN());
        holder.setText(R.id.tv_time, item.getBarteredDate());
        holder.setText(R.id.tv_name, item.getOutboundGoodsName());
        holder.setText(R.id.tv_fensi, "粉丝：" + item.getFansName());
        // The value gets a label in front and a trailing "v", so a value of 20 shows as the label
        // followed by "20v".
        holder.setText(R.id.tv_chuku_v, "出库v：" + item.getOutboundV() + "v");
    }
}
