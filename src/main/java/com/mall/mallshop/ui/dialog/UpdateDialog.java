/*
 * Shows a version text, an update button and an optional dismiss icon. Both clickable views report
 * to one listener supplied by the caller, which can tell them apart by the clicked view. The
 * constructor only stores its arguments, and initView later fills in the version and decides
 * whether to show the icon.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.mallshop.R;

public class UpdateDialog extends Dialog {

    private View.OnClickListener mClickListener;
    private Activity activity;
    private String version = "", isUpdate = "", url = "";
    private TextView tvVersion, tvUpdate;
    private ImageView ivDismiss;

    public UpdateDialog(Context context, int themeResId, String is, String url, String version, View.OnClickListener clickListener) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.isUpdate = is;
        this.url = url;
        this.version = version;
        mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
    }

    private void initView() {
        tvVersion = findViewById(R.id.tv_version);
        ivDismiss = findViewById(R.id.iv_dismiss);
        tvUpdate = findViewById(R.id.tv_update);

        tvVersion.setText(version);

        // Any value other than "1" makes the dismiss icon visible. With "1", the icon keeps
        // whatever visibility the layout gives it. isUpdate must not be null here.
        if (!isUpdate.equals("1")) {
            ivDismiss.setVisibility(View.VISIBLE);
        }

        ivDismiss.setOnClickListener(mClickListener);
        tvUpdate.setOnClickListener(mClickListener);
    }
}
