/*
 * Lists shop category names, one per row, and convert fills only tv_name.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.ShopTypeListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopMallTypeAdapter extends CommonAdapter<ShopTypeListBean.ResultBean> {

    private Context mContext;
    private List<ShopTypeListBean.ResultBean> mList = new ArrayList<>();

    public ShopMallTypeAdapter(Context context, int layoutId, List<ShopTypeListBean.ResultBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Swaps only the mList reference and calls no notify method.
     */
    public void setData(List<ShopTypeListBean.ResultBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, ShopTypeListBean.ResultBean data, int position) {

        // The category name comes straight from catName with no formatting.
        holder.setText(R.id.tv_name, data.getCatName());

    }
}
