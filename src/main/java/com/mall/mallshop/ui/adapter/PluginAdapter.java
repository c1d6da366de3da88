/*
 * Binds each plugin entry from the user info result into a row of the given layout, showing its
 * logo and name. The CommonAdapter base calls convert once for each bound row with that row's
 * item, and convert fills only iv_pic and tv_title.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.UserInfoBean;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PluginAdapter extends CommonAdapter<UserInfoBean.ResultBean.OtherBean> {

    /**
     * Kept from the constructor so Glide can load each logo in convert.
     */
    private Context mContext;
    private List<UserInfoBean.ResultBean.OtherBean> mList = new ArrayList<>();

    public PluginAdapter(Context context, int layoutId, List<UserInfoBean.ResultBean.OtherBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Replaces only the mList reference with the caller's list and calls no notify method.
     */
    public void setData(List<UserInfoBean.ResultBean.OtherBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, UserInfoBean.ResultBean.OtherBean data, int position) {

        ImageView img = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, data.getPlugin_logo(), img);

        holder.setText(R.id.tv_title, data.getPlugin_name());
    }


}
