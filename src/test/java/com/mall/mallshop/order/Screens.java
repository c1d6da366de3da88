package com.mall.mallshop.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mall.mallshop.AppRun;

import java.time.Duration;

/** Test helper for the buying screens: list rows once laid out. */
final class Screens {

    /** The item view at a position of a list, scrolled to and laid out. */
    static View item(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        AppRun.pass(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }
}
