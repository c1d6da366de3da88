/*
 * Shows shipment tracking for one order: initView reads the order id from the launching bundle and
 * builds an empty route list, then initData requests the order's express record with the stored
 * user token. On success the callback fills the status, the carrier and number, the
 * origin-to-destination line and the route entries. onFinally then picks between the scroll view
 * and the error panel from the response status. The copy button copies the number kept from that
 * response, so copying before a successful response copies an empty string.
 */
package com.mall.mallshop.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.WuLiuBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.WuLiuAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息
*/

public class WuLiuActivity extends BaseActivity {
    private ImageView ivBack, ivCopy;
    private NestedScrollView nsv;
    private LinearLayout llWuliu, llNull;
    private TextView tvWuliuStatus, tvWuliuAddress, tvNumber, tvErrorMsg;
    private RecyclerView rvInfo;
    private WuLiuAdapter wuLiuAdapter;
    /**
     * Backs the route RecyclerView; the adapter is built on this same list and is told to redraw
     * after entries are appended to it.
     */
    private List<WuLiuBean.ResultBean.DataBean> mList;
    private String orderId;
    private Bundle bundle;
    /**
     * Starts at 0 and is replaced by the response's completion flag. The adapter built in initView
     * receives the 0, and the new value reaches it only through setData.
     */
    private int isComplete = 0;
    /**
     * Kept apart from the number text view because that view also holds the carrier name, and the
     * copy button needs the bare number.
     */
    private String wuliuNumber = "";

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        nsv = (NestedScrollView) findViewById(R.id.nsv);
        llWuliu = (LinearLayout) findViewById(R.id.ll_wuliu);
        tvWuliuStatus = (TextView) findViewById(R.id.tv_wuliu_status);
        tvWuliuAddress = (TextView) findViewById(R.id.tv_wuliu_address);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        ivCopy = (ImageView) findViewById(R.id.iv_copy);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNull = (LinearLayout) findViewById(R.id.ll_null);
        tvErrorMsg = (TextView)findViewById(R.id.tv_error_msg);

        bundle = getBundle();
        // Reads the "ID" key; getBundle must return a non-null bundle here, or this line throws
        // before any click listener is set.
        orderId = bundle.getString("ID");

        changeTitle("物流信息");

        //initInfoList
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvInfo.setLayoutManager(manager);
        wuLiuAdapter = new WuLiuAdapter(mContext, R.layout.item_wuliu, mList, isComplete);
        rvInfo.setAdapter(wuLiuAdapter);

        ivBack.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            // The order id is the only parameter; the token header below is read fresh from
            // preferences on each call.
            mRequest = HttpUtil.create(HttpIP.IP + "v1/order/getExpress", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WuLiuBean>(mContext, true, WuLiuBean.class) {
                @SuppressLint("SetTextI18n")
                @Override
                public void doWork(WuLiuBean bean) {
                    try {
                        // The steps below run in order; an exception ends the remaining steps, and
                        // views already set keep their new text.
                        tvWuliuStatus.setText(bean.getResult().getState_name());
                        wuliuNumber = bean.getResult().getShip_number();
                        tvNumber.setText(bean.getResult().getCompany_name() + " " + wuliuNumber);
                        isComplete = bean.getResult().getIsComplete();

                        if (bean.getResult().getExpressRoute() != null) {
                            JsonObject specialInfo = bean.getResult().getExpressRoute();
                            LogUtils.e("expressRoute:" + specialInfo.getAsJsonObject("from").toString());

                            // toString on a JSON element returns its JSON text, so a string name
                            // arrives wrapped in quotes.
                            String from = specialInfo.getAsJsonObject("from").get("name").toString();
                            // Values of length 3 or less are kept whole; longer ones lose their
                            // first character and their last two, e.g. a 10-character value keeps
                            // characters 1 through 7.
                            if (from.length() > 3) {
                                from = from.substring(1, from.length() - 2);
                            }
                            String to = specialInfo.getAsJsonObject("to").get("name").toString();
                            if (to.length() > 3) {
                                to = to.substring(1, to.length() - 2);
                            }
                            tvWuliuAddress.setText(from + " 寄往 " + to);
                        } else {
                            // Shown when the response carries no route object at all.
                            tvWuliuAddress.setText("物流始发地和最终地未知");
                        }

                        // Appends rather than replaces, so the list grows by each successful
                        // response's entries.
                        mList.addAll(bean.getResult().getData());
                        // Passes the fresh completion flag along with the list, then a full redraw
                        // rebinds every row with it.
                        wuLiuAdapter.setData(mList, isComplete);
                        wuLiuAdapter.notifyDataSetChanged();

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String status, boolean requestType) {
                    super.onFinally(jo, status, requestType);
                    // Only the status string "1" shows the tracking content; any other value hides
                    // it and shows the server's "msg" text in the empty panel.
                    if (status.equals("1")) {
                        nsv.setVisibility(View.VISIBLE);
                        llNull.setVisibility(View.GONE);
                    } else {
                        nsv.setVisibility(View.GONE);
                        llNull.setVisibility(View.VISIBLE);

                        try{
                            tvErrorMsg.setText(jo.getString("msg"));
                        }catch (JSONException e){
                            // A response without "msg" leaves the error text unchanged and only
                            // logs the stack trace.
                            e.printStackTrace();
                        }
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_copy:
                // The copied value is the bare number, without the carrier name shown beside it on
                // screen.
                ClipboardManager clipboard =(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(wuliuNumber);
                showToast("复制成功!");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wuliu;
    }
}
