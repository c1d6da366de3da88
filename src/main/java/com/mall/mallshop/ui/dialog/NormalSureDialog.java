/*
 * Single-button message dialog. The constructor stores the message and an optional confirm label;
 * onCreate sets the dialog_normal_sure layout, and initView writes them and attaches the caller's
 * listener to the one button. An empty or null sureText keeps the label from the layout.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mall.mallshop.R;

public class NormalSureDialog extends Dialog {

    private Context mContext;
    private TextView tvTitle, tvDialogShi;
    private String msg;
    /**
     * Starts empty, so the four-argument constructor leaves the layout's label in place and only
     * the five-argument one replaces it.
     */
    private String sureText = "";
    private View.OnClickListener mClickListener;

    public NormalSureDialog(Context context, int theme, String msg, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;
        this.mClickListener = clickListener;
    }

    public NormalSureDialog(Context context, int theme, String msg, String sureText, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;
        this.sureText = sureText;
        this.mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_normal_sure);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDialogShi = (TextView) findViewById(R.id.tv_dialog_shi);
        tvTitle.setText(msg);
        if (!TextUtils.isEmpty(sureText)){
            tvDialogShi.setText(sureText);
        }
        tvDialogShi.setOnClickListener(mClickListener);
    }
}
