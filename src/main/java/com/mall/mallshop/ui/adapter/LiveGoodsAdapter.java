/*
 * Lists the goods shown in a live session, and the type given at construction or through setData
 * decides whether rows offer recommending or buying. With type 0, a checked item shows the
 * recommended label and icon, and an unchecked one shows a "去推荐" button. Any other type shows a
 * "去购买" button. Taps on the info area and on that button go to an optional listener.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情
 */

public class LiveGoodsAdapter extends CommonAdapter<GetLiveInfoBean.ResultBean.GoodsBean> {

    private Context mContext;
    private List<GetLiveInfoBean.ResultBean.GoodsBean> mList = new ArrayList<>();

    public LiveGoodsAdapter(Context context, int layoutId, List<GetLiveInfoBean.ResultBean.GoodsBean> list, int type) {
        super(context, layoutId, list);
        mContext = context;

        mList.clear();
        mList.addAll(list);
        this.type = type;
    }


    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    private OnViewClickListener onViewClickListener;
    /**
     * 0 means recommending is allowed; any other value switches rows to buy mode.
     */
    private int type;

    /**
     * Sets the type and the list reference; rows already on screen keep their old look until they
     * are bound again, since convert reads type at bind time.
     */
    public void setData(List<GetLiveInfoBean.ResultBean.GoodsBean> list, int t) {
        this.type=t;
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, GetLiveInfoBean.ResultBean.GoodsBean bean, final int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getThumbnail(), iv_pic);
        holder.setText(R.id.tv_name, bean.getName());

        holder.setText(R.id.tv_price, "¥" + bean.getPrice());

        TextView tv_yuanjia = holder.getView(R.id.tv_yuanjia);
        tv_yuanjia.setText(bean.getMktprice());
        tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.setText(R.id.tv_v, "+" + bean.getV_point() + "v");

        holder.setText(R.id.tv_buy_num, bean.getBuy_count() + "人已买");

        // Each branch sets the visibility of all three views, so a recycled row never keeps the
        // state of the item it showed before.
        if (type == 0) {//能推荐
            if (bean.isCheck()) {
                holder.setVisible(R.id.tv_buy, false);
                holder.setVisible(R.id.tv_tuijian, true);
                holder.setVisible(R.id.iv_tuijian, true);
            } else {
                holder.setVisible(R.id.tv_buy, true);
                holder.setText(R.id.tv_buy, "去推荐");
                holder.setVisible(R.id.tv_tuijian, false);
                holder.setVisible(R.id.iv_tuijian, false);
            }
        } else {
            holder.setVisible(R.id.tv_buy, true);
            holder.setText(R.id.tv_buy, "去购买");
            holder.setVisible(R.id.tv_tuijian, false);
            holder.setVisible(R.id.iv_tuijian, false);
        }

        holder.setOnClickListener(R.id.ll_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(position);
                }
            }
        });

        // The same button calls onBuy in both modes, so the receiver tells recommending from
        // buying by the type it passed in.
        holder.setOnClickListener(R.id.tv_buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onBuy(position);
                }
            }
        });

    }

    /**
     * Positions passed are the adapter positions captured when the row was bound.
     */
    public interface OnViewClickListener {
        void onItemClick(int position);

        void onBuy(int position);

    }
}
