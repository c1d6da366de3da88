/*
 * Second step of the region picker: lists the cities of the province passed as PID and hands a
 * tapped city on to ChooseAreaActivity. initView reads PID and PNAME from the launch bundle, and
 * initData loads that province's cities into mList. A tap forwards FUNCTION, the province name and
 * the city's name and id. This screen reports no pick itself; it closes when a code-1 event
 * arrives, which the district screen sends once a choice is made.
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
import com.mall.mallshop.bean.CityListBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.CityAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 *
 * 选择城市
 */
public class ChooseCityActivity extends BaseActivity {

    private ImageView ivBack;
    private RelativeLayout rlNull;
    private RecyclerView rvInfo;
    private Bundle bundle;
    private CityAdapter adapter;
    private List<CityListBean.ResultBean> mList;
    private TextView tvChooseName;
    /**
     * Province id used as the query key, and the province name forwarded so the district screen
     * can build the full name.
     */
    private String pid, pname;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlNull = (RelativeLayout) findViewById(R.id.rl_null);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        bundle = getBundle();
        pid = bundle.getString("PID");
        pname = bundle.getString("PNAME");
        tvChooseName = (TextView) findViewById(R.id.tv_choose_name);
        changeTitle("选择城市");
        tvChooseName.setText("选择城市");
        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        adapter = new CityAdapter(mContext, R.layout.item_city, mList);
        rvInfo.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A fresh bundle overwrites the field; FUNCTION is still read through getBundle(),
                // so the mode passes through unchanged.
                bundle = new Bundle();
                bundle.putString("FUNCTION", getBundle().getString("FUNCTION"));
                bundle.putString("PNAME", pname);
                bundle.putString("CNAME", String.valueOf(mList.get(position).getAreaName()));
                // Ids travel as strings; ChooseAreaActivity sends CID back as its cityId query
                // value.
                bundle.putString("CID", String.valueOf(mList.get(position).getAreaId()));
                startBundleActivity(ChooseAreaActivity.class, bundle);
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
            // Only the cities of the province given in the bundle are requested.
            params.put("provinceId", pid);
            mRequest = HttpUtil.create(HttpIP.IP + "regions/getAllCity", params);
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
                    // The empty view shows whenever no cities remain.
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

    @Override
    public void onClick(View v) {
        // The back icon closes only this step.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Any code-1 event, such as the district screen's result, closes this screen too; other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_city;
    }


}
