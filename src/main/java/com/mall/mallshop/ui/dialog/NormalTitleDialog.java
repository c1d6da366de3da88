/*
 * Two-button message dialog on the dialog_normal_title layout. The constructor stores the message,
 * an optional confirm label and the listener, and initView, run from onCreate, writes them and
 * attaches the same listener to both buttons. Only the confirm label can be replaced; the cancel
 * label always comes from the layout, and an empty or null sureText keeps the layout's confirm
 * label as well.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mall.mallshop.R;

public class NormalTitleDialog extends Dialog {

    private Context mContext;
    private TextView tvTitle, tvDialogFo, tvDialogShi;
    private String msg;
    private String sureText = "";
    private View.OnClickListener mClickListener;

    public NormalTitleDialog(Context context, int theme, String msg, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;
        this.mClickListener = clickListener;
    }

    public NormalTitleDialog(Context context, int theme, String msg, String sureText, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;
        this.sureText = sureText;
        this.mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_normal_title);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDialogFo = (TextView) findViewById(R.id.tv_dialog_fo);
        tvDialogShi = (TextView) findViewById(R.id.tv_dialog_shi);
        tvTitle.setText(msg);
        if (!TextUtils.isEmpty(sureText)){
            tvDialogShi.setText(sureText);
        }
        // One listener serves both buttons, so the handler must branch on the clicked view's id.
        tvDialogFo.setOnClickListener(mClickListener);
        tvDialogShi.setOnClickListener(mClickListener);
    }
}
