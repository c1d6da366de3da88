/*
 * Builds the shop's home screen from one request to the members/index endpoint, which fills the
 * banner, the scrolling notice strip, the live-stream cards, the column blocks and the
 * recommended-goods grid. The parsed result is kept in homeBean so later taps can read links and
 * room ids from it. initView binds the views, prepares the two RecyclerViews and sends every
 * clickable view to onClick. initData then starts the first load and, for a logged-in user,
 * fetches an IM sign that is written to preferences. Pull-to-refresh and an EventBus event with
 * code 4 repeat the same load.
 */
package com.mall.mallshop.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frankfancode.marqueeview.MarqueeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseFragment;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.GetImSignBean;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.bean.HomeBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.live.LiveListActivity;
import com.mall.mallshop.ui.activity.live.TCCameraAnchorActivity;
import com.mall.mallshop.ui.activity.live.TCPlayBackActivity;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.ui.activity.mall.DuanWuActivity;
import com.mall.mallshop.ui.activity.mall.HaoWuActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.mall.SearchGoodsActivity;
import com.mall.mallshop.ui.activity.mall.ShengZhuanActivity;
import com.mall.mallshop.ui.activity.mall.Six18Activity;
import com.mall.mallshop.ui.activity.mall.TypeGoodsActivity;
import com.mall.mallshop.ui.activity.mall.YunTaoCanActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.adapter.HomeTuiJianAdapter;
import com.mall.mallshop.ui.adapter.MultiGridRecycleAdapter1;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.ui.views.GlideImageLoader;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fields hold the bound views, the list behind each adapter and the last parsed result. The
 * lists are created once in initView and refilled in place on each load, so adapters and click
 * listeners keep pointing at the same instances.
 */
