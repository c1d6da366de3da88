/*
 * Shows a fixed, locally built set of eight products in a two-column grid, each tile with a
 * bundled image resource and an id string. Tapping a tile opens MallInfoActivity with that tile's
 * id under "ID". The back icon and the iv_btn image both close the screen. No network request is
 * made, and initData stays empty.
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
import com.mall.mallshop.ui.adapter.MallLocAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class DuanWuActivity extends BaseActivity {

    private ImageView ivBack, ivBtn;
    private RecyclerView rvInfo;
    private List<MallLocBean> mList;
    private MallLocAdapter mallLocAdapter;
    private Bundle bundle;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        ivBtn = (ImageView) findViewById(R.id.iv_btn);
        changeTitle("端午节");
        initTuiJianData();
        ivBack.setOnClickListener(this);
        ivBtn.setOnClickListener(this);
    }

    /**
     * Left empty because the grid data is built locally in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * Builds the tiles and wires up the grid. The list order is the display order, so a click
     * position indexes straight into mList.
     */
    private void initTuiJianData() {
        mList = new ArrayList<>();
        // The first argument is read back as good_id when the tile is tapped; the second is the
        // drawable shown on the tile.
        mList.add(new MallLocBean("7400", R.mipmap.duanwu_goods1));
        mList.add(new MallLocBean("7401", R.mipmap.duanwu_goods2));
        mList.add(new MallLocBean("7402", R.mipmap.duanwu_goods3));
        mList.add(new MallLocBean("7405", R.mipmap.duanwu_goods4));
        mList.add(new MallLocBean("7406", R.mipmap.duanwu_goods5));
        mList.add(new MallLocBean("7407", R.mipmap.duanwu_goods6));
        mList.add(new MallLocBean("7403", R.mipmap.duanwu_goods7));
        mList.add(new MallLocBean("7404", R.mipmap.duanwu_goods8));
        // Two columns, so the eight tiles form four rows.
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 2);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager1);
        mallLocAdapter = new MallLocAdapter(DuanWuActivity.this, R.layout.item_duanwu, mList);
        rvInfo.setAdapter(mallLocAdapter);
        mallLocAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A new Bundle is built on each click, so extras from an earlier tap are not
                // carried over.
                bundle = new Bundle();
                bundle.putString("ID", mList.get(position).good_id);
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
            // Has the same effect as the back icon: it leaves this screen.
            case R.id.iv_btn:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_duanwu;
    }
}
