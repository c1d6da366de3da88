/*
 * Lists the user's shipping addresses, reloads them from the server and opens screens to add or
 * edit one. initData fetches every address into mList, which initView creates and hands to the
 * adapter, so initView must run before a response arrives. The list is reloaded on
 * pull-to-refresh, when an add or edit screen returns result code 2, and when an Event with code
 * 18 arrives. When started with FUNCTION "1", tapping a row returns that address to the caller
 * instead of doing nothing.
 */
package com.mall.mallshop.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.AddressListBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddressManagerActivity extends BaseActivity {

    /**
     * EDIT_ADDRESS doubles as the result code this screen returns when a row is picked, and it
     * equals the result code AddressInfoActivity sets after a successful edit.
     */
    private static final int ADD_ADDRESS = 1;
    private static final int EDIT_ADDRESS = 2;

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private List<AddressListBean.ResultBean> mList;
    private AddressAdapter addressAdapter;
    /**
     * Stays "" unless the intent carries a FUNCTION extra, so the equals check in the item click
     * never sees null.
     */
    private String function = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "v1/consigneeAddress/AllConsigneeAddress", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddressListBean>(mContext, true, AddressListBean.class) {
                @Override
                public void doWork(AddressListBean bean) {
                    try {
                        // mList is cleared and refilled in place so the same object stays shared
                        // with the adapter through setData.
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        // If getResult() returns null, addAll throws and the exception is
                        // swallowed after the clear above, leaving the list empty.
                        mList.addAll(bean.getResult());
                        addressAdapter.setData(mList);
                        addressAdapter.notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFinally(JSONObject t, String message, boolean respStatus) {
                    super.onFinally(t, message, respStatus);
                    // After ending the pull-refresh animation, the list and the empty view are
                    // swapped by mList's size, e.g. a reply with zero addresses hides
                    // refreshLayout and shows llNo.
                    refreshLayout.finishRefresh();
                    // Show the empty view when there are no addresses
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception ignored) {

        }
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        changeTitle("我的收货地址");
        tvHeadTitleRight.setText("添加");

        if (getIntent().getStringExtra("FUNCTION") != null) {
            function = getIntent().getStringExtra("FUNCTION");
        }

        mList = new ArrayList<>();
        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        addressAdapter = new AddressAdapter(mContext, R.layout.item_address, mList);
        rvInfo.setAdapter(addressAdapter);

        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In picker mode the tapped bean is returned under "AddressInfo" with result code
                // 2 and the screen closes; in any other mode a row tap has no effect and editing
                // goes through the row's edit icon.
                if (function.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("AddressInfo", mList.get(position));
                    setResult(EDIT_ADDRESS, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
    }

    /**
     * Binds each ResultBean to item_address: name, phone, the joined area names plus street text,
     * a default badge and an edit icon that opens AddressInfoActivity.
     */
    class AddressAdapter extends CommonAdapter<AddressListBean.ResultBean> {

        private Context mContext;
        /**
         * Filled from datas in the constructor and later pointed at the activity's list by
         * setData; convert works on the item it is handed, not on this list.
         */
        private List<AddressListBean.ResultBean> mList = new ArrayList<>();

        public AddressAdapter(Context context, int layoutId, List<AddressListBean.ResultBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<AddressListBean.ResultBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, final AddressListBean.ResultBean dataBean, final int position) {
            holder.setText(R.id.tv_name, dataBean.getName());
            holder.setText(R.id.tv_phone, dataBean.getMobile());
            // The address line is set only when province, city and region are all present.
            // Otherwise the address line is cleared.
            if (dataBean.getProvince() != null && dataBean.getCity() != null && dataBean.getRegion() != null)
                holder.setText(R.id.tv_address, dataBean.getProvince().getAreaName() + dataBean.getCity().getAreaName() +
                        dataBean.getRegion().getAreaName() + dataBean.getAddr());
            else
                holder.setText(R.id.tv_address, "");
            // The default badge is visible only when def_addr is 1.
            holder.setVisible(R.id.tv_moren, dataBean.getDef_addr() == 1);
            holder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressAdapter.this.mContext, AddressInfoActivity.class);
                    intent.putExtra("AddressInfo", dataBean);
                    // Started for a result so that a successful edit, which returns result code 2,
                    // triggers a reload in onActivityResult.
                    startActivityForResult(intent, EDIT_ADDRESS);
                }
            });
        }
    }


    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reruns the same full fetch; onFinally in initData ends the refresh
                // animation.
                initData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right:
                // Opens the add screen; the list reloads on return only if that screen sets result
                // code 2.
                startActivityForResult(new Intent(mContext, AddAddressActivity.class), ADD_ADDRESS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike and only result code 2 reloads; a deletion closes
        // its screen with no result and is picked up through the code 18 event below instead.
        if (resultCode == EDIT_ADDRESS) {
            if (requestCode == ADD_ADDRESS || requestCode == EDIT_ADDRESS)
                initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Code 18 is the event AddressInfoActivity sends after a delete succeeds; other codes are
        // ignored.
        if (event.getCode() == 18) {
            initData();
        }
    }
}
