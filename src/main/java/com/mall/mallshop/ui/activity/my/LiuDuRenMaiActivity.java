/*
 * Shows a statistics screen: initData sends one request carrying the stored user token, writes the
 * current stage, round, total award and connection count into the header text views, and then
 * replaces the adapter's rows with the returned process details. When the request ends, onFinally
 * shows the empty-state layout if there are no rows and the list otherwise. The back icon closes
 * the screen.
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
import com.mall.mallshop.bean.LiuDuRenMaiBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.LiuDuRenMaiAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

//六度人脉
public class LiuDuRenMaiActivity extends BaseActivity {
    private ImageView ivBack;

    private TextView tvJieduan;
    private TextView tvLunci;
    private TextView tvV;
    private TextView tvFensi;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Rows shown by the adapter; the same list is cleared and refilled, and then handed back to
     * the adapter through setData.
     */
    private List<LiuDuRenMaiBean.ResultBean.LdrmProcessDetailsBean> mList;
    private LiuDuRenMaiAdapter liuDuRenMaiAdapter;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);

        tvJieduan = (TextView) findViewById(R.id.tv_jieduan);
        tvLunci = (TextView) findViewById(R.id.tv_lunci);
        tvV = (TextView) findViewById(R.id.tv_v);
        tvFensi = (TextView) findViewById(R.id.tv_fensi);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("六度人脉");

        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        liuDuRenMaiAdapter = new LiuDuRenMaiAdapter(this, R.layout.item_liudurenmai, mList);
        rvInfo.setAdapter(liuDuRenMaiAdapter);

        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "v1/vclub/ldrmStatis", map);
            // The token stored in preferences under SpParam.USER_TOKEN is sent as the
            // Authentication header.
            mRequest.addHeader("Authentication",PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LiuDuRenMaiBean>(mContext, true, LiuDuRenMaiBean.class) {
                public void doWork(LiuDuRenMaiBean jsonObject) {
                    try {
                        tvJieduan.setText(jsonObject.getResult().getCurrentStage());
                        tvLunci.setText(jsonObject.getResult().getCurrentRound());
                        // Numbers get a unit suffix, e.g. a total award of 12 shows as 12v and 30
                        // connections as 30人.
                        tvV.setText(jsonObject.getResult().getTotalAwardV() + "v");
                        tvFensi.setText(jsonObject.getResult().getConnectionNum() + "人");

                        // Clearing before addAll makes a repeated response replace the rows rather
                        // than add to them.
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(jsonObject.getResult().getLdrmProcessDetails());
                        liuDuRenMaiAdapter.setData(mList);
                        liuDuRenMaiAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                @Override
                public void onFinally(JSONObject jsonObject, String headers, boolean isOk) {
                    super.onFinally(jsonObject, headers, isOk);
                    // The empty-state check runs after the request ends whether it succeeded or
                    // not, so a failed first load shows the empty layout.
                    if(mList.size()<1){
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    }else{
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
        // The back icon finishes this activity.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_liudurenmai;
    }
}
