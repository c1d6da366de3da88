/*
 * First step of the region picker: loads every province and passes a tapped one on to
 * ChooseCityActivity. The only value it takes from its own bundle is FUNCTION, which it forwards
 * unchanged along with the province's name and id. Like the city screen it finishes on a code-1
 * event, so a pick made at the district level closes all three screens.
 */
package com.mall.mallshop.ui.activity.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
 * 选择省份
 */
public class ChooseProActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvInfo;
    private CityAdapter adapter;
    private List<CityListBean.ResultBean> mList;
    private TextView tvChooseName;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvChooseName = (TextView) findViewById(R.id.tv_choose_name);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        changeTitle("选择省份");
        tvChooseName.setText("选择省份");
        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        adapter = new CityAdapter(mContext, R.layout.item_city, mList);
        rvInfo.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // PNAME and PID become the province name and query id that ChooseCityActivity
                // reads; FUNCTION comes from this screen's own launch bundle.
                Bundle bundle = new Bundle();
                bundle.putString("FUNCTION", getBundle().getString("FUNCTION"));
                bundle.putString("PNAME", String.valueOf(mList.get(position).getAreaName()));
                bundle.putString("PID", String.valueOf(mList.get(position).getAreaId()));
                startBundleActivity(ChooseCityActivity.class, bundle);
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
            // The parameter map stays empty because the province list needs no key.
            mRequest = HttpUtil.create(HttpIP.IP + "regions/getAllProvince", params);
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
                    // The empty view is looked up by id here instead of being kept in a field; it
                    // shows when no provinces came back.
                    findViewById(R.id.rl_null).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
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
        // The back icon closes the picker's first step.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Any code-1 event, such as the district screen's result, closes this screen; other codes are
     * ignored.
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
