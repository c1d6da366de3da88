/*
 * Supplies rows for a list of strings without binding any data: convert is empty, so each row
 * keeps the inflated layout as is. The number of rows follows the list passed to the superclass.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeMeiriAdapter extends CommonAdapter<String> {

    private Context mContext;

    private List<String> mList = new ArrayList<>();

    public HomeMeiriAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Snapshot copy of the strings; a null list would throw here.
        mList.addAll(datas);
    }

    public void setData(List<String> list) {
        // Stores the list by reference and makes no notify call.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, String bean, int position) {

    }
}
