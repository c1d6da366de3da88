/*
 * Shows a message and a phone number in a themed dialog with two buttons, both reporting to one
 * listener supplied by the caller. The constructor captures the texts and the listener, and
 * initView applies them after onCreate sets the layout. Changing them after the dialog has been
 * created has no effect on it.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mall.mallshop.R;

/**
 * 说明：打电话Dialog
 */
public class CallDialog extends Dialog {

    private Context mContext;
    private TextView tvTitle, tvPhone, tvDialogFo, tvDialogShi;
    private String msg;
    private String phone;
    private View.OnClickListener mClickListener;

    public CallDialog(Context context, int theme, String msg, String phone, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.msg = msg;
        this.phone = phone;
        this.mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_call);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvPhone = findViewById(R.id.tv_phone);
        tvDialogFo = (TextView) findViewById(R.id.tv_dialog_fo);
        tvDialogShi = (TextView) findViewById(R.id.tv_dialog_shi);
        tvTitle.setText(msg);
        tvPhone.setText(phone);
        // Both buttons share the same listener, so the caller tells them apart by view id.
        tvDialogFo.setOnClickListener(mClickListener);
        tvDialogShi.setOnClickListener(mClickListener);
    }
}
