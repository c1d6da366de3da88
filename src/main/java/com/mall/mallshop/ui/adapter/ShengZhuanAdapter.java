/*
 * Binds DIY goods records into rows that always show the reward blocks, share earnings, price, V
 * points and buyer count, with no goods-type switch. The CommonAdapter base calls convert once for
 * each bound row. Each reward block is shown or hidden on its own.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.DIYGoodsListBean;
import com.mall.mallshop.utils.BigDecimalUtils;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShengZhuanAdapter extends CommonAdapter<DIYGoodsListBean.ResultBean.RecordsBean> {

    private Context mContext;
    private List<DIYGoodsListBean.ResultBean.RecordsBean> mList = new ArrayList<>();

    public ShengZhuanAdapter(Context context, int layoutId, List<DIYGoodsListBean.ResultBean.RecordsBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<DIYGoodsListBean.ResultBean.RecordsBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, DIYGoodsListBean.ResultBean.RecordsBean data, int position) {

        ImageView img = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, data.getThumbnail(), img);

        holder.setText(R.id.tv_name, data.getName());

        // Gold, cloud and gudou rewards each appear with an "x" prefix, as in "x2", only when
        // BigDecimalUtils.compare against "0" returns true. Otherwise the container is hidden, so
        // a recycled row drops the old value.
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

        // Share earnings are shown for every row here, prefixed with the yuan sign.
        holder.setText(R.id.tv_other, "分享赚¥" + data.getShareRebateMoney());

        holder.setText(R.id.tv_price, data.getPrice());

        holder.setText(R.id.tv_v, "+" + data.getV_point() + "v");

        // Example: buy_count 12 gives "12人已买".
        holder.setText(R.id.tv_buy_num, data.getBuy_count() + "人已买");

    }
}
