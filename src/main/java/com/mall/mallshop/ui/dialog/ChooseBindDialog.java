/*
 * Lets the user choose between two binding options in a radio group. Taps on close and confirm go
 * to one listener supplied by the caller. The radio listener stores the choice in type, which the
 * caller can read through getBindType from its click handler.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mall.mallshop.R;

public class ChooseBindDialog extends Dialog {

    private Activity mContext;
    private ImageView ivClose;
    private RadioGroup rgGroup;
    private RadioButton rb1, rb2;
    private TextView tvSure;
    private View.OnClickListener mClickListener;
    /**
     * Defaults to "1", so getBindType returns a value even if the user never touches the radio
     * group or the dialog has not been shown yet.
     */
    private String type = "1";

    public ChooseBindDialog(Activity context, int theme, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_bind);
        initView();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        rgGroup = findViewById(R.id.rg_group);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        tvSure = (TextView) findViewById(R.id.tv_dialog_sure);
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current check rather than checkedId. If no button is checked
                // the id is -1, no case matches, and type keeps its previous value.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = "1";
                        break;
                    case R.id.rb_2:
                        type = "2";
                        break;
                }
            }
        });
        ivClose.setOnClickListener(mClickListener);
        tvSure.setOnClickListener(mClickListener);
    }

    public String getBindType() {
        return type;
    }
}
