/*
 * Shows a fixed promotional page made of five product grids whose entries are hard-coded pairs of
 * a goods ID and a local image resource. initView looks up the views first and then runs the five
 * setup methods in order. Each setup method fills its own list, gives its RecyclerView a vertical
 * grid, attaches a MallLocAdapter and registers a click listener. Every click handler reads the
 * goods ID of the tapped entry from its own list and opens MallInfoActivity with it under the key
 * "ID". The lists do not change after setup, and the only mutable state the handlers share is the
 * bundle field.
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

public class Six18Activity extends BaseActivity {

    private ImageView ivBack,ivBtn;

    /**
     * One RecyclerView per section, paired by number with mList1 to mList5 and the adapter of the
     * same number; each must be assigned in initView before its setup method runs.
     */
    private RecyclerView rvInfo1,rvInfo2,rvInfo3,rvInfo4,rvInfo5;

    /**
     * Each list holds one section's entries in display order, so a clicked position indexes
     * directly into the list of the same number; the lists are filled once during setup and not
     * changed afterwards.
     */
    private List<MallLocBean> mList1,mList2,mList3,mList4,mList5;

    private MallLocAdapter mallLocAdapter1,mallLocAdapter2,mallLocAdapter3,mallLocAdapter4,mallLocAdapter5;

    /**
     * Shared by all five click handlers; each click replaces it with a fresh Bundle, so nothing
     * from an earlier tap is carried into the next detail page.
     */
    private Bundle bundle;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The views must be found before the setup calls below, because each initLocMall method
        // uses its RecyclerView at once and would throw a NullPointerException on a field that was
        // never assigned.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvInfo1 = (RecyclerView) findViewById(R.id.rv_info1);
        rvInfo2 = (RecyclerView) findViewById(R.id.rv_info2);
        rvInfo3 = (RecyclerView) findViewById(R.id.rv_info3);
        rvInfo4 = (RecyclerView) findViewById(R.id.rv_info4);
        rvInfo5 = (RecyclerView) findViewById(R.id.rv_info5);
        ivBtn = (ImageView) findViewById(R.id.iv_btn);

        // The title is a fixed literal here rather than a value read from the launching bundle.
        changeTitle("618");

        // Sections are set up in order one to five, but each is independent, with its own list,
        // layout manager, adapter and listener.
        initLocMall1();
        initLocMall2();
        initLocMall3();
        initLocMall4();
        initLocMall5();

        // Registering this activity as the listener routes both taps to onClick below.
        ivBack.setOnClickListener(this);
        ivBtn.setOnClickListener(this);
    }

    /**
     * Builds the first section: nine entries on a three-column grid, which gives exactly three
     * full rows, drawn with item_six18_1, a cell layout that no other section uses.
     */
    private void initLocMall1() {
        mList1 = new ArrayList<>();
        mList1.add(new MallLocBean("7483", R.mipmap.six18_goods1));
        mList1.add(new MallLocBean("7452", R.mipmap.six18_goods2));
        mList1.add(new MallLocBean("7455", R.mipmap.six18_goods3));
        mList1.add(new MallLocBean("7443", R.mipmap.six18_goods4));
        mList1.add(new MallLocBean("7428", R.mipmap.six18_goods5));
        mList1.add(new MallLocBean("7381", R.mipmap.six18_goods6));
        mList1.add(new MallLocBean("7446", R.mipmap.six18_goods7));
        mList1.add(new MallLocBean("7509", R.mipmap.six18_goods8));
        mList1.add(new MallLocBean("7497", R.mipmap.six18_goods9));
        // With span 3 and vertical orientation, cells fill rows left to right, so entry k
        // (counting from zero) lands in row k/3 and column k%3; for example the seventh entry,
        // index 6, starts the third row.
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 3);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo1.setLayoutManager(manager1);
        // The adapter is given the same list that the click handler reads, so adapter position and
        // list index line up one to one.
        mallLocAdapter1 = new MallLocAdapter(this, R.layout.item_six18_1, mList1);
        rvInfo1.setAdapter(mallLocAdapter1);
        mallLocAdapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position comes from the adapter and indexes mList1 directly; the goods ID is
                // passed as a String under "ID" for the detail page.
                bundle = new Bundle();
                bundle.putString("ID", mList1.get(position).good_id);
                startBundleActivity(MallInfoActivity.class,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled, so they have no effect of their
                // own.
                return false;
            }
        });
    }

    /**
     * Second section: fifteen entries in five full rows of three, drawn with item_six18_2, the
     * cell layout it shares with sections three and four.
     */
    private void initLocMall2() {
        mList2 = new ArrayList<>();
        // The first three entries carry the same ID, so those three tiles open the same detail
        // page while showing different images.
        mList2.add(new MallLocBean("7421", R.mipmap.six18_goods10));
        mList2.add(new MallLocBean("7421", R.mipmap.six18_goods11));
        mList2.add(new MallLocBean("7421", R.mipmap.six18_goods12));
        mList2.add(new MallLocBean("7422", R.mipmap.six18_goods13));
        mList2.add(new MallLocBean("7430", R.mipmap.six18_goods14));
        mList2.add(new MallLocBean("7425", R.mipmap.six18_goods15));
        mList2.add(new MallLocBean("7429", R.mipmap.six18_goods16));
        mList2.add(new MallLocBean("7465", R.mipmap.six18_goods17));
        mList2.add(new MallLocBean("7466", R.mipmap.six18_goods18));
        mList2.add(new MallLocBean("7439", R.mipmap.six18_goods19));
        mList2.add(new MallLocBean("7440", R.mipmap.six18_goods20));
        mList2.add(new MallLocBean("7442", R.mipmap.six18_goods21));
        mList2.add(new MallLocBean("7514", R.mipmap.six18_goods22));
        mList2.add(new MallLocBean("7515", R.mipmap.six18_goods23));
        mList2.add(new MallLocBean("7516", R.mipmap.six18_goods24));
        GridLayoutManager manager2 = new GridLayoutManager(mContext, 3);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo2.setLayoutManager(manager2);
        mallLocAdapter2 = new MallLocAdapter(this, R.layout.item_six18_2, mList2);
        rvInfo2.setAdapter(mallLocAdapter2);
        mallLocAdapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mList2.get(position).good_id);
                startBundleActivity(MallInfoActivity.class,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Third section, same shape as the second: fifteen entries on a three-column grid using
     * item_six18_2, with a click handler that reads mList3.
     */
    private void initLocMall3() {
        mList3 = new ArrayList<>();
        mList3.add(new MallLocBean("7416", R.mipmap.six18_goods25));
        mList3.add(new MallLocBean("7415", R.mipmap.six18_goods26));
        mList3.add(new MallLocBean("7459", R.mipmap.six18_goods27));
        mList3.add(new MallLocBean("7512", R.mipmap.six18_goods28));
        mList3.add(new MallLocBean("7482", R.mipmap.six18_goods29));
        mList3.add(new MallLocBean("7507", R.mipmap.six18_goods30));
        mList3.add(new MallLocBean("7500", R.mipmap.six18_goods31));
        mList3.add(new MallLocBean("7478", R.mipmap.six18_goods32));
        mList3.add(new MallLocBean("7479", R.mipmap.six18_goods33));
        mList3.add(new MallLocBean("7451", R.mipmap.six18_goods34));
        mList3.add(new MallLocBean("7449", R.mipmap.six18_goods35));
        mList3.add(new MallLocBean("7457", R.mipmap.six18_goods36));
        mList3.add(new MallLocBean("7469", R.mipmap.six18_goods37));
        mList3.add(new MallLocBean("7473", R.mipmap.six18_goods38));
        mList3.add(new MallLocBean("7467", R.mipmap.six18_goods39));
        GridLayoutManager manager3 = new GridLayoutManager(mContext, 3);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo3.setLayoutManager(manager3);
        mallLocAdapter3 = new MallLocAdapter(this, R.layout.item_six18_2, mList3);
        rvInfo3.setAdapter(mallLocAdapter3);
        mallLocAdapter3.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                // Each handler must read its own list; pointing it at another section's list would
                // open the wrong goods, or throw IndexOutOfBoundsException once position passes
                // that list's size.
                bundle.putString("ID", mList3.get(position).good_id);
                startBundleActivity(MallInfoActivity.class,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Fourth section, again fifteen entries in five rows of three using item_six18_2.
     */
    private void initLocMall4() {
        mList4 = new ArrayList<>();
        mList4.add(new MallLocBean("7476", R.mipmap.six18_goods40));
        mList4.add(new MallLocBean("7485", R.mipmap.six18_goods41));
        mList4.add(new MallLocBean("7470", R.mipmap.six18_goods42));
        mList4.add(new MallLocBean("7461", R.mipmap.six18_goods43));
        mList4.add(new MallLocBean("7450", R.mipmap.six18_goods44));
        mList4.add(new MallLocBean("7506", R.mipmap.six18_goods45));
        mList4.add(new MallLocBean("7434", R.mipmap.six18_goods46));
        mList4.add(new MallLocBean("7510", R.mipmap.six18_goods47));
        mList4.add(new MallLocBean("7486", R.mipmap.six18_goods48));
        mList4.add(new MallLocBean("7488", R.mipmap.six18_goods49));
        mList4.add(new MallLocBean("7490", R.mipmap.six18_goods50));
        mList4.add(new MallLocBean("7462", R.mipmap.six18_goods51));
        mList4.add(new MallLocBean("7431", R.mipmap.six18_goods52));
        mList4.add(new MallLocBean("7432", R.mipmap.six18_goods53));
        mList4.add(new MallLocBean("7433", R.mipmap.six18_goods54));
        GridLayoutManager manager4 = new GridLayoutManager(mContext, 3);
        manager4.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo4.setLayoutManager(manager4);
        mallLocAdapter4 = new MallLocAdapter(this, R.layout.item_six18_2, mList4);
        rvInfo4.setAdapter(mallLocAdapter4);
        mallLocAdapter4.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mList4.get(position).good_id);
                startBundleActivity(MallInfoActivity.class,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Fifth section, unlike the others: six entries on a two-column grid, giving three rows of
     * two, drawn with its own cell layout item_six18_3.
     */
    private void initLocMall5() {
        mList5 = new ArrayList<>();
        mList5.add(new MallLocBean("7518", R.mipmap.six18_goods55));
        mList5.add(new MallLocBean("7517", R.mipmap.six18_goods56));
        mList5.add(new MallLocBean("7471", R.mipmap.six18_goods57));
        mList5.add(new MallLocBean("7477", R.mipmap.six18_goods58));
        mList5.add(new MallLocBean("7437", R.mipmap.six18_goods59));
        mList5.add(new MallLocBean("7417", R.mipmap.six18_goods60));
        // Span 2 here instead of 3; changing only the span would reflow these six cells into two
        // rows of three without touching the list.
        GridLayoutManager manager5 = new GridLayoutManager(mContext, 2);
        manager5.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo5.setLayoutManager(manager5);
        mallLocAdapter5 = new MallLocAdapter(this, R.layout.item_six18_3, mList5);
        rvInfo5.setAdapter(mallLocAdapter5);
        mallLocAdapter5.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mList5.get(position).good_id);
                startBundleActivity(MallInfoActivity.class,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Left empty because all content is built locally in initView and nothing is requested from a
     * server.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // Both ids lead to finish(); a click from any other view id would fall through the switch
        // and be ignored.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_btn:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id looked up in initView, or findViewById returns null
        // there and the setup methods fail.
        return R.layout.activity_six18;
    }
}
