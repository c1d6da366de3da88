// Replacement for the pull-to-refresh library's ClassicsHeader, written from the project's calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The text shown above the content while it is pulled down and while it refreshes. */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
        setPullState(false, false);
    }

    /** armed: let go now and it refreshes; working: the refresh is running. */
    public void setPullState(boolean armed, boolean working) {
        setText(working ? "正在刷新..." : armed ? "释放立即刷新" : "下拉可以刷新");
    }
}
