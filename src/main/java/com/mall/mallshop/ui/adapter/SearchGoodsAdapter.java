/*
 * Renders search results as product rows and reports taps back to the host through
 * OnViewClickListener. convert fills the image, name and price, then picks one of three layouts by
 * goods_type. The vgold type shows tags and a coin add-on, rebate and function show the reward
 * counts and share earnings, and normal shows tags and a struck-through market price. The V
 * points, buyer count, shop name and both click handlers are set for every row whatever its type.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.SearchGoodsBean;
import com.mall.mallshop.utils.BigDecimalUtils;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAdapter extends CommonAdapter<SearchGoodsBean.ResultBean.RecordsBean> {

    private Context mContext;
    private List<SearchGoodsBean.ResultBean.RecordsBean> mList = new ArrayList<>();
    /**
     * Null until setOnViewClickListener is called, and each click handler checks it first, so taps
     * before then are ignored.
     */
    private OnViewClickListener onViewClickListener;

    public SearchGoodsAdapter(Context context, int layoutId, List<SearchGoodsBean.ResultBean.RecordsBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<SearchGoodsBean.ResultBean.RecordsBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, SearchGoodsBean.ResultBean.RecordsBean data, final int position) {

        ImageView img = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, data.getThumbnail(), img);
        holder.setText(R.id.tv_name, data.getName());

        holder.setText(R.id.tv_price, data.getPrice());

        String goodsType = data.getGoods_type();
        // Each case sets both the shown and the hidden views it touches, because a recycled row
        // may still carry visibility from a row of another type.
        switch (goodsType) {
            case "vgold":
                //虚拟商品
                holder.setVisible(R.id.ll_biaoqian, true);
                holder.setVisible(R.id.ll_coin, false);

                // The tag shows only for the exact string "1": isNew "1" shows tv_new and "0"
                // hides it. The same rule drives tv_baoyou.
                holder.setVisible(R.id.tv_new, data.getIsNew().equals("1"));
                holder.setVisible(R.id.tv_baoyou, data.getGoods_transfee_charge().equals("1"));

                holder.setVisible(R.id.ll_yuanjia, false);

                holder.setVisible(R.id.tv_other, true);
                // Example: vgold "5" gives "+5云金币".
                holder.setText(R.id.tv_other, "+" + data.getVgold() + "云金币");
                break;
            case "rebate":
            // rebate and function share this branch and render the same way.
            case "function":
                //返利商品
                holder.setVisible(R.id.ll_biaoqian, false);
                holder.setVisible(R.id.ll_coin, true);

                // Each reward block shows its value with an "x" prefix only when
                // BigDecimalUtils.compare of that value against "0" returns true. Otherwise its
                // whole container is hidden. Gold, cloud and gudou are checked independently of
                // each other.
                if (BigDecimalUtils.compare(data.getRebate_golebean(), "0")) {
                    holder.setVisible(R.id.ll_gold, true);
                    holder.setText(R.id.tv_gold, "x" + data.getRebate_golebean());
                } else {
                    holder.setVisible(R.id.ll_gold, false);
                }

                if (BigDecimalUtils.compare(data.getRebate_vgold(), "0")) {
                    holder.setVisible(R.id.ll_cloud, true);
                    holder.setText(R.id.tv_cloud, "x" + data.getRebate_vgold());
                } else {
                    holder.setVisible(R.id.ll_cloud, false);
                }

                if (BigDecimalUtils.compare(data.getRebate_gudou(), "0")) {
                    holder.setVisible(R.id.ll_gudou, true);
                    holder.setText(R.id.tv_gudou, "x" + data.getRebate_gudou());
                } else {
                    holder.setVisible(R.id.ll_gudou, false);
                }

                holder.setVisible(R.id.ll_yuanjia, false);

                holder.setVisible(R.id.tv_other, true);
                holder.setText(R.id.tv_other, "分享赚¥" + data.getShareRebateMoney());
                break;
            case "normal":
                //普通商品
                holder.setVisible(R.id.ll_biaoqian, true);
                holder.setVisible(R.id.ll_coin, false);

                holder.setVisible(R.id.tv_new, data.getIsNew().equals("1"));
                holder.setVisible(R.id.tv_baoyou, data.getGoods_transfee_charge().equals("1"));

                holder.setVisible(R.id.ll_yuanjia, true);

                TextView tv = holder.getView(R.id.tv_yuanjia);
                tv.setText(data.getMktprice());
                // setFlags replaces the paint's whole flag set with strike-through alone rather
                // than adding strike-through to the existing flags.
                tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


                holder.setVisible(R.id.tv_other, false);
                break;
        }

        // Example: v_point "3" gives "+3v".
        holder.setText(R.id.tv_v, "+" + data.getV_point() + "v");

        holder.setText(R.id.tv_buy_num, data.getBuy_count() + "人已买");

        holder.setText(R.id.tv_shop_name, data.getSeller_name());

        // position is the value captured when this row was bound, so the host receives the adapter
        // position as it was at bind time.
        holder.setOnClickListener(R.id.ll_info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(position);
                }
            }
        });

        holder.setOnClickListener(R.id.tv_shop_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.onShop(position);
                }
            }
        });
    }

    /**
     * Callbacks for the two tappable areas. The info block reports onItemClick and the shop name
     * reports onShop, both with the bound position.
     */
    public interface OnViewClickListener {
        void onItemClick(int pos);

        void onShop(int pos);
    }
}
