/*
 * Shows the user's bank cards fetched from the server in a pull-to-refresh list, with a
 * placeholder view when there are none. When started with the extra FUNCTION set to "1", tapping a
 * card returns it to the caller with result code 2 and closes the screen; otherwise taps do
 * nothing. The header's right button opens AddCardActivity for a result, and the list is reloaded
 * when that screen answers with result code 2.
 */
package com.mall.mallshop.ui.activity.my;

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
import com.mall.mallshop.bean.CardListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.BankCardAdapter;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BankCardActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private View viewHeadLine;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private BankCardAdapter bankCardAdapter;
    /**
     * List shared with the adapter; initData refills it in place, and the click handler indexes
     * into it by adapter position.
     */
    private List<CardListBean.ResultBean> mList;
    private LinearLayout llNo;
    /**
     * Empty unless the FUNCTION extra is present; only the value "1" turns on selection mode.
     */
    private String function = "";
    /**
     * Request code for AddCardActivity, matched in onActivityResult.
     */
    private static final int ADD_CARD = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        viewHeadLine = findViewById(R.id.view_head_line);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        // Only a non-null extra replaces the default, so function is never null when the click
        // handler calls equals on it.
        if (getIntent().getStringExtra("FUNCTION")!=null){
            function = getIntent().getStringExtra("FUNCTION");
        }
        changeTitle("我的银行卡");
        tvHeadTitleRight.setText("添加");
        viewHeadLine.setVisibility(View.GONE);

        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        bankCardAdapter = new BankCardAdapter(mContext, R.layout.item_bank_card, mList);
        rvInfo.setAdapter(bankCardAdapter);
        bankCardAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 选择模式下把所选银行卡返回给调用方
                if (function.equals("1")){
                    Intent intent=new Intent();
                    // The card bean is cast to Serializable to travel in the intent under the key
                    // "BankInfo"; result code 2 is what the caller receives.
                    intent.putExtra("BankInfo", (Serializable) mList.get(position));
                    setResult(2, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        setPullRefresher();

        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
    }

    /**
     * A pull gesture simply reruns initData; the refresh header is stopped in that request's
     * onFinally.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
    }

    /**
     * Loads all cards for the logged-in user. The request sends an empty parameter map and the
     * stored token as the Authentication header. doWork replaces the list contents with the server
     * result. onFinally then ends the refresh and toggles the placeholder by the list size.
     * Exceptions while building the request are swallowed, so the list is left as it was.
     */
    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/bankcard/allBankCard", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CardListBean>(mContext, true, CardListBean.class) {
                @Override
                public void doWork(CardListBean bean) {
                    try {
                        // Clearing before addAll keeps a refresh from appending duplicates of
                        // cards already shown.
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getResult());
                        bankCardAdapter.setData(mList);
                        bankCardAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String resultCode, boolean isNetError) {
                    super.onFinally(jo, resultCode, isNetError);
                    // Placing this in onFinally rather than doWork stops the refresh header from
                    // the callback that also decides the empty state.
                    refreshLayout.finishRefresh();
                    // Example: a result with zero cards leaves mList empty, so the placeholder
                    // shows and the refresh layout is hidden; one or more cards reverse that.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_head_title_right:
                startActivityForResult(new Intent(mContext, AddCardActivity.class), ADD_CARD);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads from the server only when AddCardActivity returns result code 2; other outcomes
        // keep the current list.
        if (resultCode == 2 && requestCode == ADD_CARD) {
            initData();
        }
    }
}
