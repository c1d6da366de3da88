/*
 * Shows two fixed product grids built locally from id strings and bundled images, with no network
 * request. The top grid is a three-item recommended row, and the lower grid holds 36 items. Both
 * grids use HaoWuTuiJianAdapter with different item layouts, and a tap on either opens
 * MallInfoActivity with the tapped item's id under "ID". The search icon opens
 * SearchGoodsActivity, and the back icon closes the screen.
 */
package com.mall.mallshop.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.MallLocBean;
import com.mall.mallshop.ui.adapter.HaoWuTuiJianAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HaoWuActivity extends BaseActivity {

    private RecyclerView rvTuijian, rvXihuan;
    /**
     * Shared by all three navigation paths. Each one replaces it with a new Bundle before filling
     * it, so only the current tap's extras are sent.
     */
    private Bundle bundle;
    /**
     * Each list is the same one given to its adapter, so a click position maps directly to an
     * entry here.
     */
    private List<MallLocBean> mTuiJianList, mXiHuanList;
    private ImageView ivBack, ivSearch;
    private HaoWuTuiJianAdapter haoWuTuiJianAdapter, haoWuXiHuanAdapter;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvTuijian = (RecyclerView) findViewById(R.id.rv_tuijian);
        rvXihuan = (RecyclerView) findViewById(R.id.rv_xihuan);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        changeTitle("好物上架");
        initTuiJianData();
        initXiHuanData();
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the top grid: three tiles in three columns, which makes exactly one row.
     */
    private void initTuiJianData() {
        mTuiJianList = new ArrayList<>();
        // The first argument is the id passed on as "ID" when the tile is tapped; the second is
        // its image resource.
        mTuiJianList.add(new MallLocBean("7388", R.mipmap.haowu_mall1));
        mTuiJianList.add(new MallLocBean("7365", R.mipmap.haowu_mall2));
        mTuiJianList.add(new MallLocBean("7385", R.mipmap.haowu_mall3));
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTuijian.setLayoutManager(manager);
        // Uses the same adapter class as the lower grid; only the item layout differs.
        haoWuTuiJianAdapter = new HaoWuTuiJianAdapter(HaoWuActivity.this, R.layout.item_haowu_tuijian, mTuiJianList);
        rvTuijian.setAdapter(haoWuTuiJianAdapter);
        haoWuTuiJianAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                // Reads from mTuiJianList rather than mXiHuanList, so each listener must stay
                // paired with its own list.
                bundle.putString("ID", mTuiJianList.get(position).good_id);
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Builds the lower grid of 36 tiles. With three columns that makes twelve rows, and the order
     * of the add calls is the on-screen order.
     */
    private void initXiHuanData() {
        mXiHuanList = new ArrayList<>();
        mXiHuanList.add(new MallLocBean("7383", R.mipmap.haowu_mall4));
        // This id string also belongs to the third recommended tile, so both tiles open the same
        // product page.
        mXiHuanList.add(new MallLocBean("7385", R.mipmap.haowu_mall5));
        mXiHuanList.add(new MallLocBean("7384", R.mipmap.haowu_mall6));
        mXiHuanList.add(new MallLocBean("7386", R.mipmap.haowu_mall7));
        mXiHuanList.add(new MallLocBean("7366", R.mipmap.haowu_mall8));
        mXiHuanList.add(new MallLocBean("7367", R.mipmap.haowu_mall9));
        mXiHuanList.add(new MallLocBean("7387", R.mipmap.haowu_mall10));
        mXiHuanList.add(new MallLocBean("7389", R.mipmap.haowu_mall11));
        mXiHuanList.add(new MallLocBean("7390", R.mipmap.haowu_mall12));
        mXiHuanList.add(new MallLocBean("7382", R.mipmap.haowu_mall13));
        mXiHuanList.add(new MallLocBean("7381", R.mipmap.haowu_mall14));
        mXiHuanList.add(new MallLocBean("7380", R.mipmap.haowu_mall15));
        mXiHuanList.add(new MallLocBean("7378", R.mipmap.haowu_mall16));
        mXiHuanList.add(new MallLocBean("7363", R.mipmap.haowu_mall17));
        mXiHuanList.add(new MallLocBean("7364", R.mipmap.haowu_mall18));
        mXiHuanList.add(new MallLocBean("7379", R.mipmap.haowu_mall19));
        mXiHuanList.add(new MallLocBean("7377", R.mipmap.haowu_mall20));
        mXiHuanList.add(new MallLocBean("7368", R.mipmap.haowu_mall21));
        mXiHuanList.add(new MallLocBean("7360", R.mipmap.haowu_mall22));
        mXiHuanList.add(new MallLocBean("7359", R.mipmap.haowu_mall23));
        mXiHuanList.add(new MallLocBean("7361", R.mipmap.haowu_mall24));
        mXiHuanList.add(new MallLocBean("7358", R.mipmap.haowu_mall25));
        mXiHuanList.add(new MallLocBean("7357", R.mipmap.haowu_mall26));
        mXiHuanList.add(new MallLocBean("7393", R.mipmap.haowu_mall27));
        mXiHuanList.add(new MallLocBean("7392", R.mipmap.haowu_mall28));
        mXiHuanList.add(new MallLocBean("7362", R.mipmap.haowu_mall29));
        mXiHuanList.add(new MallLocBean("7370", R.mipmap.haowu_mall30));
        mXiHuanList.add(new MallLocBean("7376", R.mipmap.haowu_mall31));
        mXiHuanList.add(new MallLocBean("7374", R.mipmap.haowu_mall32));
        mXiHuanList.add(new MallLocBean("7373", R.mipmap.haowu_mall33));
        mXiHuanList.add(new MallLocBean("7372", R.mipmap.haowu_mall34));
        mXiHuanList.add(new MallLocBean("7371", R.mipmap.haowu_mall35));
        mXiHuanList.add(new MallLocBean("7391", R.mipmap.haowu_mall36));
        mXiHuanList.add(new MallLocBean("7375", R.mipmap.haowu_mall37));
        mXiHuanList.add(new MallLocBean("7394", R.mipmap.haowu_mall38));
        mXiHuanList.add(new MallLocBean("7369", R.mipmap.haowu_mall39));
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvXihuan.setLayoutManager(manager);
        // A second adapter instance, built over mXiHuanList with the item_haowu_xihuan layout.
        haoWuXiHuanAdapter = new HaoWuTuiJianAdapter(HaoWuActivity.this, R.layout.item_haowu_xihuan, mXiHuanList);
        rvXihuan.setAdapter(haoWuXiHuanAdapter);
        haoWuXiHuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                // The position indexes mXiHuanList, which is the list this adapter displays, so
                // the tile tapped and the id sent always match.
                bundle.putString("ID", mXiHuanList.get(position).good_id);
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the search screen with TYPE "0" and an empty KEYWORD extra, both passed as
            // strings.
            case R.id.iv_search:
                bundle = new Bundle();
                bundle.putString("TYPE", "0");
                bundle.putString("KEYWORD", "");
                startBundleActivity(SearchGoodsActivity.class, bundle);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_haowu;
    }
}