public class HomeFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView nsv;
    private Banner banner;
    private ImageView ivKefu;
    private LinearLayout llSearch;
    private TextView tvSearchContent;
    private ImageView ivShare;
    private LinearLayout llZhibo, llSix18, llMeishi, llJiadian, llNvzhuang, llWanju, llHaowu, llMeirong, llHaoshengzhuan, llYuntaocan, llYunfuwu;
    private MarqueeView marqueeView;
    /**
     * Replaced by a fresh adapter on every load in initNewOrder, so it never outlives one
     * response.
     */
    private MarqueeAdapter marqueeAdapter;

    /**
     * Shared scratch field that getLiveInfo assigns before starting either the anchor or the
     * playback screen.
     */
    private Intent intent;

    private LinearLayout llLive, llHomeLive;
    private RelativeLayout rlPlatformLive, rlHomeLive1, rlHomeLive2;
    private RoundedImageView ivPlatformPic, ivHomePic1, ivHomePic2;
    private TextView tvPlatformIsClose, tvPlatformLooks, tvPlatformTitle, tvHomeTitle1, tvHomeTitle2, tvHomeIsClose1, tvHomeLooks1, tvHomeIsClose2, tvHomeLooks2;
    private CircleImageView civPlatformHead, civHomeHead1, civHomeHead2;
    private ImageView ivPlatformIsDaihuo, ivHomeIsDaihuo1, ivHomeIsDaihuo2;

    private RecyclerView rvInfo;
    /**
     * Backs the column-block list; getHomeInfo wraps it in a new MultiGridRecycleAdapter1 each
     * time data arrives.
     */
    private List<HomeBean.ResultBean.IndexBlockBean> mList;
    private MultiGridRecycleAdapter1 homeAdapter;

    private RelativeLayout rlWntj;
    private RecyclerView rvTuijian;
    /**
     * Shared with homeTuiJianAdapter, and read by position in its click listener, so both must see
     * the same refilled list.
     */
    private List<HomeBean.ResultBean.RecommendGoodsBean> tuijianList;
    private HomeTuiJianAdapter homeTuiJianAdapter;

    private ImageView ivDingbu;

    /**
     * Notices from the last load; the marquee receives a copy of this list, not the list itself.
     */
    private List<HomeBean.ResultBean.NoticeListBean> newsList;

    /**
     * Stays null until a load succeeds. onClick checks it only for the service and cloud tiles;
     * the live cards can only be tapped after showHomeLive has made them visible from this data.
     */
    private HomeBean.ResultBean homeBean;

    private List<HomeBean.ResultBean.FocusSlidePicsBean> bannerList;
    /**
     * Scratch Bundle rebuilt right before each activity start, so extras from one tap never carry
     * into the next.
     */
    private Bundle bundle;

    //    分享
    private Dialog shareDialog;
    /**
     * Views inside the share dialog. They stay null until initShareDialog runs on the first share
     * tap, and their clicks come back through this fragment's onClick.
     */
    private LinearLayout llWeixin, llWeixinPengyouquan;
    private ImageView ivClose;

    /**
     * Base address for notice pages, taken from the customer section of each load. The marquee
     * click reads it at tap time and appends ?archiveId= to it.
     */
    private String archiveUrl;

    /**
     * Runs before initData. Every list used by the load callback is created here, so this must
     * finish before getHomeInfo can deliver a response.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        nsv = view.findViewById(R.id.nsv);
        banner = view.findViewById(R.id.banner);
        ivKefu = view.findViewById(R.id.iv_kefu);
        llSearch = view.findViewById(R.id.ll_search);
        tvSearchContent = view.findViewById(R.id.tv_search_content);
        ivShare = view.findViewById(R.id.iv_share);
        llZhibo = view.findViewById(R.id.ll_zhibo);
        llSix18 = view.findViewById(R.id.ll_six18);
        llMeishi = view.findViewById(R.id.ll_meishi);
        llJiadian = view.findViewById(R.id.ll_jiadian);
        llNvzhuang = view.findViewById(R.id.ll_nvzhuang);
        llWanju = view.findViewById(R.id.ll_wanju);
        llHaowu = view.findViewById(R.id.ll_haowu);
        llMeirong = view.findViewById(R.id.ll_meirong);
        llHaoshengzhuan = view.findViewById(R.id.ll_haoshengzhuan);
        llYuntaocan = view.findViewById(R.id.ll_yuntaocan);
        llYunfuwu = view.findViewById(R.id.ll_yunfuwu);
        marqueeView = view.findViewById(R.id.marqueeView);

        llLive = view.findViewById(R.id.ll_live);

        rlPlatformLive = view.findViewById(R.id.rl_platform_live);
        ivPlatformPic = view.findViewById(R.id.iv_platform_pic);
        tvPlatformIsClose = view.findViewById(R.id.tv_platform_is_close);
        tvPlatformLooks = view.findViewById(R.id.tv_platform_looks);
        civPlatformHead = view.findViewById(R.id.civ_platform_head);
        tvPlatformTitle = view.findViewById(R.id.tv_platform_title);
        ivPlatformIsDaihuo = view.findViewById(R.id.iv_platform_is_daihuo);

        llHomeLive = view.findViewById(R.id.ll_home_live);

        rlHomeLive1 = view.findViewById(R.id.rl_home_live1);
        ivHomePic1 = view.findViewById(R.id.iv_home_pic1);
        tvHomeIsClose1 = view.findViewById(R.id.tv_home_is_close1);
        tvHomeLooks1 = view.findViewById(R.id.tv_home_looks1);
        civHomeHead1 = view.findViewById(R.id.civ_home_head1);
        tvHomeTitle1 = view.findViewById(R.id.tv_home_title1);
        ivHomeIsDaihuo1 = view.findViewById(R.id.iv_home_is_daihuo1);
        rlHomeLive2 = view.findViewById(R.id.rl_home_live2);
        ivHomePic2 = view.findViewById(R.id.iv_home_pic2);
        tvHomeIsClose2 = view.findViewById(R.id.tv_home_is_close2);
        tvHomeLooks2 = view.findViewById(R.id.tv_home_looks2);
        civHomeHead2 = view.findViewById(R.id.civ_home_head2);
        tvHomeTitle2 = view.findViewById(R.id.tv_home_title2);
        ivHomeIsDaihuo2 = view.findViewById(R.id.iv_home_is_daihuo2);
        rvInfo = view.findViewById(R.id.rv_info);
        rlWntj = view.findViewById(R.id.rl_wntj);
        rvTuijian = view.findViewById(R.id.rv_tuijian);
        ivDingbu = view.findViewById(R.id.iv_dingbu);

//        轮播图
        bannerList = new ArrayList<>();
        newsList = new ArrayList<>();
        mList = new ArrayList<>();

        // A one-column grid acts as a plain vertical list. Its adapter is attached later, once per
        // response, in getHomeInfo.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);


//        推荐商品
        tuijianList = new ArrayList<>();
        // Two columns for the recommended goods. Unlike the column blocks, this adapter is created
        // once here and only notified on each reload.
        GridLayoutManager layoutManager1 = new GridLayoutManager(mContext, 2);
        layoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        rvTuijian.setLayoutManager(layoutManager1);
        homeTuiJianAdapter = new HomeTuiJianAdapter(mContext, R.layout.item_home_tuijian, tuijianList);
        rvTuijian.setAdapter(homeTuiJianAdapter);
        homeTuiJianAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes tuijianList directly, which is the same list the adapter
                // was given.
                bundle = new Bundle();
                bundle.putString("ID", tuijianList.get(position).getGoodsId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Configures only the refresh header and listener; nothing is loaded here.
        setPullRefresher();

        // Every one of these views dispatches to this fragment's onClick, which tells them apart
        // by view id.
        ivKefu.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llZhibo.setOnClickListener(this);
        llSix18.setOnClickListener(this);
        llMeishi.setOnClickListener(this);
        llJiadian.setOnClickListener(this);
        llNvzhuang.setOnClickListener(this);
        llWanju.setOnClickListener(this);
        llHaowu.setOnClickListener(this);
        llMeirong.setOnClickListener(this);
        llHaoshengzhuan.setOnClickListener(this);
        llYuntaocan.setOnClickListener(this);
        llYunfuwu.setOnClickListener(this);

        rlPlatformLive.setOnClickListener(this);
        rlHomeLive1.setOnClickListener(this);
        rlHomeLive2.setOnClickListener(this);

        ivDingbu.setOnClickListener(this);
    }

    //    下拉刷新
    private void setPullRefresher() {
        // ClassicsHeader supplies the stock pull-down header UI from the SmartRefreshLayout
        // library.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //                刷新
                getHomeInfo();
                // finishRefresh is called as soon as getHomeInfo has queued the request, so the
                // header closes without waiting for the response to come back.
                refreshlayout.finishRefresh();//传入false表示刷新失败
            }
        });
    }


    @Override
    public void initData() {
        // The home load runs for every user. When no token is stored, the Authentication header
        // simply carries whatever the preferences lookup returned.
        getHomeInfo();

        // Logged in means a non-empty stored token and IS_LOGIN equal to 1. onClick applies the
        // same two-part test before sharing, opening the cloud tile or entering a live room.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) &&
                PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
            getSignBean();
        }
    }

    /**
     * Builds a new adapter over a copy of newsList. setData appends to the list it receives, so
     * the copy keeps those appended entries out of newsList, and the next load starts from the
     * server's list.
     */
    private void initNewOrder() {
        marqueeAdapter = new MarqueeAdapter(mContext);
        List<HomeBean.ResultBean.NoticeListBean> datas = new ArrayList<>(newsList);
        // Three is the number of notices shown at once. For example, 5 notices with a count of 3
        // become 8 entries, because the first 3 are appended after the last one. With 3 or fewer
        // notices nothing is appended.
        marqueeAdapter.setData(datas, 3);
        marqueeView.setAdapter(marqueeAdapter);
        marqueeView.startScroll();//启动滚动
    }

    /**
     * RecyclerView adapter handed to MarqueeView. Each row shows one notice title and opens that
     * notice's web page when tapped.
     */
    class MarqueeAdapter extends RecyclerView.Adapter<MarqueeAdapter.ViewHolder> {
        private List<HomeBean.ResultBean.NoticeListBean> marqueeEntities;
        private Activity activity;

        public MarqueeAdapter(Activity mActivity) {
            this.activity = mActivity;
        }

        /**
         * Keeps the given list itself as its data and appends to it in place, so the caller must
         * pass a list it does not reuse.
         */
        public void setData(List<HomeBean.ResultBean.NoticeListBean> datas, int displayCnt) {
            marqueeEntities = datas;
            if (datas.size() % displayCnt > 0) {
                for (int i = 0; i >= displayCnt; i++) {
                    marqueeEntities.remove(datas.size() - 1);
                }
            }
            // 把开头的几条追加到末尾，以便循环滚动
            if (datas.size() > displayCnt) {
                // datas.size() is read again after each add, so every entry lands at the current
                // end while i still walks the original head. For example, n0 n1 n2 n3 n4 becomes
                // n0 n1 n2 n3 n4 n0 n1 n2.
                for (int i = 0; i < displayCnt; i++) {
                    marqueeEntities.add(datas.size(), datas.get(i));
                }
            }
        }

        //创建视图
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yunfu_news, null);
            return new ViewHolder(view);
        }

        //对视图中数据的复用
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The position indexes the padded list, so the appended copies show the same titles
            // and open the same pages as the first notices.
            HomeBean.ResultBean.NoticeListBean notice = marqueeEntities.get(position);

            holder.tvMarqueeXuqiu.setText(notice.getArchiveTitle());

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "星河快报");
                    // Built when the row is tapped, not when it is bound. It uses the archiveUrl
                    // from the most recent load together with this notice's archive id.
                    bundle.putString("URL", archiveUrl + "?archiveId=" + notice.getArchiveId());
                    startBundleActivity(WebUrlActivity.class, bundle);
                }
            });

        }

        //返回长度
        @Override
        public int getItemCount() {
            // Returns 0 before setData has been called, while the list is still null.
            return marqueeEntities == null || marqueeEntities.size() == 0 ? 0 : marqueeEntities.size();
        }

        /**
         * Caches the root row and the title view from item_yunfu_news so each bind avoids repeated
         * findViewById calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvMarqueeXuqiu;
            private LinearLayout rootView;

            public ViewHolder(View view) {
                super(view);
                rootView = view.findViewById(R.id.root_view);
                tvMarqueeXuqiu = (TextView) view.findViewById(R.id.tv_marquee_xuqiu);
            }
        }
    }


    /**
     * Queues the home request with the stored token in an Authentication header. The page sections
     * change only inside doWork, the callback for the parsed HomeBean. It is called from initData,
     * pull-to-refresh and the code-4 event.
     */
    private void getHomeInfo() {
        // Each list is emptied inside doWork just before it is refilled, so a reload or refresh
        // never appends onto the previous page's items.
        try {
            Map<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/index", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HomeBean>(mContext, true, HomeBean.class) {
                @Override
                public void doWork(HomeBean bean) {
                    // An exception at any step ends doWork at that point. Sections later in this
                    // order keep whatever the previous load put there.
                    try {
                        homeBean = bean.getResult();

                        // Saved before the notices are bound, because the marquee's click handler
                        // builds its links from this value.
                        archiveUrl = homeBean.getCustomerVO().getArchiveUrl();

//                        轮播图
                        bannerList.clear();
                        bannerList.addAll(homeBean.getFocusSlidePics());
                        // banner() reads bannerList, so the list has to be refilled before it is
                        // called.
                        banner();

//                        公告
                        if (newsList.size() > 0) {
                            newsList.clear();
                        }
                        newsList.addAll(homeBean.getNoticeList());
                        // Rebuilds the marquee from the fresh newsList and restarts its scrolling.
                        initNewOrder();

//                        直播
                        showHomeLive();
//                        栏目
                        mList.clear();
                        mList.addAll(homeBean.getIndexBlock());
                        // A new adapter is made on every load over the same mList instance.
                        homeAdapter = new MultiGridRecycleAdapter1(mContext, mList);
                        rvInfo.setAdapter(homeAdapter);

//                        推荐商品
                        tuijianList.clear();
                        tuijianList.addAll(homeBean.getRecommendGoods());
                        // The recommended-goods header is shown only when at least one item came
                        // back.
                        if (tuijianList.size() < 1) {
                            rlWntj.setVisibility(View.GONE);
                        } else {
                            rlWntj.setVisibility(View.VISIBLE);
                        }
                        // The adapter gets the same list it already holds, then redraws the whole
                        // grid.
                        homeTuiJianAdapter.setData(tuijianList);
                        homeTuiJianAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFinally(JSONObject jo, String i, boolean isOnCall) {
                    super.onFinally(jo, i, isOnCall);
                }

            }, true, true);
        } catch (Exception e) {
        }

    }

    /**
     * The live block is hidden only when both the platform list and the streamer list are empty.
     * The platform card shows just the first platform entry. The streamer row shows the first
     * entry, and also the second when there are two or more; any further entries are not shown. On
     * every card, isClose "0" gives the live label and any other value gives the playback label
     * with a different background. An Is_goods value of exactly "1" shows the goods badge.
     */
    private void showHomeLive() {
//        平台直播
        if (homeBean.getPlatFormAv().size() == 0
                && homeBean.getAvList().size() == 0) {
            llLive.setVisibility(View.GONE);
        } else {
            llLive.setVisibility(View.VISIBLE);
            if (homeBean.getPlatFormAv().size() == 0) {
                rlPlatformLive.setVisibility(View.GONE);
            } else {
                rlPlatformLive.setVisibility(View.VISIBLE);
                // Only index 0 is used, even if the server returns several platform streams.
                HomeBean.ResultBean.PlatFormAvBean platFormAvBean = homeBean.getPlatFormAv().get(0);
                GlideUtils.loadImageView(mContext, platFormAvBean.getThumb(), ivPlatformPic);
                // 0：已开播
                if (platFormAvBean.getIsClose().equals("0")) {
                    tvPlatformIsClose.setText("正在直播");
                    tvPlatformIsClose.setBackgroundResource(R.drawable.bg_f13232_11);
                    tvPlatformIsClose.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    tvPlatformIsClose.setText("回放");
                    tvPlatformIsClose.setBackgroundResource(R.drawable.bg_339aef_11);
                    tvPlatformIsClose.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                tvPlatformLooks.setText(platFormAvBean.getViews() + "观看");
                GlideUtils.loadImageView(mContext, platFormAvBean.getAnchor().getUserPhoto(), civPlatformHead);
                tvPlatformTitle.setText(platFormAvBean.getAnchor().getNickname());

                // Any value other than the exact string "1" hides the badge.
                ivPlatformIsDaihuo.setVisibility(platFormAvBean.getIs_goods().equals("1") ? View.VISIBLE : View.GONE);
            }
//        主播直播
            if (homeBean.getAvList().size() == 0) {
                llHomeLive.setVisibility(View.GONE);
            } else {
                llHomeLive.setVisibility(View.VISIBLE);
                List<HomeBean.ResultBean.AvListBean> avList = homeBean.getAvList();
                GlideUtils.loadImageView(mContext, avList.get(0).getThumb(), ivHomePic1);
                if (avList.get(0).getIsClose().equals("0")) {
                    tvHomeIsClose1.setText("正在直播");
                    tvHomeIsClose1.setBackgroundResource(R.drawable.bg_f13232_11);
                    tvHomeIsClose1.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    tvHomeIsClose1.setText("回放");
                    tvHomeIsClose1.setBackgroundResource(R.drawable.bg_339aef_11);
                    tvHomeIsClose1.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                tvHomeLooks1.setText(avList.get(0).getViews() + "观看");
                GlideUtils.loadImageView(mContext, avList.get(0).getAnchor().getUserPhoto(), civHomeHead1);
                tvHomeTitle1.setText(avList.get(0).getAnchor().getNickname());

                ivHomeIsDaihuo1.setVisibility(avList.get(0).getIs_goods().equals("1") ? View.VISIBLE : View.GONE);

                // With exactly one streamer the second card is hidden. rlHomeLive2 can only be
                // tapped while it is visible, and onClick then reads index 1.
                if (avList.size() == 1) {
                    rlHomeLive2.setVisibility(View.GONE);
                } else {
                    rlHomeLive2.setVisibility(View.VISIBLE);
                    GlideUtils.loadImageView(mContext, avList.get(1).getThumb(), ivHomePic2);
                    if (avList.get(1).getIsClose().equals("0")) {
                        tvHomeIsClose2.setText("正在直播");
                        tvHomeIsClose2.setBackgroundResource(R.drawable.bg_f13232_11);
                        tvHomeIsClose2.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        tvHomeIsClose2.setText("回放");
                        tvHomeIsClose2.setBackgroundResource(R.drawable.bg_339aef_11);
                        tvHomeIsClose2.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                    tvHomeLooks2.setText(avList.get(1).getViews() + "观看");
                    GlideUtils.loadImageView(mContext, avList.get(1).getAnchor().getUserPhoto(), civHomeHead2);
                    tvHomeTitle2.setText(avList.get(1).getAnchor().getNickname());

                    ivHomeIsDaihuo2.setVisibility(avList.get(1).getIs_goods().equals("1") ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Runs only from initData and only for a logged-in user. It writes the result's sign and
     * identifier into preferences; nothing else in this fragment reads them.
     */
    private void getSignBean() {
        try {
            Map<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/im/generateIdentifier", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetImSignBean>(mContext, true, GetImSignBean.class) {


                @Override
                public void doWork(GetImSignBean bean) {
                    try {
                        // Both values are stored from the same response. If result is missing, the
                        // exception is caught here and neither value is written.
                        PreferencesUtils.putString(mContext, SpParam.TENCENT_SIGN, bean.getResult().getSign());
                        PreferencesUtils.putString(mContext, SpParam.MEMBER_ID, bean.getResult().getIdentifier());
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String i, boolean isOnCall) {
                    super.onFinally(jo, i, isOnCall);
                }

            }, true, false);
        } catch (Exception e) {
        }

    }

    /**
     * Collects thumb URLs in bannerList order, so a click position maps straight back to the
     * matching banner entry.
     */
    private void banner() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            list.add(bannerList.get(i).getThumb());
        }
        // Each slide stays for 3500 ms with autoplay, and one neighbouring page is kept offscreen.
        banner.setImages(list)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(3500)
                .setOffscreenPageLimit(1)
                .isAutoPlay(true)
                .start();
        // A new listener replaces the old one on each load. It reads bannerList at click time, so
        // it always matches the images just set.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Switches on the entry's action string. Only these five values do anything; any
                // other value leaves the tap with no effect.
                switch (bannerList.get(position).getActionType()) {
                    case "LINK":
                        bundle = new Bundle();
                        bundle.putString("TITLE", "网页");
                        bundle.putString("URL", bannerList.get(position).getLink());
                        startBundleActivity(WebUrlActivity.class, bundle);
                        break;
                    case "GOODS_DETAIL":
                        bundle = new Bundle();
                        bundle.putString("ID", bannerList.get(position).getGoodsId());
                        startBundleActivity(MallInfoActivity.class, bundle);
                        break;
                    case "SHOP_INDEX":
                        bundle = new Bundle();
                        bundle.putString("SHOP_ID", bannerList.get(position).getShopId());
                        startBundleActivity(ShopActivity.class, bundle);
                        break;
                    case "GOODS_CAT":
                        bundle = new Bundle();
                        bundle.putString("ID", bannerList.get(position).getCategoryId());
                        // The category screen receives this fixed title whatever category id the
                        // banner carries.
                        bundle.putString("KEYWORD", "美食频道");
                        startBundleActivity(TypeGoodsActivity.class, bundle);
                        break;
                    case "KEYWORD":
                        bundle = new Bundle();
                        bundle.putString("TYPE", "0");
                        bundle.putString("KEYWORD", bannerList.get(position).getKeyword());
                        startBundleActivity(SearchGoodsActivity.class, bundle);
                        break;
                }

            }
        });
    }

    /**
     * Handles the home screen's clickable views and the three buttons inside the share dialog,
     * which initShareDialog also points at this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_kefu:
                // Before the first successful load there is no service address, so the tap is
                // ignored.
                if (homeBean == null) {
                    break;
                }
                bundle = new Bundle();
                bundle.putString("TITLE", "联系客服");
                bundle.putString("URL", homeBean.getCustomerVO().getCustomerServiceVO().getWebTalk());
                startBundleActivity(WebUrlActivity.class, bundle);
                break;
            case R.id.ll_search:
                bundle = new Bundle();
                bundle.putString("TYPE", "0");
                // The search screen opens with TYPE "0" and an empty keyword, the same TYPE the
                // KEYWORD banner sends.
                bundle.putString("KEYWORD", "");
                startBundleActivity(SearchGoodsActivity.class, bundle);
                break;
            case R.id.iv_share:
                // Users who are not logged in are sent to LoginActivity instead of seeing the
                // share sheet.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) &&
                        PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // The dialog is built on the first share tap and reused after that.
                    if (shareDialog == null) {
                        initShareDialog();
                    }
                    shareDialog.show();

                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_zhibo:
                startActivity(LiveListActivity.class);
                break;
            case R.id.ll_six18:
                startActivity(Six18Activity.class);
                break;
            case R.id.ll_meishi:
                startActivity(DuanWuActivity.class);
                break;
            case R.id.ll_jiadian:
                bundle = new Bundle();
                // Each category tile passes a hard-coded category id together with the title shown
                // on the category screen.
                bundle.putString("ID", "428");
                bundle.putString("KEYWORD", "数码家电");
                startBundleActivity(TypeGoodsActivity.class, bundle);
                break;
            case R.id.ll_nvzhuang:
                bundle = new Bundle();
                bundle.putString("ID", "422");
                bundle.putString("KEYWORD", "精品女装");
                startBundleActivity(TypeGoodsActivity.class, bundle);
                break;
            case R.id.ll_wanju:
                bundle = new Bundle();
                bundle.putString("ID", "415");
                bundle.putString("KEYWORD", "童装玩具");
                startBundleActivity(TypeGoodsActivity.class, bundle);
                break;
            case R.id.ll_haowu:
                startActivity(HaoWuActivity.class);
                break;
            case R.id.ll_meirong:
                bundle = new Bundle();
                bundle.putString("ID", "425");
                bundle.putString("KEYWORD", "美容化妆");
                startBundleActivity(TypeGoodsActivity.class, bundle);
                break;
            case R.id.ll_haoshengzhuan:
                startActivity(ShengZhuanActivity.class);
                break;
            case R.id.ll_yuntaocan:
                startActivity(YunTaoCanActivity.class);
                break;
            case R.id.ll_yunfuwu:
                // A missing home result or an empty cloud address shows a toast and returns
                // without any login check.
                if (homeBean == null || TextUtils.isEmpty(homeBean.getCustomerVO().getCloudUrl())) {
                    showToast("暂不支持");
                    return;
                }
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) &&
                        PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    bundle = new Bundle();
                    bundle.putString("TITLE", "云服务点");
                    // The token is sent as the token query parameter on the cloud page URL.
                    bundle.putString("URL", homeBean.getCustomerVO().getCloudUrl() + "?token=" + PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                    startBundleActivity(WebUrlActivity.class, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.rl_platform_live:
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) &&
                        PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // isClose "0" enters the live room through getLiveInfo; any other value asks
                    // getPlayInfo for the recording.
                    if (homeBean.getPlatFormAv().get(0).getIsClose().equals("0")) {
                        getLiveInfo(homeBean.getPlatFormAv().get(0).getRoom_id());
                    } else {
                        getPlayInfo(homeBean.getPlatFormAv().get(0).getRoom_id());
                    }
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.rl_home_live1:
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) &&
                        PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (homeBean.getAvList().get(0).getIsClose().equals("0")) {
                        getLiveInfo(homeBean.getAvList().get(0).getRoom_id());
                    } else {
                        getPlayInfo(homeBean.getAvList().get(0).getRoom_id());
                    }
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.rl_home_live2:
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) &&
                        PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // Reached only when the second streamer card is visible, which requires at
                    // least two streamer entries.
                    if (homeBean.getAvList().get(1).getIsClose().equals("0")) {
                        getLiveInfo(homeBean.getAvList().get(1).getRoom_id());
                    } else {
                        getPlayInfo(homeBean.getAvList().get(1).getRoom_id());
                    }
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.iv_dingbu:
                // Posting defers the jump until the view has processed its pending work.
                // fullScroll with FOCUS_UP then moves to the top of the scroll view.
                nsv.post(new Runnable() {
                    @Override
                    public void run() {
                        nsv.fullScroll(View.FOCUS_UP);
                    }
                });
                break;
            case R.id.ll_weixin:
//                微信
                shareDialog.dismiss();
                if (homeBean != null && homeBean.getShareVO() != null) {
                    ShareUtils.wxShareUrl(MyApp.getInstance(), homeBean.getShareVO().getTargetUrl(),
                            homeBean.getShareVO().getShareTitle(),
                            homeBean.getShareVO().getShareDesc(), 0);
                }
                break;
            case R.id.ll_weixin_pengyouquan:
//                朋友圈
                shareDialog.dismiss();
                if (homeBean != null && homeBean.getShareVO() != null) {
                    // Same share data as the previous case, with 1 as the final argument.
                    ShareUtils.wxShareUrl(MyApp.getInstance(), homeBean.getShareVO().getTargetUrl(),
                            homeBean.getShareVO().getShareTitle(),
                            homeBean.getShareVO().getShareDesc(), 1);
                }
                break;
            // Closes the sheet only if it is currently showing.
            case R.id.iv_close:
//                关闭
                if (shareDialog.isShowing())
                    shareDialog.dismiss();
                break;
        }
    }

    //    获取直播间信息
    private void getLiveInfo(String roomId) {
        // Asks members/av/intoAvRoom about the room and opens a screen based on the member type in
        // the reply. Unlike the home request, this one is built with HttpUtil.createHeader and
        // adds no header here.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("room_id", roomId);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/intoAvRoom", map);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true, GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean bean) {
                    // An empty group id means there is no room to join. The user sees the
                    // closed-stream toast and no screen opens.
                    if (TextUtils.isEmpty(bean.getResult().getGroup_id())) {
                        showToast("该直播已关闭");
                        return;
                    }
                    // A member type of exactly "ANCHOR" opens the camera screen for broadcasting.
                    // Any other value opens TCPlayBackActivity as a viewer.
                    if (bean.getResult().getMemberType().equals("ANCHOR")) {
                        //主播
                        intent = new Intent(mContext, TCCameraAnchorActivity.class);
                    } else {
                        //观众
                        intent = new Intent(mContext, TCPlayBackActivity.class);
                    }
                    // Both target screens receive the whole result under the same extra key.
                    intent.putExtra("GetLivInfoBean", bean.getResult());
                    startActivity(intent);

                }

                @Override
                public void onFinally(JSONObject jo, String i, boolean isOnCall) {
                    super.onFinally(jo, i, isOnCall);
                    // A listener code of "88" shows the same closed-stream toast as an empty group
                    // id.
                    if (i.equals("88")) {
                        showToast("该直播已关闭");
                    }
                }

            }, true, true);
        } catch (Exception e) {
        }
    }

    //回放
    private void getPlayInfo(String room_id) {
        // Requests the recording for a room that is not live from members/av/playBackAvRoom.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("room_id", room_id);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/playBackAvRoom", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true, GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean bean) {
                    // The reply always opens the playback screen, with the result under the same
                    // extra key that getLiveInfo uses.
                    Intent intent = new Intent(mContext, TCPlayBackActivity.class);
                    intent.putExtra("GetLivInfoBean", bean.getResult());
                    startActivity(intent);
                }

                @Override
                public void onFinally(JSONObject jo, String i, boolean isOnCall) {
                    super.onFinally(jo, i, isOnCall);
                }

            }, true, true);
        } catch (Exception e) {
        }

    }

    /**
     * Delivered on the main thread, since it touches views. Only code 4 reloads the home data;
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 4) {
            getHomeInfo();
        }
    }

    //    分享弹框
    private void initShareDialog() {
        // Built once and cached in shareDialog. Its buttons route back into onClick.
        shareDialog = new Dialog(mContext, R.style.CustomDialog);

        View inflate = View.inflate(mContext, R.layout.dialog_share, null);

        llWeixin = inflate.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = inflate.findViewById(R.id.ll_weixin_pengyouquan);
        ivClose = inflate.findViewById(R.id.iv_close);

        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        shareDialog.setContentView(inflate);

        //获取Dialog所在的窗体
        Window dialogWindow = shareDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet sits at the bottom of the window, stretches to full width and takes the height
        // of its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base fragment, which contains every view bound in initView.
        return R.layout.fragment_home;
    }
}
