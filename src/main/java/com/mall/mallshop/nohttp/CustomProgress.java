/*
 * Builds the loading dialog with its own style and layout; CallServer creates it through create()
 * and decides whether back can close it.
 */
package com.mall.mallshop.nohttp;

import android.app.Dialog;
import android.content.Context;

import com.mall.mallshop.R;

/**
 * The loading dialog shown while a request runs.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgress create(Context context) {
        CustomProgress progress = new CustomProgress(context, R.style.Custom_Progress);
        progress.setContentView(R.layout.progress_custom);
        // Touching outside never closes it; the back key follows the setCancelable value the
        // caller sets.
        progress.setCanceledOnTouchOutside(false);
        return progress;
    }
}
