/*
 * Displays one image from a URL passed in the launching bundle, under a title also read from the
 * bundle, and closes when the back icon is tapped.
 */
package com.mall.mallshop.ui.activity.mall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;

public class BigPicActivity extends BaseActivity {

    private ImageView ivBack, ivPic;
    private Bundle bundle;
    private String title, url;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        bundle = getBundle();
        title = bundle.getString("TITLE");
        url = bundle.getString("URL");
        changeTitle(title);
        // Glide loads into a plain target whose callback sets the drawable on ivPic by hand, so
        // the picture appears only after loading has finished.
        Glide.with(mContext).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                ivPic.setImageDrawable(drawable);
            }
        });
        ivBack.setOnClickListener(this);

    }

    /**
     * Nothing is fetched here; all content comes from the bundle read in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_pic;
    }
}
