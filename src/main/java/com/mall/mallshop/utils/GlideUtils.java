package com.mall.mallshop.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mall.mallshop.R;

/**
 * Image loading with Glide.
 */
public class GlideUtils {

    /** Loads url into imageView, fitted to the view's scale type. */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads url as it is, without fitting it to the view's scale type. */
    public static void loadImageViewNormal(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().dontTransform()).into(imageView);
    }

    /** Loads a user's head picture; a missing or broken one shows the default head. */
    public static void loadImageViewUser(Context context, String url, ImageView imageView) {
        loadImageViewError(context, url, imageView, R.mipmap.wd1);
    }

    /** Loads url, showing the image errorId while loading and when it fails. */
    public static void loadImageViewError(Context context, String url, ImageView imageView, int errorId) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(errorId).error(errorId)).into(imageView);
    }
}
