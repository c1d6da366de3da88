/*
 * Binds review entries into one item layout: avatar, nickname, comment text, and a star rating
 * parsed from a string. A nine-image grid of shared photos is shown only when the review has any.
 * initNineGridView turns each photo URL into an ImageInfo and hands the list to a
 * NineGridViewClickAdapter from the ninegrid library.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.mall.mallshop.R;
import com.mall.mallshop.bean.AllPingJiaListBean;
import com.mall.mallshop.ui.views.RatingBar;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PingJiaAdapter extends CommonAdapter<AllPingJiaListBean.ResultBean> {
    private Context mContext;
    private List<AllPingJiaListBean.ResultBean> mList = new ArrayList<>();

    public PingJiaAdapter(Context context, int layoutId, List<AllPingJiaListBean.ResultBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Only replaces the local list, which convert never reads. Rows come from the list given to
     * the superclass.
     */
    public void setData(List<AllPingJiaListBean.ResultBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, AllPingJiaListBean.ResultBean resultBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, resultBean.getMemberAvatar(), imageView);
        holder.setText(R.id.tv_name, resultBean.getMemberNickname());
        holder.setText(R.id.tv_pingjia, resultBean.getCommentContent());
        RatingBar ratingBar = holder.getView(R.id.rating);
        // The star value arrives as text. "4.5" becomes 4.5f, while a null or non-numeric string
        // throws.
        ratingBar.setStar(Float.parseFloat(resultBean.getStar()));
        NineGridView nineGridView = holder.getView(R.id.nineGrid);

        // Visibility is set on both branches because holders are reused. A row without photos must
        // hide a grid left visible by an earlier row.
        if (resultBean.getShareGoodsImgs() != null && resultBean.getShareGoodsImgs().size() > 0) {//显示图片
            initNineGridView(nineGridView, resultBean.getShareGoodsImgs());
            nineGridView.setVisibility(View.VISIBLE);
        } else {
            nineGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on every bind. Each URL serves as both thumbnail and full-size image,
     * and a null list gives an empty grid.
     */
    private void initNineGridView(NineGridView mNineGridView, List<String> imageUrls) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (imageUrls != null) {
            for (String imageUrl : imageUrls) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageUrl);
                info.setBigImageUrl(imageUrl);
                imageInfo.add(info);
            }
        }
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
        mNineGridView.setAdapter(adapter);
    }
}
