/*
 * Lists HelpListBean entries, filling each row's title, description and creation time text
 * straight from the bean.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.HelpListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends CommonAdapter<HelpListBean.ResultBean> {

    private Context mContext;

    private List<HelpListBean.ResultBean> mList = new ArrayList<>();

    public HelpAdapter(Context context, int layoutId, List<HelpListBean.ResultBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Copies the entries into mList; the superclass keeps the original list that convert draws
        // from.
        mList.addAll(datas);
    }

    public void setData(List<HelpListBean.ResultBean> list) {
        // Swaps only the field reference and triggers no redraw.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, HelpListBean.ResultBean bean, int position) {
        holder.setText(R.id.tv_title,bean.getArchiveTitle());
        holder.setText(R.id.tv_content,bean.getArchiveDesc());
        // The creation time string is shown as is, with no date formatting.
        holder.setText(R.id.tv_time,bean.getGmt_create());
    }
}
