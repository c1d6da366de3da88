/*
 * The limit is read once in the constructor and applied on every measure pass. The parent's height
 * spec is replaced by an AT_MOST spec, so RecyclerView sizes itself to its items but never goes
 * past the smaller of that limit and the parent's own limit.
 */
package com.mall.mallshop.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that grows with its items up to android:maxHeight and scrolls beyond it. Without
 * that attribute the limit is half the screen height.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // The fallback is half the display height: on a 1920 px tall screen the limit is 960 px.
        maxHeight = a.getDimensionPixelSize(0, context.getResources().getDisplayMetrics().heightPixels / 2);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = maxHeight;
        // An UNSPECIFIED parent, such as a scrolling container, gives no usable size, so only
        // maxHeight applies; otherwise the smaller wins, e.g. maxHeight 960 with a parent limit of
        // 600 gives AT_MOST 600.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightSpec));
        }
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }
}
