/*
 * Renders bank card rows: a background that alternates with list position, the bank logo loaded
 * through GlideUtils, the bank name, and the card number text after a "尾号 " prefix.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.CardListBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends CommonAdapter<CardListBean.ResultBean> {

    private Context mContext;

    private List<CardListBean.ResultBean> mList = new ArrayList<>();

    public BankCardAdapter(Context context, int layoutId, List<CardListBean.ResultBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Copies the entries into mList, while the superclass keeps the original list that rows
        // are bound from.
        mList.addAll(datas);
    }

    public void setData(List<CardListBean.ResultBean> list) {
        // Swaps only the field reference and makes no notify call.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, CardListBean.ResultBean bean, int position) {
        // Even positions (0, 2, 4 and so on) get the first drawable and odd positions get the
        // second, so position 3 gets the second. The colour follows the row's position, not the
        // card.
        if (position % 2 == 0) {
            holder.setBackgroundRes(R.id.ll_bg, R.drawable.bg_1a65a3_5);
        } else {
            holder.setBackgroundRes(R.id.ll_bg, R.drawable.bg_008c77_5);
        }
        ImageView iv_bank_logo  = holder.getView(R.id.iv_bank_logo);
        GlideUtils.loadImageView(mContext, bean.getEsBankLogo(), iv_bank_logo);
        holder.setText(R.id.tv_bank_name, bean.getEsBankName());
        // For example, a card number field of 1234 shows as "尾号 1234".
        holder.setText(R.id.tv_bank_card, "尾号 " + bean.getBankcardNum());
    }
}
