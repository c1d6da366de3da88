/*
 * initView reads the URL array and the start index from the intent, installs the adapter and a
 * page listener, then moves to the index and sets the indicator once itself. The adapter builds
 * one ImageView per page, filled by Glide, and hands each view's click to the activity's onClick.
 */
package com.mall.mallshop.ui.views.yulan;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;

/**
 * Full-screen preview of the pictures passed as "image_urls" (String[]), opened at "image_index".
 * Pages are swiped, the indicator shows "current/total", and tapping a picture closes the preview.
 */
public class ImagePagerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager viewPager;
    private TextView tvIndicator;
    private String[] urls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        viewPager = findViewById(R.id.view_pager);
        tvIndicator = findViewById(R.id.tv_indicator);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty array, so getCount and showIndicator never read a null
        // array.
        if (urls == null) {
            urls = new String[0];
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // ViewPager clamps the requested index to the page range, so the indicator reads the
        // current item back instead of using index: index 9 with 3 pictures shows "3/3".
        viewPager.setCurrentItem(index);
        // This call is needed because onPageSelected does not fire when the start page is already
        // the current one, such as index 0.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Positions start at 0, so the first of 3 pictures shows "1/3".
        tvIndicator.setText((position + 1) + "/" + urls.length);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // In this file only the page images are given this listener, so a tap on any picture
        // closes the preview.
        finish();
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison matches each page to its view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            // FIT_CENTER keeps the whole picture visible inside the full-size page.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(ImagePagerActivity.this);
            Glide.with(mContext).load(urls[position]).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
