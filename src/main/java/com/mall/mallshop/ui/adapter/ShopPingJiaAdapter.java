/*
 * Renders shop reviews with the reviewer's avatar and nickname, the review text, a star rating and
 * a nine-grid of attached images. convert fills each row and hands the grid to initNineGridView.
 * That method builds a fresh ImageInfo list and adapter on each bind, so a recycled row with
 * images shows only its own review's pictures. Taps on grid images are handled by the ninegrid
 * library's NineGridViewClickAdapter.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.mall.mallshop.R;
import com.mall.mallshop.bean.MallInfoBean;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.ui.views.RatingBar;
import com.mall.mallshop.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopPingJiaAdapter extends CommonAdapter<MallInfoBean.ResultBean.CommentListBean> {

    private Context mContext;
    private List<MallInfoBean.ResultBean.CommentListBean> mList = new ArrayList<>();

    public ShopPingJiaAdapter(Context context, int layoutId, List<MallInfoBean.ResultBean.CommentListBean> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallInfoBean.ResultBean.CommentListBean> dates) {
        this.mList = dates;
    }

    @Override
    protected void convert(ViewHolder holder, MallInfoBean.ResultBean.CommentListBean data, int position) {

        CircleImageView iv = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, data.getMemberAvatar(), iv);

        holder.setText(R.id.tv_name, data.getMemberNickname());

        holder.setText(R.id.tv_pingjia, data.getCommentContent());

        RatingBar ratingBar = holder.getView(R.id.rating);
        // star must be a numeric string. Float.parseFloat throws NumberFormatException on
        // non-numeric text and NullPointerException on null. For example, "4.5" gives 4.5 stars.
        ratingBar.setStar(Float.parseFloat(data.getStar()));

        NineGridView nineGridView = holder.getView(R.id.nineGrid);
        // GONE removes the grid's space when a review has no images.
        if (data.getShareGoodsImgs() != null && data.getShareGoodsImgs().size() > 0) {
            initNineGridView(nineGridView, data.getShareGoodsImgs());
            nineGridView.setVisibility(View.VISIBLE);
        } else {
            nineGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one ImageInfo per URL and uses the same URL for both the thumbnail and the full-size
     * preview. A null list yields an empty grid adapter. Each call installs a new adapter,
     * replacing whatever the recycled view held.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> imagesList) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();

        if (imagesList != null) {
            for (String imagesUrl : imagesList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imagesUrl);
                info.setBigImageUrl(imagesUrl);
                imageInfo.add(info);
            }
        }
        nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }
}
