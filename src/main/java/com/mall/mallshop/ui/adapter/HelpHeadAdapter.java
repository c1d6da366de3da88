/*
 * Binds help menu tabs the same way AddMallHeadAdapter binds categories. The help name is the
 * title, and an underline shows only when the bean's selector flag is true. Moving the selection
 * means changing the flags and rebinding.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.HelpHeadListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HelpHeadAdapter extends CommonAdapter<HelpHeadListBean.ResultBean.HelpMeunVOBean> {

    private Context mContext;

    private List<HelpHeadListBean.ResultBean.HelpMeunVOBean> mList = new ArrayList<>();

    public HelpHeadAdapter(Context context, int layoutId, List<HelpHeadListBean.ResultBean.HelpMeunVOBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Snapshot copy; a null list would throw on addAll.
        mList.addAll(datas);
    }

    public void setData(List<HelpHeadListBean.ResultBean.HelpMeunVOBean> list) {
        // Stores the list by reference and makes no notify call.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, HelpHeadListBean.ResultBean.HelpMeunVOBean bean, int position) {
        ImageView iv_title_line = holder.getView(R.id.iv_title_line);
        // Both branches set visibility because rows are recycled, and INVISIBLE keeps the line's
        // space so the title does not move.
        if (bean.isSelector()) {
            iv_title_line.setVisibility(View.VISIBLE);
        } else {
            iv_title_line.setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_title, bean.getHelpName());
    }
}
