/*
 * Binds each live-stream entry to a list row: a cover image, a status badge chosen from the close
 * flag, the view count, the anchor's avatar and nickname, and a goods marker.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.LiveListBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */

public class LiveAdapter extends CommonAdapter<LiveListBean.ResultBean> {

    private Context mContext;
    /**
     * Filled with a copy of the constructor list; convert reads only the bean passed in for each
     * row.
     */
    private List<LiveListBean.ResultBean> mList = new ArrayList<>();

    public LiveAdapter(Context context, int layoutId, List<LiveListBean.ResultBean> list) {
        super(context, layoutId, list);
        mContext = context;

        mList.clear();
        mList.addAll(list);
    }

    public void setData(List<LiveListBean.ResultBean> list) {
        mList = list;
    }


    @Override
    protected void convert(ViewHolder holder, LiveListBean.ResultBean bean, int position) {
        GlideUtils.loadImageView(mContext, bean.getThumb(), holder.getView(R.id.iv_pic));

        // A close flag of exactly "0" gives the red live badge, and any other value, such as "1",
        // gives the blue replay badge; the flag must not be null.
        if (bean.getIsClose().equals("0")) {
            holder.setText(R.id.tv_is_close, "正在直播");
            holder.setBackgroundRes(R.id.tv_is_close, R.drawable.bg_f13232_11);
            holder.setTextColor(R.id.tv_is_close, mContext.getResources().getColor(R.color.white));
        } else {
            holder.setText(R.id.tv_is_close, "回放");
            holder.setBackgroundRes(R.id.tv_is_close, R.drawable.bg_339aef_11);
            holder.setTextColor(R.id.tv_is_close, mContext.getResources().getColor(R.color.white));
        }

        // Views are appended as given, so 120 shows as "120观看".
        holder.setText(R.id.tv_looks, bean.getViews() + "观看");

        // The anchor object must be present, since both the avatar and the nickname are read from
        // it.
        GlideUtils.loadImageViewUser(mContext, bean.getAnchor().getUserPhoto(), holder.getView(R.id.civ_head));
        holder.setText(R.id.tv_title, bean.getAnchor().getNickname());

        holder.setVisible(R.id.iv_is_daihuo, bean.getIs_goods().equals("1"));
    }
}
