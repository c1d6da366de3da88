// Replacement for the scrolling notice view, written from the project's calls:
// setAdapter(RecyclerView.Adapter) and startScroll(). A vertical RecyclerView that moves up one
// row every few seconds and starts again at the top after the last row (the caller's adapter
// repeats its first rows at its end, so the jump back is not seen).
package com.frankfancode.marqueeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MarqueeView extends RecyclerView {
    private static final long INTERVAL_MS = 3000;
    private final LinearLayoutManager layoutManager;
    private boolean scrolling;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            Adapter adapter = getAdapter();
            View first = getChildAt(0);
            if (adapter != null && first != null) {
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    scrollToPosition(0);
                } else {
                    smoothScrollBy(0, first.getHeight());
                }
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }

    public void startScroll() {
        scrolling = true;
        removeCallbacks(step);
        postDelayed(step, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            removeCallbacks(step);
            postDelayed(step, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
