/*
 * Lets the signed-in user edit their nickname. The field starts with the name cached in
 * preferences, and the confirm button checks the trimmed text before uploadNickName posts it with
 * the stored user token. The new name is written back to preferences only in the success callback,
 * which also broadcasts an Event with code 2 and closes the screen. A request that never reaches
 * doWork leaves the cached name unchanged.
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
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeNickNameActivity extends BaseActivity {


    private ImageView ivBack;
    private EditText etNickname;
    private Button btnSure;
    /**
     * Set in onClick just before the upload and read again in the success callback, so the value
     * saved locally is the one that was sent.
     */
    private String nickName;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        etNickname = findViewById(R.id.et_nickname);
        btnSure = findViewById(R.id.btn_sure);

        changeTitle("修改昵称");

        // Prefills the field with the cached name so the user edits it instead of retyping it.
        etNickname.setText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME));

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);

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
            case R.id.btn_sure:

                // Trimming means text made only of spaces counts as empty and is rejected below.
                nickName = etNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    showToast("昵称不能为空");
                    return;
                }

                uploadNickName();
                break;
        }
    }


    private void uploadNickName() {
        try {
            Map map = new HashMap();
            // The parameter key is sent exactly as "nikeName"; keep it unchanged when editing this
            // request.
            map.put("nikeName", nickName);
            mRequest = HttpUtil.create(HttpIP.IP + "members/changeMemberNikeName", map);
            // The Authentication header carries the token cached under USER_TOKEN, the same way
            // the other screens here send it.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        // The cache is written only after success, so screens reading NICK_NAME
                        // see the new name only once the request went through. Event code 2 lets
                        // subscribers react before this screen closes.
                        PreferencesUtils.putString(mContext, SpParam.NICK_NAME, nickName);
                        EventBusUtil.sendEvent(new Event(2));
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
        return R.layout.activity_change_nickname;
    }

}
