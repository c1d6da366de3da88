/*
 * Shows one shop, chosen by the SHOP_ID extra, as three panes behind the rgRecord tabs: a home
 * pane (banner, ranking, new arrivals, recommendations), a paged goods grid, and a paged feed of
 * the shop's posts with likes, comments and replies. initView binds views and adapters, then
 * initData sends the header, ranking, category and feed requests. Each doWork refills a shared
 * list and notifies its adapter, and each onFinally ends spinners and sets visibility. The goods
 * grid and the feed keep separate page counters and flags. One comment dialog serves both new
 * comments and replies, reading the target that a row tap stored in shared fields.
 */
package com.mall.mallshop.ui.activity.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.PingLunDongTaiBean;
import com.mall.mallshop.bean.ShopInfoHeadBean;
import com.mall.mallshop.bean.ShopMallListBean;
import com.mall.mallshop.bean.ShopPaiHangBean;
import com.mall.mallshop.bean.ShopTypeListBean;
import com.mall.mallshop.bean.YunShangQuanBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.mall.SearchGoodsActivity;
import com.mall.mallshop.ui.adapter.PaiHangAdapter;
import com.mall.mallshop.ui.adapter.ShangJiaAdapter;
import com.mall.mallshop.ui.adapter.ShopMallInfoAdapter;
import com.mall.mallshop.ui.adapter.ShopMallTypeAdapter;
import com.mall.mallshop.ui.adapter.TuiJianAdapter;
import com.mall.mallshop.ui.dialog.CommentEditDialog;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.ui.views.GlideImageLoader;
import com.mall.mallshop.ui.views.RatingBar;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Header buttons, bottom-bar buttons and the views inside both dialogs are all routed to the
 * onClick override below, which picks the action by view id.
 */
public class ShopActivity extends BaseActivity {
    private TextView tvShopName;
    private TextView tvGuanzhu;
    private ImageView ivShare;
    private ImageView ivBack;
    private ImageView ivYunhuiyuan;
    private RatingBar rating;
    private TextView tvFensiCount;
    private LinearLayout llBaobeiType;
    private TextView tvSousuo;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private LinearLayout llBaobei;
    private NestedScrollView nsvHome;
    private Banner banner;
    private LinearLayout llPaihang;
    private RadioGroup rgPaihang;
    private RadioButton rbPaihang1;
    private RadioButton rbPaihang2;
    private RecyclerView rvPaihang;
    private LinearLayout llShangjia;
    private RecyclerView rvShangjia;
    private LinearLayout llTuijian;
    private RecyclerView rvTuijian;
    private SmartRefreshLayout refreshLayoutInfo;
    private NestedScrollView nsvMall;
    private RecyclerView rvInfo;
    private SmartRefreshLayout refreshLayoutDongtai;
    private RecyclerView rvDongtai;
    private RecyclerView rvType;
    private CircleImageView civLogo;
    private LinearLayout llFirst;
    private ImageView ivFirst;
    private TextView tvFirst;
    private LinearLayout llTwo;
    private ImageView ivTwo;
    private TextView tvTwo;
    private LinearLayout llThree;
    private ImageView ivThree;
    private TextView tvThree;
    private LinearLayout llWeixin;
    private LinearLayout llWeixinPengyouquan;
    private ImageView ivClose;
    /**
     * Follow state, set from the header response and flipped after a successful follow call; only
     * the exact string "YES" counts as following, and any other value counts as not following.
     */
    private String guanzhu;
    private TextView tvPhone;
    private TextView tvQq;
    private String phone;
    private String qq;
    private String shopLogo;
    /**
     * Also read by the ranking response handler, which drops answers for a ranking tab the user
     * has since left.
     */
    private int paihangType;//1交易量 2浏览量
    /**
     * Stays 0 until one of the goods tabs is picked; the grid's pull gestures can only reach
     * getMallList once such a tab has shown that pane.
     */
    private int mallType = 0;// 1全部商品 2新品 3热销

    private Dialog shareDialog;
    private Dialog kefuDialog;
    private Bundle bundle;
    /**
     * Replaced in initView by the SHOP_ID extra; every request in this class sends this value as
     * shopId.
     */
    private String shopId = "298";
    private List<ShopInfoHeadBean.ResultBean.ShopBannerBean> mBannerList;
    private ArrayList<ShopPaiHangBean.ResultBean> mPaiHangList;
    private ArrayList<ShopInfoHeadBean.ResultBean.NewMarketBean> mShangJiaList;
    private ArrayList<ShopInfoHeadBean.ResultBean.RecommendToYouerBean> mTuiJianList;
    private ArrayList<YunShangQuanBean.ResultBean> mDongTaiList;


    /**
     * Goods grid rows. index is the 1-based page to request. isLoadMore marks the request in
     * flight as an append rather than a replace and is cleared in onFinally. isHaveMore turns
     * false after an appended page comes back empty.
     */
    private ArrayList<ShopMallListBean.ResultBean> mList;
    private int index = 1;
    private boolean isLoadMore = false;
    private boolean isHaveMore = true;

    /**
     * Same three-part paging state as index, isLoadMore and isHaveMore, used only by the posts
     * feed so the two panes page on their own.
     */
    private int dtIndex = 1;
    private boolean dtIsLoadMore = false;
    private boolean dtIsHaveMore = true;

    /**
     * A single dialog shared by every post row. dyId and dyPos name the post, commentId and
     * pinglunPos the comment being answered, and pinglunType picks which request receives the
     * typed text.
     */
    private CommentEditDialog commentEditDialog;
    private String dyId;
    private String commentId;
    private int dyPos;
    private int pinglunPos;

