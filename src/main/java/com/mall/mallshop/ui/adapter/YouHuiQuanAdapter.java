/*
 * RecyclerView adapter over plain strings, built on CommonAdapter, which inflates the given layout
 * for every item. convert reads nothing from the item, so each row shows the layout exactly as
 * inflated. The constructor copies the initial list into mList, and setData replaces that
 * reference.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YouHuiQuanAdapter extends CommonAdapter<String> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();

    public YouHuiQuanAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<String> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {

    }
}
