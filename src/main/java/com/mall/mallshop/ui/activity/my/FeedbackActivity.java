/*
 * Takes a free-text opinion and posts it to the members/feedback endpoint together with the stored
 * user token. The commit button trims the text and refuses empty input with a toast. The screen
 * closes only from the success callback, after a confirmation toast, so until a request succeeds
 * the entered text stays on screen.
 */
package com.mall.mallshop.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {


    private ImageView ivBack;
    private EditText etFeedback;
    private Button btnCommit;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        etFeedback = findViewById(R.id.et_feedback);
        btnCommit = findViewById(R.id.btn_commit);


        changeTitle("意见反馈");

        ivBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                // Trimming means input made only of spaces counts as empty and never reaches the
                // request.
                String content = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入您的意见或建议");
                    return;
                }
                feedback(content);
                break;
        }
    }

    /**
     * The content comes in as a parameter, so what is sent is exactly the text checked in onClick.
     */
    private void feedback(String content) {
        try {
            Map map = new HashMap();
            map.put("content", content);
            mRequest = HttpUtil.create(HttpIP.IP + "members/feedback", map);
            // The Authentication header carries the token cached under USER_TOKEN in preferences.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        // The toast is shown before finish() so it is still raised as the screen
                        // closes.
                        showToast("提交成功");
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject objResult, String result, boolean isNext) {
                    super.onFinally(objResult, result, isNext);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

}
