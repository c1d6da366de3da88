/*
 * Shows the signed-in member's follow-change records in a vertical list, fetched once from
 * members/getMemberChangeConcernRecord with the stored user token in the Authentication header.
 * initView builds the list and its adapter around the shared mList, and initData's response
 * handler refills that same list and then switches between the list and the empty-state view.
 */
package com.mall.mallshop.ui.activity.my;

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
import com.mall.mallshop.bean.FenSiChangeListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.FenSiChangeAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FenSiChangeListActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter at construction; it is cleared and refilled in place
     * rather than replaced, so the adapter and this field keep referring to one list.
     */
    private List<FenSiChangeListBean.ResultBean> mList;
    private FenSiChangeAdapter fenSiChangeAdapter;
    private TextView tvFensiCount;
    private LinearLayout llNo;
    private RecyclerView rvInfo;
    private ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvFensiCount = findViewById(R.id.tv_fensi_count);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);
        changeTitle("我的更改记录");
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        fenSiChangeAdapter = new FenSiChangeAdapter(this, R.layout.item_fensi_change, mList);
        rvInfo.setAdapter(fenSiChangeAdapter);

        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // No parameters are sent; the only per-user input is the token header added on the
            // next line.
            mRequest = HttpUtil.create(HttpIP.IP + "members/getMemberChangeConcernRecord", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FenSiChangeListBean>(mContext, true, FenSiChangeListBean.class) {
                @Override
                public void doWork(FenSiChangeListBean info) {
                    try {
                        // Clearing before addAll makes a repeated load replace the records instead
                        // of appending duplicates.
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(info.getResult());
                        // setData receives the same list the adapter was built with, and
                        // notifyDataSetChanged then redraws every row because the whole content
                        // may differ.
                        fenSiChangeAdapter.setData(mList);
                        fenSiChangeAdapter.notifyDataSetChanged();

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isData) {
                    super.onFinally(jo, msg, isData);
                    // Visibility is decided from mList itself, so when doWork left it empty, for
                    // example after an empty result, the empty-state layout shows and the
                    // RecyclerView is hidden.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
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
        }
    }
}
