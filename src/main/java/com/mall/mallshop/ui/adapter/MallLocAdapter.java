/*
 * Shows one image for each entry, taken from the bean's drawable resource id.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.MallLocBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallLocAdapter extends CommonAdapter<MallLocBean> {

    private Context mContext;
    private List<MallLocBean> mList = new ArrayList<>();

    public MallLocAdapter(Context context, int layoutId, List<MallLocBean> list) {
        super(context, layoutId, list);
        mContext = context;

        mList.clear();
        mList.addAll(list);
    }


    public void setData(List<MallLocBean> lists) {
        mList = lists;
        // Assigning mDatas, the list the base adapter counts and binds from, is what changes the
        // rows shown; no refresh is triggered here, so the caller notifies.
        mDatas = lists;
    }

    @Override
    protected void convert(ViewHolder holder, MallLocBean info, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        iv_pic.setImageResource(info.resId);
    }
}
