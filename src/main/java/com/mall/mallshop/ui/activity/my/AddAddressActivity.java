/*
 * Collects a new delivery address, validates it and posts it to the server together with the saved
 * user token. The region is not typed in: tapping the area row opens ChooseProActivity, and the
 * chosen region arrives later through the EventBus handler Event, which fills tvArea and areaId.
 * Saving checks the fields in order, sends them in addAddress, and on success returns result code
 * 2 and finishes.
 */
package com.mall.mallshop.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.ChooseCityBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.address.ChooseProActivity;
import com.mall.mallshop.utils.CommonUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private EditText etName;
    private EditText etPhone;
    private RelativeLayout rlChooseArea;
    private TextView tvArea;
    private EditText etAddress;
    private Switch sAddress;
    private RelativeLayout rlDelAddress;
    /**
     * Sent as the string "1" or "0" and kept in step with the switch by its listener, so an
     * untouched switch saves "0".
     */
    private String isDefault = "0";//是否默认
    private String address;//详细地址
    /**
     * Starts empty and is set only by Event. While it is empty, saving stops with the area toast.
     */
    private String areaId = "";//三级ID
    private String mobile;//手机号
    private String consigneeName;//收货姓名

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitleRight = findViewById(R.id.tv_head_title_right);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        rlChooseArea = findViewById(R.id.rl_choose_area);
        tvArea = findViewById(R.id.tv_area);
        etAddress = findViewById(R.id.et_address);
        sAddress = findViewById(R.id.s_address);
        rlDelAddress = findViewById(R.id.rl_del_address);
        
        // The delete row stays hidden on this add-only screen.
        rlDelAddress.setVisibility(View.GONE);

        changeTitle("添加收货地址");
        tvHeadTitleRight.setText("保存");
        sAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
            }
        });

        ivBack.setOnClickListener(this);
        rlChooseArea.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_choose_area:
                Bundle bundle = new Bundle();
                // Tags the picker request with ADD_ADDRESS. This screen reads the picked region
                // from an event, not from an activity result.
                bundle.putString("FUNCTION", "ADD_ADDRESS");
                startBundleActivity(ChooseProActivity.class, bundle);
                break;
            case R.id.tv_head_title_right:
                // Fields are trimmed, so whitespace-only input counts as empty. The checks run
                // name, phone, detail, area; the first one that fails shows its toast and stops,
                // so each tap shows at most one message.
                address = etAddress.getText().toString().trim();
                consigneeName = etName.getText().toString().trim();
                mobile = etPhone.getText().toString().trim();

                if (TextUtils.isEmpty(consigneeName)) {
                    showToast("收货人姓名不能为空");
                    return;
                }
                // The phone must be non-empty and must also pass CommonUtil.isMobileNO.
                if (TextUtils.isEmpty(mobile) || !CommonUtil.isMobileNO(mobile)) {
                    showToast("联系电话不合法");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showToast("详细地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(areaId)) {
                    showToast("收货地区不能为空");
                    return;
                }

                addAddress();//添加地址
                break;
        }
    }

    /**
     * 添加收货地址
     */
    private void addAddress() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("address", address);
            params.put("areaId", areaId);
            params.put("consigneeName", consigneeName);
            params.put("isDefault", isDefault);
            params.put("mobile", mobile);
            mRequest = HttpUtil.create(HttpIP.IP + "v1/consigneeAddress/addConsigneeAddress", params);
            // The request carries the stored user token in the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        showToast("添加成功");
                        Intent intent = new Intent();
                        // Result code 2 with an empty Intent tells the caller an address was
                        // added. Nothing here finishes the screen when the request fails.
                        setResult(2, intent);
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSuccess) {
                    super.onFinally(jsonObject, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Only event code 1 is handled. Its data is cast to ChooseCityBean; the address is shown
        // and the numeric id becomes areaId as text, so id 42 becomes "42".
        if (event.getCode() == 1) {//接收到选中的地址
            ChooseCityBean chooseCityBean = (ChooseCityBean) event.getData();
            tvArea.setText(chooseCityBean.address);
            areaId = String.valueOf(chooseCityBean.id);
        }
    }
}
