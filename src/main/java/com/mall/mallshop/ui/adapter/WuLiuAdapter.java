/*
 * Binds logistics-tracking entries to RecyclerView rows. CommonAdapter inflates the layout and
 * calls convert for each position with the item from its own data list. Each row shows the status
 * name, content and creation time, an icon picked from the numeric status, and text colors that
 * depend on the isComplete flag. setData replaces both this class's list and the base adapter's
 * list, then replaces the flag; the caller must refresh the adapter before rows redraw.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.WuLiuBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WuLiuAdapter extends CommonAdapter<WuLiuBean.ResultBean.DataBean> {

    private Context mContext;
    private List<WuLiuBean.ResultBean.DataBean> mList = new ArrayList<>();
    /**
     * Only the value 1 turns on the red highlight for the first row; any other value draws every
     * row in the normal colors.
     */
    private int isComplete = 0;

    public WuLiuAdapter(Context context, int layoutId, List<WuLiuBean.ResultBean.DataBean> datas, int isComplete) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
        this.isComplete = isComplete;
    }

    public void setData(List<WuLiuBean.ResultBean.DataBean> datas, int isComplete) {
        this.mList = datas;
        this.mDatas = datas;
        this.isComplete = isComplete;
    }

    @Override
    protected void convert(ViewHolder holder, WuLiuBean.ResultBean.DataBean item, int position) {
        holder.setText(R.id.tv_status, item.getStatus_name());
        holder.setText(R.id.tv_info, item.getContent());
        holder.setText(R.id.tv_time, item.getGmt_create());

        // Example: with isComplete 1, position 0 gets red status and info text while position 1
        // gets text_333 and text_666. The else branch resets the colors because a recycled holder
        // would otherwise keep red from an earlier first row.
        if (isComplete == 1 && position == 0) {
            holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.red));
            holder.setTextColor(R.id.tv_info, mContext.getResources().getColor(R.color.red));
        } else {
            holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_333));
            holder.setTextColor(R.id.tv_info, mContext.getResources().getColor(R.color.text_666));
        }

        if (item.getStatus() == 3) {//status物流状态 3已签收，5已派件
            holder.setImageResource(R.id.iv_status, R.mipmap.wuliu_qianshou);
        } else if (item.getStatus() == 5) {
            holder.setImageResource(R.id.iv_status, R.mipmap.wuliu_paijian);
        } else {
            holder.setImageResource(R.id.iv_status, R.mipmap.wuliu_other);
        }
    }
}
