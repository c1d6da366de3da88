/*
 * Shows one existing shipping address for editing and sends either the changes or a deletion to
 * the server. initView reads the AddressListBean.ResultBean passed under the "AddressInfo" extra
 * and copies it into both the form views and the string fields that later make up the request.
 * Saving validates the form, then editAddress posts every field with the bean's addr_id and, on
 * success, returns result code 2 to the caller. Deleting asks for confirmation, posts only the id
 * and sends an Event with code 18 instead of setting a result. A newly chosen area arrives through
 * the Event subscriber, which replaces areaId and the area label.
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

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.AddressListBean;
import com.mall.mallshop.bean.ChooseCityBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.address.ChooseProActivity;
import com.mall.mallshop.utils.CommonUtil;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddressInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private EditText etName;
    private RelativeLayout rlChooseArea;
    private EditText etPhone;
    private TextView tvArea;
    /**
     * The address being edited; its addr_id identifies the record in both the edit and delete
     * requests, so initView must set it before either request runs.
     */
    private AddressListBean.ResultBean dataBean;
    private String consigneeName;
    private String mobile;
    private EditText etAddress;
    private String address;
    private Switch sAddress;
    private RelativeLayout rlDelAddress;

    //默认地址 0 不默认 1默认
    private String isDefault = "";
    /**
     * Region-level id sent as areaId; it starts from the bean's region and is replaced when a code
     * 1 event delivers a new choice.
     */
    private String areaId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        rlChooseArea = (RelativeLayout) findViewById(R.id.rl_choose_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        sAddress = (Switch) findViewById(R.id.s_address);
        rlDelAddress = (RelativeLayout) findViewById(R.id.rl_del_address);

        changeTitle("编辑收货地址");
        tvHeadTitleRight.setText("保存");

        // The caller must pass a ResultBean under "AddressInfo"; nothing here checks for null, so
        // every line below assumes the bean and its province, city and region are present.
        dataBean = (AddressListBean.ResultBean) getIntent().getSerializableExtra("AddressInfo");

        consigneeName = dataBean.getName();
        etName.setText(consigneeName);
        mobile = dataBean.getMobile();
        etPhone.setText(mobile);
        areaId = String.valueOf(dataBean.getRegion().getAreaId());
        // The three area names are joined with no separator, e.g. names A, B and C show as "ABC".
        tvArea.setText(dataBean.getProvince().getAreaName() + dataBean.getCity().getAreaName() + dataBean.getRegion().getAreaName());
        address = dataBean.getAddr();
        etAddress.setText(address);
        // Holding def_addr as text means an untouched switch resends the original value, e.g.
        // def_addr 1 is sent as "1".
        isDefault = String.valueOf(dataBean.getDef_addr());
        if (dataBean.getDef_addr() == 1) {
            sAddress.setChecked(true);
        } else {
            sAddress.setChecked(false);
        }

        // The listener is attached after the initial setChecked above, so loading the bean does
        // not run it; from here on each toggle rewrites isDefault.
        sAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
            }
        });

        ivBack.setOnClickListener(this);
        rlChooseArea.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
        rlDelAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right:
                // The form is read into the fields first because editAddress builds its request
                // from these fields, not from the views.
                address = etAddress.getText().toString().trim();
                consigneeName = etName.getText().toString().trim();
                mobile = etPhone.getText().toString().trim();
                // Checks run in the order name, phone, address, area; the first that fails shows
                // its toast and returns, so no request is sent and only one message appears.
                if (TextUtils.isEmpty(consigneeName)) {
                    showToast("收货人姓名不能为空");
                    return;
                }
                // An empty number fails at once; a non-empty one must also pass
                // CommonUtil.isMobileNO.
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
                editAddress();
                break;
            case R.id.rl_choose_area:
                Bundle bundle = new Bundle();
                // This activity receives the chosen area only through the code 1 event handled by
                // Event below, not through an activity result.
                bundle.putString("FUNCTION", "ADD_ADDRESS");
                startBundleActivity(ChooseProActivity.class, bundle);
                break;
            case R.id.rl_del_address:
                new AlertView("确定删除改地址？", null, "取消",
                        new String[]{"删除"}, null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only position 0, the sole entry of the button array, triggers deletion;
                        // any other position does nothing.
                        switch (position) {
                            case 0:
                                delAddress();
                                break;
                            default:
                                break;
                        }

                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the edited fields with an Authentication header holding the stored user token; on
     * success it toasts, sets result code 2 (the value AddressManagerActivity checks before
     * reloading) and closes. An exception while building or queueing the request is swallowed, so
     * the screen stays open with no message.
     */
    private void editAddress() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("address", address);
            map.put("addressId", String.valueOf(dataBean.getAddr_id()));
            map.put("areaId", areaId);
            map.put("consigneeName", consigneeName);
            map.put("isDefault", isDefault);
            map.put("mobile", mobile);
            mRequest = HttpUtil.create(HttpIP.IP + "v1/consigneeAddress/editConsigneeAddress", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emp) {
                    try {
                        showToast("编辑成功");
                        Intent intent = new Intent();
                        setResult(2, intent);
                        finish();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFinally(JSONObject t, String message, boolean respStatus) {
                    super.onFinally(t, message, respStatus);
                }
            }, true, true);
        } catch (Exception ignored) {

        }
    }

    /**
     * Deletes by addr_id alone; on success it sends an Event with code 18, which
     * AddressManagerActivity answers by reloading its list, then closes without setting a result.
     */
    private void delAddress() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("addressId", String.valueOf(dataBean.getAddr_id()));
            mRequest = HttpUtil.create(HttpIP.IP + "v1/consigneeAddress/delete", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emp) {
                    try {
                        showToast("删除成功");
                        EventBusUtil.sendEvent(new Event<>(18));
                        finish();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFinally(JSONObject t, String message, boolean respStatus) {
                    super.onFinally(t, message, respStatus);
                }
            }, true, true);
        } catch (Exception ignored) {

        }
    }


    /**
     * Runs on the main thread so it can update tvArea; only code 1 is handled, and its data must
     * be a ChooseCityBean whose id becomes the areaId sent by the next save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 1) {
            ChooseCityBean response = (ChooseCityBean) event.getData();
            tvArea.setText(response.address);
            areaId = String.valueOf(response.id);
        }
    }
}
