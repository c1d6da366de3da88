/*
 * Shows a summary of a closed live room: its id, name, view count and like count, taken from a
 * result bean supplied at construction. A single button is wired to the caller's listener.
 * onCreate sets the layout and then initView fills in the text, so dataBean must be non-null by
 * the time the dialog is first shown.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.CloseAvRoomBean;

/**
 * 说明：关闭直播间Dialog
 */
public class CloseAvRoomDialog extends Dialog {

    private Context mContext;
    private TextView tvRoomId, tvRoomName, tvRoomLook, tvRoomZan, tvDialogShi;
    private CloseAvRoomBean.ResultBean dataBean;
    private View.OnClickListener mClickListener;

    public CloseAvRoomDialog(Context context, int theme, CloseAvRoomBean.ResultBean dataBean, View.OnClickListener clickListener) {
        super(context, theme);
        this.mContext = context;
        this.dataBean = dataBean;
        this.mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_close_avroom);
        initView();
    }

    private void initView() {
        tvRoomId = findViewById(R.id.tv_room_id);
        tvRoomName = findViewById(R.id.tv_room_name);
        tvRoomLook = findViewById(R.id.tv_room_look);
        tvRoomZan = findViewById(R.id.tv_room_zan);
        tvDialogShi = (TextView) findViewById(R.id.tv_dialog_shi);

        // Each line is a fixed label, some spaces, then the bean value joined as text. The values
        // are read once and do not update if the bean changes later.
        tvRoomId.setText("房间号    " + dataBean.getRoom_id());
        tvRoomName.setText("房间名    " + dataBean.getRoom_name());
        tvRoomLook.setText("浏览总数    " + dataBean.getViews());
        tvRoomZan.setText("点赞总数    " + dataBean.getLike());

        tvDialogShi.setOnClickListener(mClickListener);
    }
}
