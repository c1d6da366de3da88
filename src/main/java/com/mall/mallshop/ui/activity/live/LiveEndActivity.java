/*
 * Shows a summary after a live broadcast ends, built from a CloseAvRoomBean result passed in the
 * "LivEndBean" extra: the anchor's photo as backdrop and avatar, plus nickname, duration, views
 * and likes. A five-second CountDownTimer keeps the replay button disabled and gray, then enables
 * it in red. Tapping it requests playback info for the room, opens TCPlayBackActivity with the
 * result and closes this screen. The timer is cancelled in onDestroy so it stops touching the view
 * once the activity is gone.
 */
package com.mall.mallshop.ui.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.CloseAvRoomBean;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LiveEndActivity extends BaseActivity {
    private ImageView ivBg;
    private RealtimeBlurView rbvHead;
    private CircleImageView civHead;
    private TextView tvName;
    private TextView tvTime, tvLooks, tvZan;
    private TextView tvBack,tvTimeCount;//返回/回放
    private CloseAvRoomBean.ResultBean dataBean;
    private LiveEndTimeCount count;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_end;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBg = findViewById(R.id.iv_bg);
        rbvHead = findViewById(R.id.rbv_head);
        civHead = findViewById(R.id.civ_head);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvLooks = findViewById(R.id.tv_looks);
        tvZan = findViewById(R.id.tv_zan);
        tvBack = findViewById(R.id.tv_back);
        tvTimeCount = findViewById(R.id.tv_time_count);

        dataBean = (CloseAvRoomBean.ResultBean) getIntent().getSerializableExtra("LivEndBean");
        // The anchor photo serves as both the backdrop, falling back to live_end_bg on error, and
        // the round avatar.
        GlideUtils.loadImageViewError(mContext, dataBean.getAnchor().getUserPhoto(), ivBg, R.mipmap.live_end_bg);
        GlideUtils.loadImageViewUser(mContext, dataBean.getAnchor().getUserPhoto(), civHead);
        tvName.setText(dataBean.getAnchor().getNickname());
        tvTime.setText("直播时长：" + dataBean.getTimeLength());
        tvLooks.setText(dataBean.getViews());
        tvZan.setText(dataBean.getLike());

        // count is null on a first start; the cancel only matters if initView runs again on the
        // same instance.
        if (count != null) {
            count.cancel();
        }
        // Counts down 5000 ms in 1000 ms ticks before replay becomes available.
        count = new LiveEndTimeCount(tvTimeCount, 5000, 1000);
        count.start();
        tvBack.setOnClickListener(this);
        tvTimeCount.setOnClickListener(this);
    }

    /**
     * Drives the replay button's locked and unlocked looks through the CountDownTimer callbacks.
     */
    class LiveEndTimeCount extends CountDownTimer {
        private TextView textView;

        public LiveEndTimeCount(TextView tv, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textView = tv;
        }

        @Override
        public void onTick(long l) {
            // Disabled during the countdown, so tapping replay does nothing until onFinish enables
            // it.
            textView.setEnabled(false);
            textView.setBackground(MyApp.getInstance().getResources().getDrawable(R.drawable.bg_gray_20));
            textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.text_999));
            // Integer division truncates, so 4999 ms remaining shows as 4.
            textView.setText(l / 1000 + "秒后可以看回放");
        }

        @Override
        public void onFinish() {
            textView.setText("回放");
            textView.setBackground(MyApp.getInstance().getResources().getDrawable(R.drawable.bg_red_white_20));
            textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.red));
            textView.setEnabled(true);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops a countdown still running, so it does not update the view after destroy.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_time_count://回放
                getPlayInfo();
                break;
        }
    }

    /**
     * Asks for playback info for this room; on success the result is passed under "GetLivInfoBean"
     * and this screen finishes, so going back skips it.
     */
    private void getPlayInfo() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", dataBean.getRoom_id());
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/playBackAvRoom", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true, GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean data) {
                    Intent intent = new Intent(mContext, TCPlayBackActivity.class);
                    intent.putExtra("GetLivInfoBean", data.getResult());
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFinally(JSONObject jo, String message, boolean isSucceed) {
                    // Adds nothing to the base handling; a failed request just leaves this screen
                    // open.
                    super.onFinally(jo, message, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }
}