    private int pinglunType = 0;//1动态评论 2回复评论
    private String nickName;
    private ArrayList<ShopTypeListBean.ResultBean> mTypeList;
    private ShopMallTypeAdapter mShopMallTypeAdapter;
    private PaiHangAdapter paiHangAdapter;
    private ShangJiaAdapter shangJiaAdapter;
    private TuiJianAdapter tuiJianAdapter;
    private ShopMallInfoAdapter shopMallInfoAdapter;
    private MallAdapter mallAdapter;
    private ShopInfoHeadBean.ResultBean shopBean;
    /**
     * Labels of the three bottom-bar buttons, collected in initView so resetBtn can grey all of
     * them before one is highlighted.
     */
    private List<TextView> textViewList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    /**
     * Binds every view, reads the shop id, wires the tab and ranking listeners, builds each list
     * with its adapter, creates the comment dialog, and registers the click listeners last.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvGuanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivYunhuiyuan = (ImageView) findViewById(R.id.iv_yunhuiyuan);
        rating = (RatingBar) findViewById(R.id.rating);
        tvFensiCount = (TextView) findViewById(R.id.tv_fensi_count);
        llBaobeiType = (LinearLayout) findViewById(R.id.ll_baobei_type);
        tvSousuo = (TextView) findViewById(R.id.tv_sousuo);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        rb5 = (RadioButton) findViewById(R.id.rb_5);
        llBaobei = (LinearLayout) findViewById(R.id.ll_baobei);
        nsvHome = (NestedScrollView) findViewById(R.id.nsv_home);
        banner = (Banner) findViewById(R.id.banner);
        llPaihang = (LinearLayout) findViewById(R.id.ll_paihang);
        rgPaihang = (RadioGroup) findViewById(R.id.rg_paihang);
        rbPaihang1 = (RadioButton) findViewById(R.id.rb_paihang1);
        rbPaihang2 = (RadioButton) findViewById(R.id.rb_paihang2);
        rvPaihang = (RecyclerView) findViewById(R.id.rv_paihang);
        llShangjia = (LinearLayout) findViewById(R.id.ll_shangjia);
        rvShangjia = (RecyclerView) findViewById(R.id.rv_shangjia);
        llTuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
        rvTuijian = (RecyclerView) findViewById(R.id.rv_tuijian);
        refreshLayoutInfo = (SmartRefreshLayout) findViewById(R.id.refreshLayout_info);
        nsvMall = (NestedScrollView) findViewById(R.id.nsv_mall);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        refreshLayoutDongtai = (SmartRefreshLayout) findViewById(R.id.refreshLayout_dongtai);
        rvDongtai = (RecyclerView) findViewById(R.id.rv_dongtai);
        rvType = (RecyclerView) findViewById(R.id.rv_type);
        civLogo = (CircleImageView) findViewById(R.id.civ_logo);
        llFirst = (LinearLayout) findViewById(R.id.ll_first);
        ivFirst = (ImageView) findViewById(R.id.iv_first);
        tvFirst = (TextView) findViewById(R.id.tv_first);
        llTwo = (LinearLayout) findViewById(R.id.ll_two);
        ivTwo = (ImageView) findViewById(R.id.iv_two);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        llThree = (LinearLayout) findViewById(R.id.ll_three);
        ivThree = (ImageView) findViewById(R.id.iv_three);
        tvThree = (TextView) findViewById(R.id.tv_three);


        // The caller must put SHOP_ID in the bundle; without it shopId becomes null and every
        // request sends a null shopId.
        bundle = getBundle();
        shopId = bundle.getString("SHOP_ID");
        mBannerList = new ArrayList<>();
        textViewList = new ArrayList<>();
        textViewList.add(tvFirst);
        textViewList.add(tvTwo);
        textViewList.add(tvThree);
        // Sales ranking is the default. It is set before the PaiHangAdapter below is created
        // because the adapter receives it at construction.
        paihangType = 1;
        // Switches panes by visibility only. Each goods tab sets mallType, resets to page 1 and
        // reloads. The posts tab fetches only when its list is still empty, so returning to it
        // keeps the feed already loaded.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        nsvHome.setVisibility(View.VISIBLE);
                        refreshLayoutInfo.setVisibility(View.GONE);
                        refreshLayoutDongtai.setVisibility(View.GONE);
                        break;
                    case R.id.rb_2:
                        mallType = 1;
                        nsvHome.setVisibility(View.GONE);
                        refreshLayoutInfo.setVisibility(View.VISIBLE);
                        refreshLayoutDongtai.setVisibility(View.GONE);
                        // Posted to run after the pane has become visible and been laid out, so
                        // the goods scroll view goes back to its top on each tab switch.
                        nsvMall.post(new Runnable() {
                            public void run() {
                                nsvMall.scrollTo(0, nsvMall.getTop());
                            }
                        });
                        // Restarting at page 1 keeps a load-more page from an earlier tab from
                        // being requested. Because isLoadMore is false at this point, getMallList
                        // replaces mList instead of appending.
                        index = 1;
                        getMallList();
                        break;
                    case R.id.rb_3:
                        mallType = 2;
                        nsvHome.setVisibility(View.GONE);
                        refreshLayoutInfo.setVisibility(View.VISIBLE);
                        refreshLayoutDongtai.setVisibility(View.GONE);
                        nsvMall.post(new Runnable() {
                            @Override
                            public void run() {
                                nsvMall.scrollTo(0, nsvMall.getTop());
                            }
                        });
                        index = 1;
                        getMallList();
                        break;
                    case R.id.rb_4:
                        mallType = 3;
                        nsvHome.setVisibility(View.GONE);
                        refreshLayoutInfo.setVisibility(View.VISIBLE);
                        refreshLayoutDongtai.setVisibility(View.GONE);
                        nsvMall.post(new Runnable() {
                            @Override
                            public void run() {
                                nsvMall.scrollTo(0, nsvMall.getTop());
                            }
                        });
                        index = 1;
                        getMallList();
                        break;
                    case R.id.rb_5:
                        nsvHome.setVisibility(View.GONE);
                        refreshLayoutInfo.setVisibility(View.GONE);
                        refreshLayoutDongtai.setVisibility(View.VISIBLE);
                        // initData has already requested the feed, so this fetch runs only when
                        // that first load left the list empty.
                        if (mDongTaiList.size() < 1) {
                            dtIndex = 1;
                            getDongTaiList();
                        }
                        break;
                }
            }
        });
        // Any change in the ranking tabs updates paihangType and refetches. getPaiHangInfo clears
        // the grid first, so the old ranking never sits under the new tab label.
        rgPaihang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_paihang1:
                        paihangType = 1;
                        break;
                    case R.id.rb_paihang2:
                        paihangType = 2;
                        break;
                }
                getPaiHangInfo(paihangType);
            }
        });
        // Both pull handlers only fire on user gestures, by which time the lists and adapters
        // created below exist.
        setInfoPullRefresher();
        setDongTaiPullRefresher();

        mPaiHangList = new ArrayList<>();
        // The ranking shows three goods per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvPaihang.setLayoutManager(gridLayoutManager);
        // paihangType gives the adapter its starting ranking kind; later changes reach it through
        // setData in the ranking response handler.
        paiHangAdapter = new PaiHangAdapter(mContext, R.layout.item_paihang, mPaiHangList, paihangType);
        rvPaihang.setAdapter(paiHangAdapter);
        paiHangAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Each tap replaces the shared bundle field and opens the goods detail page with
                // that row's goods id under ID. The other goods lists below do the same.
                bundle = new Bundle();
                bundle.putString("ID", mPaiHangList.get(position).getGoodsId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mShangJiaList = new ArrayList<>();
        // New arrivals scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvShangjia.setLayoutManager(linearLayoutManager1);
        shangJiaAdapter = new ShangJiaAdapter(mContext, R.layout.item_shangjia, mShangJiaList);
        rvShangjia.setAdapter(shangJiaAdapter);
        shangJiaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mShangJiaList.get(position).getGoodsId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mTuiJianList = new ArrayList<>();
        // Recommendations and the goods grid below both use two columns and the same item layout.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 2);
        gridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        rvTuijian.setLayoutManager(gridLayoutManager2);
        tuiJianAdapter = new TuiJianAdapter(mContext, R.layout.item_tuijian, mTuiJianList);
        rvTuijian.setAdapter(tuiJianAdapter);
        tuiJianAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mTuiJianList.get(position).getGoodsId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mList = new ArrayList<>();
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(mContext, 2);
        gridLayoutManager3.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(gridLayoutManager3);
        shopMallInfoAdapter = new ShopMallInfoAdapter(mContext, R.layout.item_tuijian, mList);
        rvInfo.setAdapter(shopMallInfoAdapter);
        shopMallInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getGoodsId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        mTypeList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(mContext);
        linearLayoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(linearLayoutManager4);
        mShopMallTypeAdapter = new ShopMallTypeAdapter(mContext, R.layout.item_shop_mall_type, mTypeList);
        rvType.setAdapter(mShopMallTypeAdapter);
        // A category opens its own list page only when it reports at least one good; a count of
        // zero shows a toast instead.
        mShopMallTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mTypeList.get(position).getGoodsNum() > 0) {
                    bundle = new Bundle();
                    bundle.putString("CATID", mTypeList.get(position).getCatId());
                    bundle.putString("TITLE", mTypeList.get(position).getCatName());
                    startBundleActivity(ShopMallTypeActivity.class, bundle);
                } else {
                    showToast("该分类暂无商品");
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mDongTaiList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(mContext);
        linearLayoutManager5.setOrientation(LinearLayoutManager.VERTICAL);
        rvDongtai.setLayoutManager(linearLayoutManager5);
        // The feed adapter is an inner class so its row handlers can reach the activity's comment
        // dialog, the shared reply fields and the request helpers.
        mallAdapter = new MallAdapter(mContext, R.layout.item_shop_shangquan, mDongTaiList);
        rvDongtai.setAdapter(mallAdapter);

        commentEditDialog = new CommentEditDialog(mContext);
        // The dialog returns only the typed text. Which post or comment the text belongs to comes
        // from the fields that the row tap set just before calling show.
        commentEditDialog.setDialogViewListener(new CommentEditDialog.DialogViewListener() {
            @Override
            public void onListSureClick(View view, String content) {
                // Type 1 comments on post dyId. Any other value, set to 2 by a comment-row tap,
                // replies to commentId. Both openers set the type before showing the dialog.
                if (pinglunType == 1) {
                    pinglun(content);
                } else {
                    comment(content);
                }
            }
        });
        initListener();
    }

    /**
     * All these views share the onClick below, which dispatches on the view id.
     */
    private void initListener() {
        llFirst.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        llThree.setOnClickListener(this);
        tvGuanzhu.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSousuo.setOnClickListener(this);
    }

