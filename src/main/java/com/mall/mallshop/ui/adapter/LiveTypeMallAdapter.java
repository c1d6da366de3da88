/*
 * Draws the store category column. The checked category gets a white background, dark bold text
 * and a visible marker; the others get the background color, lighter normal text and no marker.
 * Which category is checked comes from each bean's flag, which the caller sets.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.bean.LiveShopTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveTypeMallAdapter extends CommonAdapter<LiveShopTypeBean.ResultBean.CatsBean> {
    private List<LiveShopTypeBean.ResultBean.CatsBean> mList=new ArrayList<>();


    public LiveTypeMallAdapter(Context context, int layoutId, List<LiveShopTypeBean.ResultBean.CatsBean> list) {
        super(context, layoutId, list);

        mList.clear();
        mList.addAll(list);
    }

    public void setData(List<LiveShopTypeBean.ResultBean.CatsBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, LiveShopTypeBean.ResultBean.CatsBean bean, int position) {
        RelativeLayout rl_bg=holder.getView(R.id.rl_bg);
        TextView tv_type_name=holder.getView(R.id.tv_type_name);

        tv_type_name.setText(bean.getStore_cat_name());

        // Colors come from the application instance because this adapter keeps no context of its
        // own, and every branch resets color and typeface so recycled rows don't keep bold text.
        if (bean.isCheck()){
            rl_bg.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.white));
            tv_type_name.setTextColor(MyApp.getInstance().getResources().getColor(R.color.text_333));
            tv_type_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            rl_bg.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.background));
            tv_type_name.setTextColor(MyApp.getInstance().getResources().getColor(R.color.text_666));
            tv_type_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // The check state also drives the marker, so an unchecked bean hides iv_check.
        holder.setVisible(R.id.iv_check,bean.isCheck());
    }
}
