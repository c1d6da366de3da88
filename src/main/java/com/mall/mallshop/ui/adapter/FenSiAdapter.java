/*
 * Lists FansListBean entries, one row each, showing the nickname, grade name and creation time
 * text straight from the bean, with no formatting.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.FenSiBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FenSiAdapter extends CommonAdapter<FenSiBean.ResultBean.FansListBean> {

    private Context mContext;

    private List<FenSiBean.ResultBean.FansListBean> mList = new ArrayList<>();

    public FenSiAdapter(Context context, int layoutId, List<FenSiBean.ResultBean.FansListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Copies the entries into mList; the list handed to the superclass is the one rows are
        // bound from.
        mList.addAll(datas);
    }

    public void setData(List<FenSiBean.ResultBean.FansListBean> list) {
        // Swaps only the field reference and makes no notify call.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, FenSiBean.ResultBean.FansListBean bean, int position) {
        holder.setText(R.id.tv_name,bean.getNikename());
        holder.setText(R.id.tv_jibie,bean.getGradeName());
        // The creation time string is shown exactly as the bean holds it.
        holder.setText(R.id.tv_time,bean.getGmt_create());
    }
}