    /**
     * Pull-down reloads page 1 and replaces the grid; pull-up appends the next page.
     */
    private void setInfoPullRefresher() {
        refreshLayoutInfo.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutInfo.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutInfo.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Marks the request as an append, so doWork adds to mList and onFinally ends the
                // footer spinner. After an empty page isHaveMore is false and the index is not
                // advanced, so the same page is requested again. Example: with index 3 and page 3
                // empty, the next pull-up asks for page 3 once more.
                isLoadMore = true;
                if (isHaveMore)
                    index++;
                getMallList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 1;
                getMallList();
            }
        });
    }

    /**
     * Uses the same refresh and append scheme as setInfoPullRefresher, but with the feed's own
     * counters, so the two panes page independently.
     */
    private void setDongTaiPullRefresher() {
        refreshLayoutDongtai.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutDongtai.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutDongtai.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                dtIsLoadMore = true;
                if (dtIsHaveMore)
                    dtIndex++;
                getDongTaiList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dtIndex = 1;
                getDongTaiList();
            }
        });
    }

    /**
     * Fires four independent requests at once. They may finish in any order because each fills
     * only its own list. The goods grid is not loaded here but the first time a goods tab is
     * chosen.
     */
    @Override
    public void initData() {
        getHeadInfo();
        getPaiHangInfo(paihangType);
        getTypeList();
        getDongTaiList();
    }

    /**
     * Loads the shop header: name, follow state, score, fan count, logo, contact details, share
     * data, banner, new arrivals and recommendations.
     */
    private void getHeadInfo() {
        // Banner and new-arrival lists are emptied in doWork just before they are refilled, so a
        // reload triggered by event code 4 never appends onto the previous items.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("shopId", shopId);
            mRequest = HttpUtil.create(HttpIP.IP + "members/shop/head", params);
            // The stored user token is sent as the Authentication header here and in every other
            // request of this class.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopInfoHeadBean>(mContext, true, ShopInfoHeadBean.class) {
                @Override
                public void doWork(ShopInfoHeadBean bean) {
                    try {
                        // shopBean is kept for the share buttons, which share nothing until this
                        // response has arrived.
                        shopBean = bean.getResult();
                        tvShopName.setText(bean.getResult().getShopName());
                        guanzhu = bean.getResult().getIsAttention();
                        // A null isAttention throws here. The catch below swallows it, and the
                        // header fields after this point stay unset.
                        if (guanzhu.equals("YES")) {
                            tvGuanzhu.setText("已关注");
                            tvGuanzhu.setBackgroundResource(R.drawable.bg_red_15);
                        } else {
                            tvGuanzhu.setText("关注");
                            tvGuanzhu.setBackgroundResource(R.drawable.bg_guanzhu_13);
                        }
                        // The rating bar is capped at five stars: a score of 7.2 shows as 5, while
                        // 3.5 is passed through as 3.5.
                        if (bean.getResult().getShopScore() > 5) {
                            rating.setStar(5);
                        } else {
                            rating.setStar((float) bean.getResult().getShopScore());
                        }
                        tvFensiCount.setText("关注人数 " + bean.getResult().getShopFansNum());
                        shopLogo = bean.getResult().getShopLogo();
                        GlideUtils.loadImageViewError(mContext, shopLogo, civLogo, R.mipmap.wd1);
                        // phone and qq are read only later, when the contact dialog entries are
                        // tapped. Before this response they are null, and those taps show a
                        // not-set toast.
                        phone = bean.getResult().getContactMobile();
                        qq = bean.getResult().getContactQq();
                        mBannerList.clear();
                        mBannerList.addAll(bean.getResult().getShopBanner());
                        banner();
                        mShangJiaList.clear();
                        mShangJiaList.addAll(bean.getResult().getNewMarket());
                        LogUtils.e("最新上架商品：" + mShangJiaList.size());
                        // Each home section hides itself when its list is empty, so a shop without
                        // new arrivals shows no empty section.
                        if (mShangJiaList.size() > 0) {
                            llShangjia.setVisibility(View.VISIBLE);
                            shangJiaAdapter.setData(mShangJiaList);
                            shangJiaAdapter.notifyDataSetChanged();
                        } else {
                            llShangjia.setVisibility(View.GONE);
                        }
                        mTuiJianList.clear();
                        mTuiJianList.addAll(bean.getResult().getRecommendToYouer());
                        LogUtils.e("为你推荐商品：" + mTuiJianList.size());
                        if (mTuiJianList.size() > 0) {
                            llTuijian.setVisibility(View.VISIBLE);
                            tuiJianAdapter.setData(mTuiJianList);
                            tuiJianAdapter.notifyDataSetChanged();
                        } else {
                            llTuijian.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                    super.onFinally(jso, rspEncryptData, isFormat);
                    // Closes the page when rspEncryptData equals either of the two values checked;
                    // any other value leaves the page open, even if doWork set nothing.
                    if (rspEncryptData.equals("0") || rspEncryptData.equals("500")) {
                        finish();
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the banner from mBannerList on every header load, turning each entry into its thumb
     * URL, with autoplay every 3.5 seconds and one off-screen page cached.
     */
    private void banner() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < mBannerList.size(); i++) {
            images.add(mBannerList.get(i).getThumb());
        }
        //设置图片加载器
        banner.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(3500)
                .setOffscreenPageLimit(1)//设置缓存数量
                .isAutoPlay(true)
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    /**
     * Loads the shop's top goods for the given ranking type and shows or hides the whole ranking
     * section depending on whether any came back.
     */
    private void getPaiHangInfo(final int type) {
        // Clearing before the request empties the grid at once, so the previous ranking is not
        // shown while the new one loads.
        mPaiHangList.clear();
        paiHangAdapter.notifyDataSetChanged();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("shopId", shopId);
            // Type 1 requests the sales ranking; any other value requests the views ranking.
            if (type == 1)
                mRequest = HttpUtil.create(HttpIP.IP + "shop/HomeSaleRanking", params);
            else
                mRequest = HttpUtil.create(HttpIP.IP + "shop/HomeViewRanking", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopPaiHangBean>(mContext, true, ShopPaiHangBean.class) {
                @Override
                public void doWork(ShopPaiHangBean bean) {
                    try {
                        // type is captured when the request is made and compared with paihangType
                        // on arrival. If the user taps sales and then views quickly, a sales
                        // answer that lands late is dropped instead of overwriting the views list.
                        if (type != paihangType)
                            return;
                        mPaiHangList.clear();
                        mPaiHangList.addAll(bean.getResult());
                        if (mPaiHangList.size() > 0) {
                            llPaihang.setVisibility(View.VISIBLE);
                            paiHangAdapter.setData(mPaiHangList, paihangType);
                            paiHangAdapter.notifyDataSetChanged();
                        } else {
                            llPaihang.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                    super.onFinally(jso, rspEncryptData, isFormat);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


    /**
     * Requests one page of 20 goods for the current index. The endpoint depends on mallType being
     * 1, 2 or 3.
     */
    private void getMallList() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(index));
            params.put("pageSize", "20");
            params.put("shopId", shopId);
            if (mallType == 1)
                mRequest = HttpUtil.create(HttpIP.IP + "shop/allGoods", params);
            else if (mallType == 2)
                mRequest = HttpUtil.create(HttpIP.IP + "shop/newGoods", params);
            else if (mallType == 3)
                mRequest = HttpUtil.create(HttpIP.IP + "shop/hotSalesGoods", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopMallListBean>(mContext, true, ShopMallListBean.class) {
                @Override
                public void doWork(ShopMallListBean bean) {
                    try {
                        // An append with no rows marks the end of the data and leaves mList
                        // unchanged. Otherwise the new rows go after the existing ones and only
                        // that range is notified; for example, 20 existing rows plus 20 new ones
                        // inserts positions 20 to 39.
                        if (isLoadMore) {
                            ArrayList<ShopMallListBean.ResultBean> mTempList = new ArrayList<>();
                            mTempList.addAll(bean.getResult());
                            if (mTempList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int positionStart = mList.size();
                                mList.addAll(positionStart, mTempList);
                                shopMallInfoAdapter.setData(mList);
                                shopMallInfoAdapter.notifyItemRangeInserted(positionStart, mTempList.size());
                            }
                        } else {
                            // A refresh replaces the whole list and turns paging back on, since a
                            // new tab or a pull-down always starts again from page 1.
                            isHaveMore = true;
                            if (mList.size() > 0)
                                mList.clear();
                            mList.addAll(bean.getResult());
                            shopMallInfoAdapter.setData(mList);
                            shopMallInfoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                    super.onFinally(jso, rspEncryptData, isFormat);
                    // When an append ends with isFormat false while more data was expected, the
                    // page number steps back so the next pull-up retries it. For example, index 3
                    // drops to 2, and the next pull-up asks for page 3 again.
                    if (isLoadMore) {
                        if (!isFormat && isHaveMore) {
                            index--;
                        }
                        refreshLayoutInfo.finishLoadMore();
                    } else {
                        refreshLayoutInfo.finishRefresh();
                    }
                    // Cleared here, after doWork, so the next request is a replace unless the
                    // pull-up handler sets the flag again.
                    isLoadMore = false;
                    // An empty grid is hidden rather than left as a blank area.
                    if (mList.size() < 1) {
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the shop's categories for the list behind the second bottom-bar button. Called from
     * initData, and again when that button finds the list empty.
     */
    private void getTypeList() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("shopId", shopId);
            mRequest = HttpUtil.create(HttpIP.IP + "shop/cat", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopTypeListBean>(mContext, true, ShopTypeListBean.class) {
                @Override
                public void doWork(ShopTypeListBean bean) {
                    try {
                        if (mTypeList.size() > 0)
                            mTypeList.clear();
                        mTypeList.addAll(bean.getResult());
                        mShopMallTypeAdapter.setData(mTypeList);
                        mShopMallTypeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                    super.onFinally(jso, rspEncryptData, isFormat);
                    // The category list stays hidden while the goods panel llBaobei is visible, so
                    // a late response cannot show it over the goods tabs. It appears only when
                    // llBaobei is hidden and at least one category exists.
                    if (mTypeList.size() < 1 || llBaobei.getVisibility() == View.VISIBLE) {
                        rvType.setVisibility(View.GONE);
                    } else {
                        rvType.setVisibility(View.VISIBLE);
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches one 20-item page of the shop's posts for dtIndex. It uses the same append and
     * replace logic as getMallList, but on mDongTaiList with the feed's own flags.
     */
    private void getDongTaiList() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("shopId", shopId);
            params.put("page", String.valueOf(dtIndex));
            params.put("pageSize", "20");
            mRequest = HttpUtil.create(HttpIP.IP + "members/dynamics/getDynamicsByShop", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YunShangQuanBean>(mContext, true, YunShangQuanBean.class) {
                @Override
                public void doWork(YunShangQuanBean bean) {
                    try {
                        if (dtIsLoadMore) {
                            ArrayList<YunShangQuanBean.ResultBean> mTempList = new ArrayList<>();
                            mTempList.addAll(bean.getResult());
                            if (mTempList.size() == 0) {
                                dtIsHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                dtIsHaveMore = true;
                                int positionStart = mDongTaiList.size();
                                mDongTaiList.addAll(positionStart, mTempList);
                                mallAdapter.setData(mDongTaiList);
                                mallAdapter.notifyItemRangeInserted(positionStart, mTempList.size());
                            }
                        } else {
                            dtIsHaveMore = true;
                            if (mDongTaiList.size() > 0)
                                mDongTaiList.clear();
                            mDongTaiList.addAll(bean.getResult());
                            mallAdapter.setData(mDongTaiList);
                            mallAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                    super.onFinally(jso, rspEncryptData, isFormat);
                    // Steps dtIndex back after an append that ends with isFormat false, just as
                    // getMallList does for index, so the next pull-up retries the same page.
                    if (dtIsLoadMore) {
                        if (!isFormat && dtIsHaveMore) {
                            dtIndex--;
                        }
                        refreshLayoutDongtai.finishLoadMore();
                    } else {
                        refreshLayoutDongtai.finishRefresh();
                    }
                    dtIsLoadMore = false;
                    if (mList.size() < 1) {
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread so getHeadInfo can update views. Only event code 4 is handled here;
     * any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 4) {
            getHeadInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles clicks from the activity's views and from both dialogs' views, which are wired
        // to this listener when each dialog is built.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Reachable only after initShareDialog has run, since the close button exists only
            // inside that dialog.
            case R.id.iv_close:
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.iv_share:
                // The share dialog is built on first use and reused afterwards.
                if (shareDialog == null)
                    initShareDialog();
                shareDialog.show();
                break;
            case R.id.ll_first:
                // resetBtn greys all three buttons first, so only the tapped one ends up
                // highlighted.
                resetBtn();
                ivFirst.setImageResource(R.mipmap.qbbb2);
                tvFirst.setTextColor(getResources().getColor(R.color.red));
                // Shows the goods tabs and panes and hides the category list, the reverse of what
                // the second button does.
                llBaobeiType.setVisibility(View.VISIBLE);
                llBaobei.setVisibility(View.VISIBLE);
                rvType.setVisibility(View.GONE);
                break;
            case R.id.ll_three:
                // The contact dialog is built lazily like the share dialog. This button opens it
                // without changing which bottom-bar button is highlighted.
                if (kefuDialog == null)
                    initKefuDialog();
                kefuDialog.show();
                break;
            case R.id.ll_two:
                resetBtn();
                ivTwo.setImageResource(R.mipmap.qbfl2);
                tvTwo.setTextColor(getResources().getColor(R.color.red));
                llBaobeiType.setVisibility(View.GONE);
                llBaobei.setVisibility(View.GONE);
                rvType.setVisibility(View.VISIBLE);
                // Refetches categories only if the first load brought none.
                if (mTypeList.size() < 1)
                    getTypeList();
                break;
            case R.id.ll_weixin:
                // Dismisses the dialog first. If the header has not loaded or carries no share
                // data, nothing is shared. The last wxShareUrl argument picks the target: 0 here
                // and 1 in the next case.
                shareDialog.dismiss();
                if (shopBean != null && shopBean.getShareVO() != null) {
                    ShareUtils.wxShareUrl(MyApp.getInstance(), shopBean.getShareVO().getTargetUrl(),
                            shopBean.getShareVO().getShareTitle(), shopBean.getShareVO().getShareDesc(), 0);
                }
                break;
            case R.id.ll_weixin_pengyouquan:
                shareDialog.dismiss();
                if (shopBean != null && shopBean.getShareVO() != null) {
                    ShareUtils.wxShareUrl(MyApp.getInstance(), shopBean.getShareVO().getTargetUrl(),
                            shopBean.getShareVO().getShareTitle(), shopBean.getShareVO().getShareDesc(), 1);
                }
                break;
            case R.id.tv_guanzhu:
                // A blank token, or an IS_LOGIN value other than 1, sends the user to login
                // instead of calling the follow endpoint.
                if (TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN))
                        || PreferencesUtils.getInt(ShopActivity.this, SpParam.IS_LOGIN) != 1) {
                    startActivity(LoginActivity.class);
                } else
                    guanzhu();
                break;
            case R.id.tv_phone:
                // phone stays empty unless the header response supplied a contact number.
                if (!TextUtils.isEmpty(phone)) {
                    if (kefuDialog != null)
                        kefuDialog.dismiss();
                    call();
                } else {
                    showToast("暂未设置联系电话");
                }
                break;
            case R.id.tv_qq:
                if (!TextUtils.isEmpty(qq)) {
                    // If the package checked by isQQClientAvailable is not installed, the tap does
                    // nothing and the dialog stays open.
                    if (isQQClientAvailable()) {
                        if (kefuDialog != null)
                            kefuDialog.dismiss();
                        // Builds a chat link from the qq value and opens it with ACTION_VIEW after
                        // dismissing the contact dialog.
                        final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                    }
                } else {
                    showToast("暂未设置联系QQ");
                }
                break;
            case R.id.tv_sousuo:
                // Opens goods search limited to this shop, passing TYPE 1, an empty KEYWORD and
                // this shopId.
                bundle = new Bundle();
                bundle.putString("TYPE", "1");
                bundle.putString("KEYWORD", "");
                bundle.putString("SHOPID", shopId);
                startBundleActivity(SearchGoodsActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds the share sheet: inflates its layout, routes its three clickable views to onClick,
     * and pins the window to the bottom at full width and content height.
     */
    private void initShareDialog() {
        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View inflate = View.inflate(mContext, R.layout.dialog_share, null);
        llWeixin = (LinearLayout) inflate.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = (LinearLayout) inflate.findViewById(R.id.ll_weixin_pengyouquan);
        ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        //将布局设置给Dialog
        shareDialog.setContentView(inflate);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Chooses unfollow or follow from the current guanzhu value. On success it flips guanzhu
     * locally instead of refetching the header.
     */
    private void guanzhu() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("shopId", shopId);
            if (guanzhu.equals("YES"))
                mRequest = HttpUtil.create(HttpIP.IP + "members/attention/cancelFollowShop", params);
            else
                mRequest = HttpUtil.create(HttpIP.IP + "members/attention/followShop", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        // Posts event code 8 on success. This activity's own subscriber handles
                        // only code 4, so it does not reload itself here.
                        EventBusUtil.sendEvent(new Event<>(8));
                        // "YES" becomes "NO", and anything else becomes "YES"; the button's text
                        // and background then follow the new value.
                        if (guanzhu.equals("YES"))
                            guanzhu = "NO";
                        else
                            guanzhu = "YES";
                        if (guanzhu.equals("YES")) {
                            tvGuanzhu.setText("已关注");
                            tvGuanzhu.setBackgroundResource(R.drawable.bg_red_13);
                        } else {
                            tvGuanzhu.setText("关注");
                            tvGuanzhu.setBackgroundResource(R.drawable.bg_guanzhu_13);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                    super.onFinally(jso, rspEncryptData, isFormat);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a confirm sheet with the phone number. Its single extra button, at position 0, opens
     * the dialer with the number filled in via ACTION_DIAL, which does not place the call by
     * itself.
     */
    private void call() {
        new AlertView("联系客服", phone, "取消", new String[]{"呼叫"}, null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }

            }
        }).show();
    }

    /**
     * Scans every installed package for the name in the check, ignoring case. Returns true on the
     * first match, and false when none match or the list is null.
     */
    public boolean isQQClientAvailable() {
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Greys all bottom-bar labels and restores the unselected icon on each of the three buttons.
     */
    private void resetBtn() {
        if (textViewList.size() > 0) {
            for (TextView txt : textViewList)
                txt.setTextColor(MyApp.getInstance().getResources().getColor(R.color.text_999));
        }
        ivFirst.setImageResource(R.mipmap.qbbb);
        ivTwo.setImageResource(R.mipmap.qbfl);
        ivThree.setImageResource(R.mipmap.lxkf);
    }

    /**
     * Same bottom-sheet setup as initShareDialog, with the phone and qq entries routed to onClick.
     */
    private void initKefuDialog() {
        kefuDialog = new Dialog(mContext, R.style.CustomDialog);
        View inflate = View.inflate(mContext, R.layout.dialog_kefu, null);
        tvPhone = (TextView) inflate.findViewById(R.id.tv_phone);
        tvQq = (TextView) inflate.findViewById(R.id.tv_qq);
        tvPhone.setOnClickListener(this);
        tvQq.setOnClickListener(this);

        //将布局设置给Dialog
        kefuDialog.setContentView(inflate);
        Window window = kefuDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Each feed row shows a post's time, text, like and comment counts, an image grid and a nested
     * comment list. The row handles likes in place and opens the shared comment dialog.
     */
    class MallAdapter extends CommonAdapter<YunShangQuanBean.ResultBean> {

        private List<YunShangQuanBean.ResultBean> mList = new ArrayList<>();
        private List<String> mPicList = new ArrayList<>();
        private Context mContext;
        private PingLunAdapter mAdapter;
        private List<YunShangQuanBean.ResultBean.ChildCommentsBean> mPingLunList = new ArrayList<>();//评论


        public MallAdapter(Context context, int layoutId, List<YunShangQuanBean.ResultBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(datas);
        }

        public void setData(List<YunShangQuanBean.ResultBean> mList) {
            this.mList = mList;
        }

        @Override
        protected void convert(final ViewHolder holder, final YunShangQuanBean.ResultBean dataBean, final int pos) {

            holder.setText(R.id.tv_time, "发布时间：" + dataBean.getCreateTime());
            holder.setText(R.id.tv_content, dataBean.getContent());
            holder.setText(R.id.tv_zan, String.valueOf(dataBean.getLikeNum()));
            holder.setText(R.id.tv_xiaoxi, String.valueOf(dataBean.getCommentNum()));
            // Tapping the comment count opens the dialog for a new comment on this post, unless it
            // is already showing. dyPos and dyId let pinglun add the result to this row.
            holder.setOnClickListener(R.id.tv_xiaoxi, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commentEditDialog != null) {
                        if (!commentEditDialog.isShowing()) {
                            dyPos = pos;
                            dyId = dataBean.getDynamicsId();
                            pinglunType = 1;
                            commentEditDialog.show();
                        }
                    }
                }
            });
            // Only the exact string "YES" shows the liked icon.
            if (dataBean.getIsLike().equals("YES")) {
                holder.setImageResource(R.id.iv_zan, R.mipmap.yizan2);
            } else {
                holder.setImageResource(R.id.iv_zan, R.mipmap.zan2);

            }
            // Rebuilt on every bind because rows are recycled; a post without images hides the
            // grid.
            mPicList = new ArrayList<>();
            mPicList.addAll(dataBean.getThumbList());
            NineGridView imgsCircle = holder.getView(R.id.nineGrid);
            if (mPicList.size() > 0) {
                initNineGridView(imgsCircle, mPicList);
                imgsCircle.setVisibility(View.VISIBLE);
            } else {
                imgsCircle.setVisibility(View.GONE);
            }

            RecyclerView rvPinglun = holder.getView(R.id.rv_pinglun);
            mPingLunList = new ArrayList<>();
            // Fewer than six comments are all shown. With six or more, only the first six appear,
            // plus a show-all link, until the post's showAll flag is set. A post with 9 comments
            // shows 6 and the link, then all 9 after the tap.
            if (dataBean.getChildComments().size() < 6) {
                mPingLunList.addAll(dataBean.getChildComments());
                holder.setVisible(R.id.rl_show_all_pinglun, false);
                holder.setVisible(R.id.tv_show_all_pinglun, false);
            } else {
                if (dataBean.isShowAll()) {
                    mPingLunList.addAll(dataBean.getChildComments());
                    holder.setVisible(R.id.rl_show_all_pinglun, false);
                    holder.setVisible(R.id.tv_show_all_pinglun, false);
                } else {
                    for (int i = 0; i < 6; i++) {
                        mPingLunList.add(dataBean.getChildComments().get(i));
                        holder.setVisible(R.id.rl_show_all_pinglun, true);
                        holder.setVisible(R.id.tv_show_all_pinglun, true);
                    }
                }
            }
            holder.setVisible(R.id.rv_pinglun, mPingLunList.size() > 0);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPinglun.setLayoutManager(linearLayoutManager);
            // A new comment adapter is created on each bind from the rows picked above.
            mAdapter = new PingLunAdapter(mContext, R.layout.item_yun_pinglun, mPingLunList);
            rvPinglun.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                // Only comments with isReply "YES" can be answered. position indexes the visible
                // rows, which are always the leading entries of getChildComments, so the same
                // index picks the same comment in the full list.
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder1, final int position) {
                    if (dataBean.getChildComments().get(position).getIsReply().equals("YES")) {
                        if (commentEditDialog != null) {
                            if (!commentEditDialog.isShowing()) {
                                // Stores the target and both positions. comment later writes the
                                // reply into mDongTaiList at dyPos and pinglunPos.
                                commentId = dataBean.getChildComments().get(position).getCommentId();
                                nickName = dataBean.getChildComments().get(position).getNikeName();
                                pinglunType = 2;
                                dyPos = pos;
                                pinglunPos = position;
                                commentEditDialog.show();
                            }
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            holder.setOnClickListener(R.id.tv_show_all_pinglun, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the flag on the bean itself, so it survives later rebinds, then rebinds
                    // only this row. convert takes no payload, so the payload string has no effect
                    // on what is drawn.
                    dataBean.setShowAll(true);
                    mallAdapter.setData(mList);
                    mallAdapter.notifyItemChanged(pos, "123");
                }
            });

            holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same login check as the follow button.
                    if (TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN))
                            || PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) != 1) {
                        startActivity(LoginActivity.class);
                    } else {
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("dyId", dataBean.getDynamicsId());
                            // Chooses unlike or like from the bean's current isLike, then updates
                            // only this row's views on success.
                            if (dataBean.getIsLike().equals("YES")) {
                                mRequest = HttpUtil.create(HttpIP.IP + "members/cancelDynamicsLike", params);
                            } else {
                                mRequest = HttpUtil.create(HttpIP.IP + "members/DynamicsLike", params);
                            }
                            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                                @Override
                                public void doWork(EmptyBean bean) {
                                    try {
                                        // The response result carries the new like count. A value
                                        // that is not a number throws, the catch swallows it, and
                                        // neither the count nor the icon changes.
                                        dataBean.setLikeNum(Integer.valueOf(bean.getResult()));
                                        holder.setText(R.id.tv_zan, String.valueOf(dataBean.getLikeNum()));
                                        // Flips isLike on the bean too, so a later rebind shows
                                        // the same state as the views set here.
                                        if (dataBean.getIsLike().equals("YES")) {
                                            dataBean.setIsLike("NO");
                                            holder.setImageResource(R.id.iv_zan, R.mipmap.zan2);
                                        } else {
                                            dataBean.setIsLike("YES");
                                            holder.setImageResource(R.id.iv_zan, R.mipmap.yizan2);
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                                    super.onFinally(jso, rspEncryptData, isFormat);
                                }
                            }, true, false);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        /**
         * Uses each URL as both the thumbnail and the full-size image of the tappable preview
         * grid.
         */
        private void initNineGridView(NineGridView imgsCircle, List<String> imgaList) {
            LogUtils.e("imgaList:" + imgaList.toString());
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if (imgaList != null) {
                for (String url : imgaList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
            }
            imgsCircle.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        }
    }

    // 评论Adapter
    class PingLunAdapter extends CommonAdapter<YunShangQuanBean.ResultBean.ChildCommentsBean> {

        private List<YunShangQuanBean.ResultBean.ChildCommentsBean> mList = new ArrayList<>();
        private Context mContext;

        public PingLunAdapter(Context context, int layoutId, List<YunShangQuanBean.ResultBean.ChildCommentsBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(datas);
        }

        public void setData(List<YunShangQuanBean.ResultBean.ChildCommentsBean> mList) {
            this.mList = mList;
        }


        @Override
        protected void convert(ViewHolder holder, YunShangQuanBean.ResultBean.ChildCommentsBean dataBean, int pos) {
            // Renders "nickname : content" with the nickname bold and coloured. For nickname Ann
            // and content hi the text is "Ann : hi", and the span covers 0 to 3.
            TextView tvPinglun = holder.getView(R.id.tv_pinglun);
            tvPinglun.setText(getOneDataText(dataBean.getNikeName() + " : " + dataBean.getContent(), 0, dataBean.getNikeName().length()));
            // The reply line is shown only when replyStatus is "YES". Its text starts with the
            // current user's stored NICK_NAME.
            holder.setVisible(R.id.tv_huifu, dataBean.getReplyStatus().equals("YES"));
            TextView tvHuifu = holder.getView(R.id.tv_huifu);
            // Span bounds: the stored nickname covers 0 to n, the two characters of 回复 are
            // skipped, and the commenter's name covers n+2 to n+2+m. With NICK_NAME Tom and
            // commenter Ann the text is "Tom回复Ann : ok", with spans 0 to 3 and 5 to 8.
            tvHuifu.setText(getTwoDataText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME) + "回复" + dataBean.getNikeName() + " : " + dataBean.getReplyContent(),
                    0, PreferencesUtils.getString(mContext, SpParam.NICK_NAME).length(),
                    PreferencesUtils.getString(mContext, SpParam.NICK_NAME).length() + 2,
                    PreferencesUtils.getString(mContext, SpParam.NICK_NAME).length() + 2 + dataBean.getNikeName().length()));
        }
    }

    /**
     * start..end must satisfy 0 ≤ start ≤ end ≤ data.length(), or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableString getOneDataText(String data, int start, int end) {
        SpannableString builder = new SpannableString(data);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pinglun)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置粗体
        return builder;
    }

    /**
     * Applies the same colour and bold pair as getOneDataText to two ranges. Each range needs its
     * own span objects, because setting one span instance again moves it rather than adding a
     * second range.
     */
    private SpannableString getTwoDataText(String content, int ss, int es, int ss2, int es2) {
        SpannableString builder = new SpannableString(content);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.pinglun));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.pinglun));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(colorSpan1, ss, es, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色
        builder.setSpan(styleSpan, ss, es, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置粗体

        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
        builder.setSpan(colorSpan2, ss2, es2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色
        builder.setSpan(styleSpan2, ss2, es2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置粗体
        return builder;
    }


    /**
     * Posts a new comment on dyId. On success it clears the dialog text, appends the returned
     * comment to the post at dyPos, and rebinds the whole feed.
     */
    private void pinglun(final String content) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("content", content);
            params.put("dyId", dyId);
            mRequest = HttpUtil.create(HttpIP.IP + "members/dynamics/commentDynamics", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PingLunDongTaiBean>(mContext, true, PingLunDongTaiBean.class) {
                @Override
                public void doWork(PingLunDongTaiBean bean) {
                    try {
                        commentEditDialog.clearContent();
                        YunShangQuanBean.ResultBean.ChildCommentsBean dataBean = new YunShangQuanBean.ResultBean.ChildCommentsBean();
                        dataBean.setCommentId(bean.getResult().getCommentId());
                        dataBean.setMemberId(bean.getResult().getMemberId());
                        dataBean.setNikeName(bean.getResult().getNikeName());
                        dataBean.setContent(bean.getResult().getContent());
                        dataBean.setCommentTime(bean.getResult().getCommentTime());
                        dataBean.setIsReply(bean.getResult().getIsReply());
                        dataBean.setReplyStatus(bean.getResult().getReplyStatus());
                        dataBean.setReplyContent(bean.getResult().getReplyContent());
                        mDongTaiList.get(dyPos).getChildComments().add(dataBean);
                        // The count is recomputed from the list size rather than incremented: 4
                        // comments plus this one gives 5.
                        mDongTaiList.get(dyPos).setCommentNum(mDongTaiList.get(dyPos).getChildComments().size());
                        mallAdapter.setData(mDongTaiList);
                        mallAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                    super.onFinally(jso, rspEncryptData, isFormat);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Replies to commentId. On success it copies the reply fields from the response onto the
     * comment at dyPos and pinglunPos instead of adding a new row.
     */
    private void comment(final String content) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("content", content);
            params.put("commentId", commentId);
            mRequest = HttpUtil.create(HttpIP.IP + "members/replayCommentDynamics", params);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PingLunDongTaiBean>(mContext, true, PingLunDongTaiBean.class) {
                @Override
                public void doWork(PingLunDongTaiBean bean) {
                    try {
                        commentEditDialog.clearContent();
                        // Overwrites the comment's nickname with the one the response returns,
                        // along with the reply text and both reply flags, so the reply line shows
                        // on the next bind.
                        mDongTaiList.get(dyPos).getChildComments().get(pinglunPos).setNikeName(bean.getResult().getNikeName());
                        mDongTaiList.get(dyPos).getChildComments().get(pinglunPos).setReplyContent(bean.getResult().getReplyContent());
                        mDongTaiList.get(dyPos).getChildComments().get(pinglunPos).setIsReply(bean.getResult().getIsReply());
                        mDongTaiList.get(dyPos).getChildComments().get(pinglunPos).setReplyStatus(bean.getResult().getReplyStatus());
                        mallAdapter.setData(mDongTaiList);
                        mallAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jso, String rspEncryptData, boolean isFormat) {
                    super.onFinally(jso, rspEncryptData, isFormat);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
