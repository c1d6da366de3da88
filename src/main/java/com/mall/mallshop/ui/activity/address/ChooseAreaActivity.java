/*
 * Third and last step of the region picker: lists the districts of the city passed in the launch
 * bundle and reports the one tapped. initView reads FUNCTION, CID, PNAME and CNAME from the bundle
 * and wires the list, and initData loads the districts of CID into mList. A tap either reports the
 * choice at once or, when FUNCTION is "USER_CITY", first saves it to the member's profile through
 * chooseArea. Either way the result goes out as a code-1 event carrying the joined province, city
 * and district name plus the district id, and this screen finishes.
 */
package com.mall.mallshop.ui.activity.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.ChooseCityBean;
import com.mall.mallshop.bean.CityListBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.CityAdapter;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 选择县区
 */
public class ChooseAreaActivity extends BaseActivity {

    private ImageView ivBack;
    private RelativeLayout rlNull;
    private RecyclerView rvInfo;
    private Bundle bundle;
    /**
     * Mode handed down unchanged from the province and city screens; only the exact value
     * "USER_CITY" sends a pick to the server before it is reported.
     */
    private String function;
    private CityAdapter adapter;
    private List<CityListBean.ResultBean> mList;
    private TextView tvChooseName;
    /**
     * Parent city id used as the query key, plus the province and city names that prefix the
     * district name in the result, e.g. PNAME "A", CNAME "B" and district "C" give "ABC".
     */
    private String cid, pname, cname;
    /**
     * Row index of the last tap, kept so the asynchronous chooseArea callback can look the
     * district up again in mList.
     */
    private int choosePos;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlNull = (RelativeLayout) findViewById(R.id.rl_null);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        bundle = getBundle();
        function = bundle.getString("FUNCTION");
        cid = bundle.getString("CID");
        pname = bundle.getString("PNAME");
        cname = bundle.getString("CNAME");
        tvChooseName = (TextView) findViewById(R.id.tv_choose_name);
        changeTitle("选择县区");
        tvChooseName.setText("选择县区");
        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        // The adapter starts with the empty mList; rows appear once initData fills it.
        adapter = new CityAdapter(mContext, R.layout.item_city, mList);
        rvInfo.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                choosePos = position;
                if (function.equals("USER_CITY")) {
                    // Profile path: the event and finish wait for the server reply in chooseArea.
                    chooseArea(String.valueOf(mList.get(position).getAreaId()));
                } else {
                    // Direct path: the province and city screens finish on any code-1 event, so
                    // sending it and finishing here closes the whole picker.
                    EventBusUtil.sendEvent(new Event<>(1, new ChooseCityBean(
                                    pname + cname + mList.get(position).getAreaName(), mList.get(position).getAreaId()
                            )
                    ));
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cityId", cid);
            // Asks for the districts under the city id given in the bundle.
            mRequest = HttpUtil.create(HttpIP.IP + "regions/getAllRegion", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CityListBean>(mContext, true, CityListBean.class) {
                @Override
                public void doWork(CityListBean info) {
                    try {
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending to them.
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(info.getResult());
                        adapter.setData(mList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view shows whenever no rows remain, including after the failure
                    // case above.
                    rlNull.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFinally(JSONObject s, String msg, boolean isSuccess) {
                    super.onFinally(s, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void chooseArea(String cityId) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("regionId", cityId);
            // Sends the chosen district id to change the member's region; the stored user token
            // goes in the Authentication header.
            mRequest = HttpUtil.create(HttpIP.IP + "members/changeMemberRegion", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean info) {
                    try {
                        // Builds the same event as the direct path, using the row saved in
                        // choosePos, then closes this screen.
                        EventBusUtil.sendEvent(new Event<>(1, new ChooseCityBean(
                                        pname + cname + mList.get(choosePos).getAreaName(), mList.get(choosePos).getAreaId()
                                )
                        ));
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject s, String msg, boolean isSuccess) {
                    super.onFinally(s, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon closes only this step and reports nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_city;
    }

}
