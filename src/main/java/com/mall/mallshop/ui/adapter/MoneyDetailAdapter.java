/*
 * Binds balance-history entries: the name, the creation time, the amount text, and a balance line
 * that appears only when the balance is positive.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.DetailBean;
import com.mall.mallshop.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailAdapter extends CommonAdapter<DetailBean.ResultBean> {

    private Context mContext;
    private List<DetailBean.ResultBean> mList = new ArrayList<>();

    public MoneyDetailAdapter(Context context, int layoutId, List<DetailBean.ResultBean> list) {
        super(context, layoutId, list);
        mContext = context;

        mList.clear();
        mList.addAll(list);
    }

    public void setData(List<DetailBean.ResultBean> list) {
        mList = list;
        // Replacing mDatas swaps the rows the base adapter binds; the caller still notifies the
        // change.
        mDatas = list;
    }

    @Override
    protected void convert(ViewHolder holder, DetailBean.ResultBean bean, int position) {

        holder.setText(R.id.tv_money_type, bean.getName());
        holder.setText(R.id.tv_time, bean.getGmt_create());

        Double d=bean.getBalance().doubleValue();
        LogUtils.e("balance："+d);
        // Zero or negative balances hide the line, so 0 hides it and 12.5 shows "余额：12.5";
        // getBalance() must not return null.
        if (d>0) {
            holder.setVisible(R.id.tv_yue, true);
            holder.setText(R.id.tv_yue, "余额：" + d);
        }else{
            holder.setVisible(R.id.tv_yue, false);

        }

        holder.setText(R.id.tv_money_info, bean.getPrice());

    }
}
