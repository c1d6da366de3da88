/*
 * Shows a centered dialog that cannot be cancelled; its only exit is the close icon, which calls
 * cancel(). All window setup happens in onCreate after setContentView. That setup gives a
 * transparent background, no decor padding, resizing for the soft keyboard, and a width tied to
 * the display.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mall.mallshop.R;

public class UpdateAppDialog extends Dialog {

    private ImageView ivClose;
    private Activity mContext;
    private DialogViewListener listener;

    public void setDialogViewListener(DialogViewListener onClickListener) {
        this.listener = onClickListener;
    }

    public UpdateAppDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public UpdateAppDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_update_app, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Clearing the decor view's padding gives the whole computed width to the inflated layout.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // With both flags off, neither a touch outside nor the back key closes the dialog, so
        // iv_close is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The width is 80 percent of the default display width, truncated to int. For a 1080 px
        // wide display that gives 864 px, while the height follows the content.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogViewListener {

    }
}
