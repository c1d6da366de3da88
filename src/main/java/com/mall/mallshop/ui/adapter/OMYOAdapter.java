/*
 * Binds each shop entry into one item layout using the CommonAdapter base: logo, name, distance,
 * travel minutes, star rating, score text and member level.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.OMYOListBean;
import com.mall.mallshop.ui.views.RatingBar;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OMYOAdapter extends CommonAdapter<OMYOListBean.ResultBean> {
    private Context mContext;
    private List<OMYOListBean.ResultBean> mList = new ArrayList<>();

    public OMYOAdapter(Context context, int layoutId, List<OMYOListBean.ResultBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Replaces both the local list and the superclass's mDatas, which the rows are rendered from,
     * so a notify after this shows the new items.
     */
    public void setData(List<OMYOListBean.ResultBean> list) {
        mList = list;
        mDatas = list;
    }

    @Override
    protected void convert(ViewHolder holder, OMYOListBean.ResultBean resultBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, resultBean.getShopLogo(), imageView);
        holder.setText(R.id.tv_name, resultBean.getShopName());
        holder.setText(R.id.tv_juli, resultBean.getKilometre());
        // Drops any fractional part of the minutes, so "12.5" shows as "12分钟". split takes a
        // regex, hence the escaped dot. A null minute value throws here.
        if(resultBean.getMinute().contains(".")){
            holder.setText(R.id.tv_time, resultBean.getMinute().split("\\.")[0]+"分钟");
        }else{
            holder.setText(R.id.tv_time, resultBean.getMinute()+"分钟");
        }

        RatingBar ratingBar = holder.getView(R.id.rating);
        ratingBar.setStar(resultBean.getShopScore());
        // The score text is the score's string form with ".0" appended, while the star bar gets
        // the raw value.
        holder.setText(R.id.tv_score, resultBean.getShopScore() + ".0");
        holder.setText(R.id.tv_huiyuan, resultBean.getCloud_lv());
    }
}
