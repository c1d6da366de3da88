/*
 * Shows the splash layout for about three seconds, then opens MainActivity and closes itself. A
 * Handler message arrives once per second and decrements time. A back press skips the rest of the
 * countdown, and onDestroy drops any pending message.
 */
package com.mall.mallshop.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;

public class SplashActivity extends BaseActivity {

    private final int TIME_DEC = 0;
    private int time = 3;

    @Override
    public int getLayoutId() {
        // Set before the layout id is returned, so the splash draws under a translucent status
        // bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.activity_splash;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Starts the chain: each handled message schedules the next one until time reaches zero.
        handler.sendEmptyMessageDelayed(TIME_DEC, 1000);
    }

    @Override
    public void initData() {

    }

    // Counts down one second per message, then opens the home screen
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_DEC) {
                // time goes from 3 to 2 at 1 s, from 2 to 1 at 2 s and from 1 to 0 at 3 s, and
                // only then is home opened.
                time--;
                if (time <= 0) {
                    handler.removeMessages(TIME_DEC);
                    finish();
                    gotoHome();
                } else {
                    sendEmptyMessageDelayed(TIME_DEC, 1000);
                }
            }
        }
    };



    @Override
    public void onClick(View view) {

    }

    private void gotoHome() {
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Removes the pending tick so the countdown cannot open home a second time.
        handler.removeMessages(TIME_DEC);
        finish();
        gotoHome();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued tick so it is not delivered after destroy.
        handler.removeMessages(TIME_DEC);
        super.onDestroy();
    }
}
