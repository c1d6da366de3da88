/*
 * The constructor reads the star count, rating, sizes and colours. onMeasure fixes the star size
 * and the row width. onDraw rebuilds one shared Path for each star, paints it grey, then paints a
 * red copy clipped to the lit fraction. onTouchEvent turns the touch x into a star count and
 * passes it through setStar, which clamps it and redraws.
 */
package com.mall.mallshop.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mall.mallshop.R;

/**
 * A row of stars (android:numStars, 5 by default) with android:rating of them lit, drawn red on
 * grey; a fraction lights part of a star. Once a listener is set, touching the n-th star sets the
 * rating to n and reports it.
 */
public class RatingBar extends View {

    private int numStars;
    /**
     * The current rating, possibly fractional; setStar keeps it within 0..numStars, while the
     * constructor stores the attribute value as given.
     */
    private float star;
    private int starSize;
    private int starPadding;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numStars, android.R.attr.rating});
        numStars = a.getInt(0, 5);
        star = a.getFloat(1, 0);
        a.recycle();
        float density = context.getResources().getDisplayMetrics().density;
        // Default star side of 14 dp with a 4 dp gap between stars, converted to pixels with the
        // screen density.
        starSize = (int) (14 * density);
        starPadding = (int) (4 * density);
        fillPaint.setColor(context.getResources().getColor(R.color.red));
        emptyPaint.setColor(context.getResources().getColor(R.color.color_ea));
    }

    public void setStar(float star) {
        // Clamped to the star range: with 5 stars, setStar(7) stores 5 and setStar(-1) stores 0.
        this.star = Math.max(0, Math.min(numStars, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height overrides the default star size, and onDraw and onTouchEvent reuse that
        // value: an exact 60 px with 5 px padding top and bottom gives 50 px stars.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            starSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }
        // Example: 5 stars of 42 px with a 12 px gap and no padding gives 5*42 + 4*12 = 258 px,
        // which resolveSize then fits to the parent's spec.
        int width = getPaddingLeft() + getPaddingRight() + numStars * starSize + (numStars - 1) * starPadding;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < numStars; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            float top = getPaddingTop();
            buildStar(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // How much of star i is red. With a rating of 3.5, stars 0 to 2 get 1 (full), star 3
            // gets 0.5 (left half) and star 4 gets -0.5 (nothing).
            float lit = Math.min(1, star - i);
            if (lit > 0) {
                // Saving and restoring keeps this clip from cutting off the next star.
                canvas.save();
                canvas.clipRect(left, top, left + starSize * lit, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inside the square at (left, top) of side starSize. */
    private void buildStar(float left, float top) {
        float r = starSize / 2f;
        float cx = left + r;
        float cy = top + r;
        starPath.reset();
        // Ten vertices that alternate between the outer radius and 0.4 of it, 36 degrees apart.
        // They start at -90 degrees, so the first point is the top tip.
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? r : r * 0.4f;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            // Example: with 42 px stars, a 12 px gap and no padding, x = 100 gives (int)(100/54) +
            // 1 = 2. A touch left of the padding truncates toward zero, and the next line clamps
            // anything past the last star.
            int count = (int) ((event.getX() - getPaddingLeft()) / (starSize + starPadding)) + 1;
            count = Math.max(1, Math.min(numStars, count));
            // A drag reports each new star count only once, because an unchanged count is skipped.
            if (count != star) {
                setStar(count);
                onRatingChangeListener.onRatingChange(count);
            }
        }
        // Returning true for every event once a listener is set keeps MOVE and UP events coming
        // after DOWN.
        return true;
    }

    public interface OnRatingChangeListener {

        void onRatingChange(float RatingCount);
    }
}
