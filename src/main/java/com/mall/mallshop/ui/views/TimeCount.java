package com.mall.mallshop.ui.views;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button: while it runs the button is disabled and shows the seconds
 * left; at the end it is enabled again with the text it had before.
 */
public class TimeCount extends CountDownTimer {

    private TextView textView;
    private CharSequence text;

    public TimeCount(TextView tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        textView = tv;
        text = tv.getText();
    }

    @Override
    public void onTick(long l) {
        textView.setEnabled(false);
        textView.setText(l / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setEnabled(true);
    }
}
