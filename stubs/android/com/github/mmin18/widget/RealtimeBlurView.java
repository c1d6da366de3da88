// Stand-in for the real-time blur view, written from the project's use (a view found by id in a
// layout). Blurring what lies behind it is a renderer's job; this plain view draws nothing.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
