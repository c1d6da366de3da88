/*
 * Shows local images: each row sets a drawable resource id from the bean directly on the image
 * view, with no network load and no text.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.MallLocBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HaoWuTuiJianAdapter extends CommonAdapter<MallLocBean> {

    private Context mContext;
    private List<MallLocBean> mList = new ArrayList<>();

    public HaoWuTuiJianAdapter(Context context, int layoutId, List<MallLocBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        // Snapshot copy; changes to the caller's list after construction do not reach mList.
        mList.addAll(datas);
    }

    public void setData(List<MallLocBean> list) {
        // Stores the list by reference and makes no notify call.
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MallLocBean bean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        // Reads the public resId field directly instead of a getter, so the bean must carry a
        // valid drawable id.
        iv_pic.setImageResource(bean.resId);
    }
}
