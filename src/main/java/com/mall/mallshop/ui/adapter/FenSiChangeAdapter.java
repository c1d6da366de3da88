/*
 * Shows change records. Each row builds four labelled lines by putting fixed Chinese labels before
 * the changer's name, the change time, the current followed person and the previous followed
 * person.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.FenSiChangeListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FenSiChangeAdapter extends CommonAdapter<FenSiChangeListBean.ResultBean> {

    private Context mContext;

    private List<FenSiChangeListBean.ResultBean> mList = new ArrayList<>();

    public FenSiChangeAdapter(Context context, int layoutId, List<FenSiChangeListBean.ResultBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Snapshot copy of the constructor list; a null list would throw here.
        mList.addAll(datas);
    }

    public void setData(List<FenSiChangeListBean.ResultBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, FenSiChangeListBean.ResultBean bean, int position) {
        // String concatenation turns a null field into the text "null" after the label, for
        // example "变更人：null".
        holder.setText(R.id.tv_change_name,"变更人：" + bean.getChangerUname());
        holder.setText(R.id.tv_time,"变更时间：" + bean.getChangeData());
        holder.setText(R.id.tv_guanzhu_name,"关注人：" + bean.getConcernUname());
        // The previous followed person gets its own label so it is not confused with the current
        // one on the line above.
        holder.setText(R.id.tv_qianguanzhu_name,"前关注人：" + bean.getExConcernUname());
    }
}
