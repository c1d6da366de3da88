/*
 * Shows a dialog built from three values given to the constructor: an image bitmap, a picture
 * reference for the round head view, and a name. The constructor only stores them. onCreate
 * inflates the layout, and initView binds each value to its view. Both the close icon and the
 * view_dismiss area call dismiss().
 */
package com.mall.mallshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.utils.GlideUtils;

public class ShengZhuanDialog extends Dialog {

    private ImageView ivClose, ivErweima;
    private TextView tvName;
    private CircleImageView civHead;
    private Context mContext;
    private String headPic = "", name = "";
    private Bitmap bitmap = null;
    private View viewDismiss;

    /**
     * themeResId goes straight to Dialog, and pic is passed to GlideUtils.loadImageViewUser later
     * in initView. A null bitmap leaves ivErweima empty, because setImageBitmap(null) clears the
     * image.
     */
    public ShengZhuanDialog(Context context, int themeResId, String pic, String name, Bitmap bitmap) {
        super(context, themeResId);
        mContext = context;
        headPic = pic;
        this.name = name;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sheng_zhuan);
        initView();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvName = findViewById(R.id.tv_name);
        civHead = findViewById(R.id.civ_head);
        ivErweima = findViewById(R.id.iv_erweima);
        viewDismiss = findViewById(R.id.view_dismiss);

        ivErweima.setImageBitmap(bitmap);
        GlideUtils.loadImageViewUser(mContext, headPic, civHead);
        tvName.setText(name);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        viewDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
