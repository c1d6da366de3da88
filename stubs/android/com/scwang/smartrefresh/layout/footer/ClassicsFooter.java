// Replacement for the pull-to-refresh library's ClassicsFooter, written from the project's calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The text shown below the content while it is pulled up and while more is loading. */
public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
        setPullState(false, false);
    }

    /** armed: let go now and it loads more; working: the load is running. */
    public void setPullState(boolean armed, boolean working) {
        setText(working ? "正在加载..." : armed ? "释放立即加载" : "上拉加载更多");
    }
}
