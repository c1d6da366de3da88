// Replacement for the recycler-view adapter library's CommonAdapter, written from the project's calls.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/** One row layout for every item; subclasses fill each row in convert. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
