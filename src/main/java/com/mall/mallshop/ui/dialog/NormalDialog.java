/*
 * General confirm dialog with a message and two buttons that report to one listener. The three
 * constructors differ only in which button labels they set; empty labels, the default, leave the
 * texts from dialog_normal in place. onCreate sets that layout, and initView then applies the
 * message, the labels and the listener, so the fields must be set before the dialog is first
 * shown.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mall.mallshop.R;

public class NormalDialog extends Dialog {

    private Context mContext;
    private TextView tvTitle, tvDialogFo, tvDialogShi;
    private String msg;
    /**
     * An empty string means the layout's label is kept; TextUtils.isEmpty treats null the same
     * way.
     */
    private String sureText = "";
    private String cancelText = "";
    private View.OnClickListener mClickListener;

    public NormalDialog(Context context, int theme, String msg, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;
        this.mClickListener = clickListener;
    }

    public NormalDialog(Context context, int theme, String msg, String sureText, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;
        this.sureText = sureText;
        this.mClickListener = clickListener;
    }

    public NormalDialog(Context context, int theme, String msg, String cancelText, String sureText, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_normal);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDialogFo = (TextView) findViewById(R.id.tv_dialog_fo);
        tvDialogShi = (TextView) findViewById(R.id.tv_dialog_shi);
        tvTitle.setText(msg);
        // Example: new NormalDialog(ctx, theme, msg, "Delete", l) sets sureText to "Delete" and
        // leaves cancelText empty, so only the confirm button's label changes.
        if (!TextUtils.isEmpty(sureText)){
            tvDialogShi.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)){
            tvDialogFo.setText(cancelText);
        }
        // Both buttons share the listener; callers tell them apart by view id.
        tvDialogFo.setOnClickListener(mClickListener);
        tvDialogShi.setOnClickListener(mClickListener);
    }
}
