/*
 * Binds category header items: each row shows the category name, plus an underline that is visible
 * only when the bean's selector flag is true. The selection lives in the beans, so changing the
 * flags and rebinding the rows moves the underline.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.AddMallHeadBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddMallHeadAdapter extends CommonAdapter<AddMallHeadBean.ResultBean> {

    private Context mContext;

    private List<AddMallHeadBean.ResultBean> mList = new ArrayList<>();

    public AddMallHeadAdapter(Context context, int layoutId, List<AddMallHeadBean.ResultBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        // Makes a snapshot copy of the constructor list, so later changes to the caller's list do
        // not reach mList; a null list would throw here.
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<AddMallHeadBean.ResultBean> list) {
        // Stores the given list by reference, not as a copy, and makes no notify call.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, AddMallHeadBean.ResultBean bean, int position) {
        ImageView iv_title_line = holder.getView(R.id.iv_title_line);
        // Both branches set visibility because rows are recycled. INVISIBLE rather than GONE keeps
        // the line's space, so titles do not shift when the selection changes.
        if (bean.isSelector()) {
            iv_title_line.setVisibility(View.VISIBLE);
        } else {
            iv_title_line.setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_title, bean.getCategoryName());
    }
}
