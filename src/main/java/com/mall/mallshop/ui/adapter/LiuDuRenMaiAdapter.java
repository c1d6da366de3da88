/*
 * Shows stage progress rows: each row has the stage name and a count text of the actual number
 * over the target number.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.LiuDuRenMaiBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiuDuRenMaiAdapter extends CommonAdapter<LiuDuRenMaiBean.ResultBean.LdrmProcessDetailsBean> {

    private Context mContext;

    private List<LiuDuRenMaiBean.ResultBean.LdrmProcessDetailsBean> mList = new ArrayList<>();

    public LiuDuRenMaiAdapter(Context context, int layoutId, List<LiuDuRenMaiBean.ResultBean.LdrmProcessDetailsBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Copies the entries into mList; the list given to the superclass is the one that convert
        // draws from.
        mList.addAll(datas);
    }

    public void setData(List<LiuDuRenMaiBean.ResultBean.LdrmProcessDetailsBean> list) {
        // Stores the list by reference and makes no notify call.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, LiuDuRenMaiBean.ResultBean.LdrmProcessDetailsBean bean, int position) {
        holder.setText(R.id.tv_jieduan,bean.getStageName());
        // For example, stageActualNum 3 and stageNum 10 show "3/10"; the "/" string operand makes
        // this string concatenation, so no arithmetic happens.
        holder.setText(R.id.tv_count,bean.getStageActualNum() + "/" + bean.getStageNum());
    }
}
