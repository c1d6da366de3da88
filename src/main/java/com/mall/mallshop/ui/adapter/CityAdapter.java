/*
 * Lists area names, one per row, in the tv_ter_choose text view.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.CityListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CityAdapter extends CommonAdapter<CityListBean.ResultBean> {

    private Context mContext;

    private List<CityListBean.ResultBean> mList;

    public CityAdapter(Context context, int layoutId, List<CityListBean.ResultBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        // Unlike the other adapters here, this keeps the caller's list by reference instead of
        // copying it, so changes to that list show through this field.
        this.mList = datas;
    }

    public void setData(List<CityListBean.ResultBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, CityListBean.ResultBean bean, int position) {
        // The getter's value is set as is, with no formatting.
        holder.setText(R.id.tv_ter_choose, bean.getAreaName());
    }
}
