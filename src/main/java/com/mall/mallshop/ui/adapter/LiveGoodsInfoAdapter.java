/*
 * Shows category goods as selectable rows, each with its picture, name, price, struck-through
 * market price, v points and buyer count. Each row's check state picks the checkbox image and the
 * background color. Selection is read from each bean's check flag, so the caller toggles that flag
 * and rebinds to change what is shown.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.LiveShopGoodsBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表
 */

public class LiveGoodsInfoAdapter extends CommonAdapter<LiveShopGoodsBean.ResultBean> {

    private Context mContext;
    private List<LiveShopGoodsBean.ResultBean> mInfoList = new ArrayList<>();

    public LiveGoodsInfoAdapter(Context context, int layoutId, List<LiveShopGoodsBean.ResultBean> list) {
        super(context, layoutId, list);
        mContext = context;

        mInfoList.clear();
        mInfoList.addAll(list);
    }

    public void setData(List<LiveShopGoodsBean.ResultBean> list) {
        mInfoList = list;
    }

    @Override
    protected void convert(ViewHolder holder, LiveShopGoodsBean.ResultBean bean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getThumbnail(), iv_pic);
        holder.setText(R.id.tv_name, bean.getName());

        // The price string is shown as given, with no currency sign added.
        holder.setText(R.id.tv_price, bean.getPrice());

        TextView tv_yuanjia = holder.getView(R.id.tv_yuanjia);
        tv_yuanjia.setText(bean.getMktprice());
        tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.setText(R.id.tv_v, "+" + bean.getV_point() + "v");

        holder.setText(R.id.tv_buy_num, bean.getBuy_count() + "人已买");

        LinearLayout ll_info = holder.getView(R.id.ll_info);

        // Both branches set the image and the background, so recycled rows never show the previous
        // item's selection: checked rows get color_ea, unchecked rows white.
        if (bean.isCheck()) {
            holder.setImageResource(R.id.iv_check, R.mipmap.xd);
            ll_info.setBackgroundColor(mContext.getResources().getColor(R.color.color_ea));
        } else {
            holder.setImageResource(R.id.iv_check, R.mipmap.wxd);
            ll_info.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

    }
}
