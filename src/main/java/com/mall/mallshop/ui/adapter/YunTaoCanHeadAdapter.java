/*
 * Draws the category tab strip for packages. convert writes each category name and shows the
 * underline image only for items whose selector flag is set. Selection is stored on the data
 * items, so to move the underline the caller changes the flags and then refreshes the adapter.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.YunTaoCanHeadBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YunTaoCanHeadAdapter extends CommonAdapter<YunTaoCanHeadBean.ResultBean> {

    private Context mContext;
    private List<YunTaoCanHeadBean.ResultBean> mList = new ArrayList<>();

    public YunTaoCanHeadAdapter(Context context, int layoutId, List<YunTaoCanHeadBean.ResultBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<YunTaoCanHeadBean.ResultBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, YunTaoCanHeadBean.ResultBean item, int position) {
        ImageView ivLine = holder.getView(R.id.iv_title_line);
        if (item.isSelector()) {
            ivLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the line's layout space, unlike GONE. The else branch also clears
            // underlines left behind on recycled holders.
            ivLine.setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_title, item.getVpackageCategoryName());
    }
}
