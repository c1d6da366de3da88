/*
 * Shows the detail page for one goods item: initView binds the page and builds the spec dialog,
 * and initData then fetches the detail for the "ID" extra to fill the banner, prices, comments,
 * shop card, spec list and an HTML introduction. Every tap goes through one onClick switch, which
 * covers the page and its customer-service, share and spec dialogs. The spec adapter stores one
 * choice per spec group in the parallel lists skuList and skuDataList. Once every group has a
 * choice, the ids are joined with ";" and looked up in skuData to get the productId used as skuId.
 * Add-to-cart posts that id with num and the shop id, and buy-now opens OrderMallActivity with the
 * same values.
 */
package com.mall.mallshop.ui.activity.mall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.JsonObject;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.MallInfoBean;
import com.mall.mallshop.common.Consts;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.order.OrderMallActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.adapter.ShopPingJiaAdapter;
import com.mall.mallshop.ui.views.GlideImageLoader;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.ShareUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every view registered with setOnClickListener(this),
 * including the views inside its three dialogs, so onClick must tell them apart by view id alone.
 */
public class MallInfoActivity extends BaseActivity {
    private TextView tvBack;
    private ImageView ivCollect,ivShare;

    private Bundle bundle;

    /**
     * Read from the incoming "ID" extra and sent as goodsId with the detail request; the comment
     * and collect requests also use it.
     */
    private String goodsId; //商品详情id

    private RadioGroup rgRecord;
    private RadioButton rb1,rb2,rb3;

    private List<String> bannerList; //banner集合
    private View viewHeadLine;
    private Banner banner;

    /**
     * Stays null until the first detail response with a result arrives, which is why most click
     * branches test it before reading shop, share or default-SKU data.
     */
    private MallInfoBean.ResultBean mallBean; //商品信息

    private TextView tvTitle,tvPrice,tvV,tvYjb; //商品标题，价格，v，鱼卷币
    private TextView tvYixuan; //已选
    private LinearLayout llChoose; //规格选择布局
    private LinearLayout llPingjia; //评价布局
    private TextView tvPingjiaCount,tvHaopinglv,tvAllPingjia; //评论数量，好评率
    private RecyclerView rvPingjia; //评论列表
    private List<MallInfoBean.ResultBean.CommentListBean> mList;
    private ShopPingJiaAdapter shopPingJiaAdapter;

    private ImageView ivLogo,ivAllMallStart,ivJinruDianpu; //商店logo，全部宝贝星星，进入店铺
    private TextView tvShopName,tvGuanzhu,tvAllMall,tvPingfen; //商店名称，关注，全部宝贝，店铺评分
    private LinearLayout llMallJieshao,llWeb; //商品介绍布局

    private NestedScrollView scrollView;

    private TextView tvKefu,tvJindian,tvGouwuche; //联系客服，进店，购物车
    private LinearLayout llShangjia,llXiajia;
    private TextView tvAddGouwu,tvBuy; //加入购物车，立即购买

    /**
     * Holds the server's market_enable value. Only "YES" shows the buy bar and lets the spec
     * dialog open; any other value shows the llXiajia layout instead.
     */
    private String isShangJia; //商品上下架

    private WebView webView;

    /**
     * "YES" means the goods is in the user's favourites. collect() uses it to pick the cancel or
     * the add endpoint and replaces it with the server's answer.
     */
    private String collect; //是否收藏

    private ImageView ivClose; //分享关闭
    private LinearLayout llWeixin,llWeixinPengyouquan; //微信，朋友圈

    private Dialog shareDialog;

    private ImageView ivGuigePic,ivGuigeClose,ivJian,ivAdd;
    private TextView tvGuigePrice,tvGuigeTitle,tvGuigeYjb,tvGuigeV,tvShopCount; //小弹框，价格，名称，鱼卷币，v，购买数量
    private Dialog guiGeDialog; //规格弹框
    private RecyclerView rvGuige;
    private MallGuiGeAdapter mallGuiGeAdapter;
    /**
     * Created in initGuiGeDialog, not here, and refilled from specData on each load; its size
     * decides whether add-to-cart and buy go through the spec dialog.
     */
    private List<MallInfoBean.ResultBean.SpecDataBean> guigeList;
    private TextView tvGuigeSure,tvDialogAddGouwu,tvDialogBuy; //规格确定，加入购物车，立即购买
    private LinearLayout llDialogAddMall;

    /**
     * dialogView reads this to choose the dialog's buttons, and the tv_guige_sure branch reads it
     * to choose between addMall (1) and the order page (2).
     */
    private int function = 0; //功能 0 添加规格购物车 1 加入购物车 2 立即购买
    /**
     * Filled from the chosen SKU's productId, or from the default SKU when the goods has no specs,
     * then sent as "skuid" to the cart or as "SKUID" to the order page.
     */
    private String skuId; //规格编码

    /**
     * One slot per spec group, in the same order as guigeList, each holding the chosen
     * attributeValueId. An empty string marks a group that has no choice yet.
     */
    private List<String> skuList; //存在选中的规格编码
    private StringBuilder skuBuilder;
    /**
     * Maps the ";"-joined attribute ids of one full choice to a JSON object with productId, price,
     * coinVpoint and saleCoinCloud.
     */
    private JsonObject skuData;
    private String skuStr;

    /**
     * Parallel to skuList, but each slot holds the display name of the chosen tag; these names
     * build the 已选 summary text.
     */
    private List<String> skuDataList; //已选
    private StringBuilder skuDataBuilder;
    private String skuDataStr;

    private Dialog kefuDialog;
    private TextView tvPhone,tvQq; //联系
    /**
     * Copied from the shop data on load. Both stay null when the detail has no shop data, and the
     * tv_phone and tv_qq branches then show their empty-value toasts.
     */
    private String phone,qq;

    /**
     * Defaults to an empty string so the equals call in initView has a non-null receiver when the
     * IntentType extra is absent.
     */
    private String intentType ="";

    /**
     * Built as praiseRate plus "%", e.g. 98 becomes "98%". It is shown on the page and also passed
     * to AllPingJiaActivity as "HAOPING".
     */
    private String haoping; //好评率

    /**
     * Purchase quantity shown in tvShopCount. It starts at 1, the minus button stops at 1, and it
     * is not reset when the dialog is reopened.
     */
    private int num = 1; //产品数量

    /**
     * Binds the page views, reads the extras and sets up the list and listeners. No data is loaded
     * here; the detail request lives in initData.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        tvBack = (TextView) findViewById(R.id.tv_back);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        viewHeadLine = findViewById(R.id.view_head_line);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        banner = (Banner) findViewById(R.id.banner);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvV = (TextView) findViewById(R.id.tv_v);
        tvYjb = (TextView) findViewById(R.id.tv_yjb);
        tvYixuan = (TextView) findViewById(R.id.tv_yixuan);
        llPingjia = (LinearLayout) findViewById(R.id.ll_pingjia);
        tvPingjiaCount = (TextView) findViewById(R.id.tv_pingjia_count);
        tvHaopinglv = (TextView) findViewById(R.id.tv_haopinglv);
        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        rvPingjia = (RecyclerView) findViewById(R.id.rv_pingjia);
        tvAllPingjia = (TextView) findViewById(R.id.tv_all_pingjia);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvGuanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tvAllMall = (TextView) findViewById(R.id.tv_all_mall);
        tvPingfen = (TextView) findViewById(R.id.tv_pingfen);
        ivAllMallStart = (ImageView) findViewById(R.id.iv_all_mall_start);
        ivJinruDianpu = (ImageView) findViewById(R.id.iv_jinru_dianpu);
        llMallJieshao = (LinearLayout) findViewById(R.id.ll_mall_jieshao);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        tvKefu = (TextView) findViewById(R.id.tv_kefu);
        tvJindian = (TextView) findViewById(R.id.tv_jindian);
        tvGouwuche = (TextView) findViewById(R.id.tv_gouwuche);
        llShangjia = (LinearLayout) findViewById(R.id.ll_shangjia);
        llXiajia = (LinearLayout) findViewById(R.id.ll_xiajia);
        tvAddGouwu = (TextView) findViewById(R.id.tv_add_gouwu);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        // This must run before any detail response, because doWork writes into the dialog's views
        // and into guigeList, which are only created inside this method.
        initGuiGeDialog(); //规格弹框

        bundle = getBundle();
        // getBundle and the "ID" key are expected to be present. A missing ID leaves goodsId null,
        // and that null is then sent in the detail request.
        goodsId = bundle.getString("ID");
        if (bundle.getString("IntentType") != null) {
            intentType = bundle.getString("IntentType");
        }

        // Only an IntentType of "1" relabels the back button; every other value keeps the layout's
        // label.
        if (intentType.equals("1")){
            tvBack.setText("返回直播间");
        }


        bannerList = new ArrayList<>();

        // Both lists start empty and are padded with one "" per spec group once the detail
        // arrives, so that the adapter can call set(position, ...) on them.
        skuList = new ArrayList<>();
        skuDataList = new ArrayList<>();

        // The WebView is only configured here. It is loaded and added to llWeb inside the detail
        // callback.
        initWeb();

        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPingjia.setLayoutManager(manager);
        shopPingJiaAdapter = new ShopPingJiaAdapter(mContext,R.layout.item_pingjia,mList);
        rvPingjia.setAdapter(shopPingJiaAdapter);

        // Each radio button jumps the scroll view to a section instead of switching pages. The
        // jump is posted so it runs after the current layout pass, when the sections' getTop
        // values are settled.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.rb_1: //宝贝
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // FOCUS_UP scrolls all the way to the top, which is where the
                                // banner and the basic goods info sit.
                                scrollView.fullScroll(View.FOCUS_UP);
                            }
                        });
                        break;
                    case R.id.rb_2: //介绍
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls so that the introduction block, which holds the WebView,
                                // starts at the top of the viewport.
                                scrollView.scrollTo(0, llMallJieshao.getTop());
                            }
                        });
                        break;
                    case R.id.rb_3: //评论
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, llPingjia.getTop());
                            }
                        });
                        break;
                }
            }
        });

        // Only these page views are wired here. The dialog buttons get the same listener when
        // their dialogs are built.
        tvBack.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llPingjia.setOnClickListener(this);
        tvAllPingjia.setOnClickListener(this);
        ivAllMallStart.setOnClickListener(this);
        ivJinruDianpu.setOnClickListener(this);
        llChoose.setOnClickListener(this);

        tvKefu.setOnClickListener(this);//客服
        tvJindian.setOnClickListener(this); //进店
        tvGouwuche.setOnClickListener(this); //购物车
        tvAddGouwu.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

    }

    /**
     * The WebView is created in code instead of the layout, so onDestroy has to detach and destroy
     * it explicitly.
     */
    private void initWeb(){
        webView = new WebView(mContext);
        WebSettings webSettings = webView.getSettings();
        // 启用js，在本地加载html，注意：若返回数据用js弹框，必须设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 已经支持localStorage、sessionStorage存储
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the HTML out at its own width and then
        // zooms it to fit the screen; single-column layout reflows text into the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);

        // 获取手机屏幕分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // 根据分辨率获得对应比例
        int densityDpi = outMetrics.densityDpi;

        // Chooses a default zoom by screen density. For example, a 480 dpi screen matches none of
        // these constants and falls through to MEDIUM, while 320 dpi (XHIGH) gets FAR.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) { // 超高分辨率
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }

    /**
     * Fetches the goods detail and fills every part of the page from it. The Event handler calls
     * this again for code 4.
     */
    @Override
    public void initData() {
        try {
            HashMap map = new HashMap();
            map.put("goodsId", goodsId);
            mRequest = HttpUtil.create(HttpIP.IP + "members/goodsDetail", map);
            // The stored user token is sent as the Authentication header, so the response can
            // include per-user fields such as isCollect.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallInfoBean>(mContext, true, MallInfoBean.class) {
                @Override
                public void doWork(MallInfoBean bean) {
                    try {
                        mallBean = bean.getResult();

                        if (mallBean != null) {
                            // A market_enable of "YES" shows the buy bar; anything else, including
                            // null, shows the llXiajia layout.
                            isShangJia = mallBean.getMarket_enable();
                            if ("YES".equals(isShangJia)) {
                                llShangjia.setVisibility(View.VISIBLE);
                                llXiajia.setVisibility(View.GONE);
                            } else {
                                llShangjia.setVisibility(View.GONE);
                                llXiajia.setVisibility(View.VISIBLE);
                            }

                            collect = mallBean.getIsCollect();
                            if ("YES".equals(collect)) {
                                ivCollect.setImageResource(R.mipmap.yishoucang);
                            } else {
                                ivCollect.setImageResource(R.mipmap.weishoucang);
                            }

                            // The banner list is cleared first so that a reload replaces the
                            // images instead of adding to them.
                            bannerList.clear();
                            bannerList.addAll(mallBean.getGoodsThumbList());
                            banner(bannerList); //轮播

                            //商品信息
                            tvTitle.setText(bean.getResult().getGoodsName());
                            tvPrice.setText(mallBean.getSalePrice());
                            tvV.setText("+" + mallBean.getCoinVpoint() + "v");
                            // A saleCoinCloud of "0" hides the 鱼卷币 amount; any other string,
                            // including a null value, is shown as it is.
                            if (!"0".equals(bean.getResult().getSaleCoinCloud())) {
                                tvYjb.setVisibility(View.VISIBLE);
                                tvYjb.setText(bean.getResult().getSaleCoinCloud());
                            } else {
                                tvYjb.setVisibility(View.GONE);
                            }

                            // The spec dialog's header mirrors the page's goods info until a full
                            // spec choice in showGuigeData replaces it with that SKU's own
                            // figures.
                            tvGuigeTitle.setText(bean.getResult().getGoodsName());
                            tvGuigePrice.setText("¥" + mallBean.getSalePrice());
                            tvGuigeV.setText("+" + mallBean.getCoinVpoint() + "v");
                            if (!"0".equals(bean.getResult().getSaleCoinCloud())) {
                                tvGuigeYjb.setVisibility(View.VISIBLE);
                                tvGuigeYjb.setText(bean.getResult().getSaleCoinCloud());
                            } else {
                                tvGuigeYjb.setVisibility(View.GONE);
                            }

                            //评论
                            tvPingjiaCount.setText("评价(" + bean.getResult().getComentNum() + "条)");
                            // For example, a praiseRate of 95 gives "95%" for both the label and
                            // the haoping field.
                            haoping = bean.getResult().getPraiseRate() + "%";
                            tvHaopinglv.setText(haoping);
                            mList.clear();
                            mList.addAll(bean.getResult().getCommentList());
                            shopPingJiaAdapter.setData(mList);
                            shopPingJiaAdapter.notifyDataSetChanged();

                            //规格弹框
                            GlideUtils.loadImageView(mContext, mallBean.getThumb(), ivGuigePic);
                            tvGuigePrice.setText("¥" + mallBean.getSalePrice());
                            // guigeList must be filled before the size test below, because that
                            // size decides whether the 规格 row is shown at all.
                            guigeList.clear();
                            guigeList.addAll(bean.getResult().getSpecData());
                            if (guigeList.size() > 0) { //有规格
                                llChoose.setVisibility(View.VISIBLE);
                            } else {
                                llChoose.setVisibility(View.GONE);
                            }
                            // One empty slot per spec group. For example, three groups give
                            // skuList ["", "", ""], and a full choice exists only when all three
                            // are filled.
                            skuList.clear();
                            skuDataList.clear();
                            for (int i = 0; i < guigeList.size(); i++) {
                                skuList.add("");
                                skuDataList.add("");
                            }

                            // A new adapter is built on each load, so it copies the freshly filled
                            // guigeList.
                            mallGuiGeAdapter = new MallGuiGeAdapter(mContext, R.layout.item_mall_guige, guigeList);
                            rvGuige.setAdapter(mallGuiGeAdapter);

                            //店铺信息
                            if (mallBean.getShopEnter() != null) {
                                GlideUtils.loadImageView(mContext, bean.getResult().getShopEnter().getShopLogo(), ivLogo);
                                tvShopName.setText(bean.getResult().getShopEnter().getShopName());
                                tvGuanzhu.setText(bean.getResult().getShopEnter().getShopFansNum());
                                tvAllMall.setText(bean.getResult().getShopEnter().getAllGoods());
                                tvPingfen.setText(bean.getResult().getShopEnter().getShopScore());
                                phone = bean.getResult().getShopEnter().getContactMobile();
                                qq = bean.getResult().getShopEnter().getContactQq();
                            }

                            // Kept so that the dialog handlers and showGuigeData can look up a
                            // full spec choice by its joined id key.
                            skuData = bean.getResult().getSkuData();

                            // The introduction is HTML text, not a URL. A null base URL means
                            // relative links inside it have no base to resolve against.
                            webView.loadDataWithBaseURL(null, bean.getResult().getGoodsIntroduce(), "text/html", "utf-8", null);
                            // After the page loads, the WebView is measured with UNSPECIFIED specs
                            // so its height can grow to the whole content inside the scroll view.
                            webView.setWebViewClient(new WebViewClient(){
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    //页面加载完成后重新测量WebView
                                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    webView.measure(w, h);
                                }
                            });
                            // The WebView joins the layout only after a successful detail load
                            // with a result, so llWeb stays empty when the request fails.
                            llWeb.addView(webView);
                        }
                    }catch (Exception e){

                    }
                }

                // Called after every response. A msg of "0" or "500" closes the page, whether or
                // not doWork ran.
                @Override
                public void onFinally(JSONObject jsonObject, String msg,boolean isSucceed) {
                    super.onFinally(jsonObject, msg,isSucceed);
                    if (msg.equals("0") || msg.equals("500")){
                        finish();
                    }
                }
            },true,true);
        }catch (Exception e){

        }
    }

    //banner
    private void banner(List<String> imgUrls) {
        // The banner auto-plays and moves to the next image every 3500 ms. An offscreen limit of 1
        // keeps one neighbouring page loaded on each side.
        banner.setImages(imgUrls).setImageLoader(new GlideImageLoader())
                .setDelayTime(3500)
                .setOffscreenPageLimit(1)
                .isAutoPlay(true)
                .start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    /**
     * One dispatcher for the page, share, customer-service and spec-dialog views. Some branches
     * return early, which skips the closing break but ends the handling all the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.tv_back: //返回
                finish();
                break;
            case R.id.iv_collect: //收藏
                // Treated as logged in only when a token is stored and IS_LOGIN is 1; otherwise
                // the login page opens and nothing else happens.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext,SpParam.USER_TOKEN)) && PreferencesUtils.getInt(this,SpParam.IS_LOGIN) == 1){
                    collect();
                }else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_share: //分享
                // The share dialog is built on its first use and reused after that.
                if (shareDialog == null)
                    initShareDialog();
                shareDialog.show();
                break;
            case R.id.ll_pingjia: //评价
            case R.id.tv_pingjia:
            case R.id.tv_all_pingjia:
                // The bundle field is replaced here, so the incoming extras are no longer
                // reachable through it after this tap.
                bundle = new Bundle();
                bundle.putString("GOODS_ID",goodsId);
                bundle.putString("HAOPING",haoping);
                startBundleActivity(AllPingJiaActivity.class,bundle);
                break;
            case R.id.iv_all_mall_start: //全部宝贝
            case R.id.iv_jinru_dianpu: //进店
            case R.id.tv_jindian:
                // The shop page can be opened only after a detail with shop data has loaded;
                // before that, the tap does nothing.
                if (mallBean != null && mallBean.getShopEnter() != null){
                    bundle = new Bundle();
                    // Both mallBean and its shop data are checked before the shop id is read.
                    bundle.putString("SHOP_ID",mallBean.getShopEnter().getShopId());
                    startBundleActivity(ShopActivity.class,bundle);
                }
                break;
            case R.id.tv_kefu: //联系客服
                // The customer-service dialog is built lazily; its phone and QQ rows call back
                // into this same switch.
                if (kefuDialog == null)
                    initKefuDialog();
                kefuDialog.show();
                break;
            case R.id.tv_phone: //呼叫
                // An empty or null phone only shows a toast. Otherwise the dialog closes and
                // call() asks for confirmation before dialing.
                if (!TextUtils.isEmpty(phone)){
                    if (kefuDialog != null)
                        kefuDialog.dismiss();
                    call();
                }else {
                    showToast("店铺电话为空");
                }
                break;
            case R.id.tv_qq: //QQ
                // With a number set but no QQ client installed, nothing happens and no message is
                // shown.
                if (!TextUtils.isEmpty(qq)){
                    if (isQQClientAvailable()){
                        if (kefuDialog != null)
                            kefuDialog.dismiss();
                        String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The view action is started with CLEAR_TOP; the second setAction call
                        // sets the same action again.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                    }
                }else
                    showToast("对方QQ号码为空！");
                break;
            case R.id.tv_gouwuche: //购物车
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext,SpParam.USER_TOKEN)) && PreferencesUtils.getInt(this,SpParam.IS_LOGIN) == 1){
                    // The Consts.Index value of 4 is set for MainActivity to read. The CLEAR_TOP
                    // flag brings an existing MainActivity forward, and this page closes.
                    Consts.Index = 4;
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_add_gouwu: //加入购物车
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext,SpParam.USER_TOKEN)) && PreferencesUtils.getInt(this,SpParam.IS_LOGIN) == 1){
                    // Goods with specs must go through the dialog so the user picks a full SKU;
                    // the confirm button then adds to the cart, because function is 1.
                    if (guigeList.size() > 0) { //有规格
                        function = 1;
                        dialogView();
                        // The dialog opens only for listed goods, so unlisted goods with specs do
                        // nothing here.
                        if (isShangJia.equals("YES")) {
                            if (guiGeDialog == null)
                                initGuiGeDialog();
                            guiGeDialog.show();
                        }
                    } else if (mallBean != null) {
                        // Goods without specs use the default SKU's productId, so the item is
                        // added at once without opening a dialog.
                        skuId = mallBean.getDefSku().getProductId();
                        addMall();
                    }
                }else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_choose: //规格
                // With no spec groups, the tap only copies goodsId into skuId and opens nothing.
                // Otherwise the dialog opens in mode 0, which shows separate add and buy buttons.
                if (mallBean != null && mallBean.getSpecData().size() < 1){ //没有规格
                    skuId = goodsId;
                }else {
                    function = 0;
                    dialogView();
                    if ("YES".equals(isShangJia)) {
                        if (guiGeDialog == null)
                            initGuiGeDialog();
                        guiGeDialog.show();
                    }
                }
                break;
            // Works like add-to-cart, but mode 2 makes the dialog's confirm button open the order
            // page instead.
            case R.id.tv_buy:
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext,SpParam.USER_TOKEN)) && PreferencesUtils.getInt(this,SpParam.IS_LOGIN) == 1){
                    if (guigeList.size() > 0) { //有规格
                        function = 2;
                        dialogView();
                        if (isShangJia.equals("YES")) {
                            if (guiGeDialog == null)
                                initGuiGeDialog();
                            guiGeDialog.show();
                        }
                    } else if (mallBean != null) {
                        skuId = mallBean.getDefSku().getProductId();
                        bundle = new Bundle();
                        // TYPE "2", SKUID and NUM make up the bundle OrderMallActivity receives;
                        // the same three keys are used on every buy path in this class.
                        bundle.putString("TYPE","2");
                        bundle.putString("SKUID",skuId);
                        bundle.putString("NUM", String.valueOf(num));
                        startBundleActivity(OrderMallActivity.class,bundle);
                    }
                }else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.iv_guige_close: //关闭规格
                if (guiGeDialog != null)
                    guiGeDialog.dismiss();
                break;
            case R.id.iv_jian: //减数量
                // The count never goes below 1. At 1 the toast is shown and the handler returns
                // instead of breaking.
                if (num == 1){
                    showToast("不能再减了");
                    return;
                }else {
                    num = num - 1;
                    tvShopCount.setText(String.valueOf(num));
                    break;
                }
            case R.id.iv_add: //加数量
                num = num + 1;
                tvShopCount.setText(String.valueOf(num));
                break;
            // Add-to-cart from the two-button dialog. Each empty slot stops it without a message,
            // so the user must pick a value in every spec group first.
            case R.id.tv_dialog_add_gouwu: //加入购物车--弹框
                if (num == 0)
                    return;
                if (mallBean != null && mallBean.getShopEnter() != null && !TextUtils.isEmpty(mallBean.getShopEnter().getShopId())){
                    // First builds the 已选 summary from the chosen names and shows it on the page.
                    // The summary is written even if the later SKU lookup fails.
                    skuDataBuilder = new StringBuilder();
                    for (int i = 0; i < skuDataList.size(); i++) {
                        if (skuDataList.get(i).equals("")){
                            return;
                        }
                        skuDataBuilder.append(skuDataList.get(i) + " , ");
                    }
                    // For example, names ["红", "XL"] and num 2 give "红 , XL , 2件".
                    skuDataStr = skuDataBuilder.toString() + num + "件";
                    tvYixuan.setText(skuDataStr);
                    // Goods without spec groups have no key to look up, so the handler stops after
                    // the summary.
                    if (skuList.size() < 1)
                        return;
                    skuBuilder = new StringBuilder();
                    for (int i = 0; i < skuList.size(); i++) {
                        if (skuList.get(i).equals("")){
                            return;
                        }
                        skuBuilder.append(skuList.get(i)+";");
                    }
                    // The trailing ";" is cut off, so ids 12 and 34 give the key "12;34", which
                    // must match skuData's key format exactly.
                    skuStr = skuBuilder.toString().substring(0, skuBuilder.toString().length() - 1);
                    // A key missing from skuData does nothing. A JSON value without a productId
                    // makes getInt throw, which is only logged.
                    if (skuData.get(skuStr) != null) {
                        String skuJson = skuData.get(skuStr).toString();

                        // The add-to-cart branch leaves the spec dialog open.
                        LogUtils.e("");
                        try {
                            JSONObject jsonObject = new JSONObject(skuJson);
                            if (jsonObject.get("productId") != null) {
                                skuId = String.valueOf(jsonObject.getInt("productId"));
                                LogUtils.e("skuId：" + skuId);
                                addMall();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    return;
                }
                break;
            case R.id.tv_dialog_buy: //立即购买 -- 弹框
                if (num == 0)
                    return;
                // Same check and lookup as the add branch above. On success, this branch closes
                // the dialog and opens the order page with the chosen SKU and quantity.
                if (mallBean != null && mallBean.getShopEnter() != null && !TextUtils.isEmpty(mallBean.getShopEnter().getShopId())){
                    skuDataBuilder = new StringBuilder();
                    for (int i = 0; i < skuDataList.size(); i++) {
                        if (skuDataList.get(i).equals("")){
                            return;
                        }
                        skuDataBuilder.append(skuDataList.get(i) + " , ");
                    }
                    skuDataStr = skuDataBuilder.toString() + num + "件";
                    tvYixuan.setText(skuDataStr);
                    if (skuList.size() < 1)
                        return;
                    skuBuilder = new StringBuilder();
                    for (int i = 0; i < skuList.size(); i++) {
                        if (skuList.get(i).equals("")){
                            return;
                        }
                        skuBuilder.append(skuList.get(i)+";");
                    }
                    skuStr = skuBuilder.toString().substring(0, skuBuilder.toString().length() - 1);
                    if (skuData.get(skuStr) != null) {
                        String skuJson = skuData.get(skuStr).toString();

                        try {
                            JSONObject jsonObject = new JSONObject(skuJson);
                            if (jsonObject.get("productId") != null) {
                                skuId = String.valueOf(jsonObject.getInt("productId"));
                                LogUtils.e("skuId：" + skuId);
                                if (TextUtils.isEmpty(skuId)){
                                    showToast("请选择商品规格");
                                    return;
                                }
                                // The dialog closes before the order page starts, so it is not
                                // showing when the user returns.
                                if (guiGeDialog != null)
                                    guiGeDialog.dismiss();
                                bundle = new Bundle();
                                bundle.putString("TYPE","2");
                                bundle.putString("SKUID",skuId);
                                bundle.putString("NUM", String.valueOf(num));
                                startBundleActivity(OrderMallActivity.class,bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    return;
                }
                break;

            // The single confirm button used in modes 1 and 2. It repeats the same lookup, then
            // branches on function to add to the cart or to buy.
            case R.id.tv_guige_sure: //规格确定
                if (num == 0)
                    return;
                if (mallBean != null && mallBean.getShopEnter() != null && !TextUtils.isEmpty(mallBean.getShopEnter().getShopId())){
                    skuDataBuilder = new StringBuilder();
                    for (int i = 0; i < skuDataList.size(); i++) {
                        if (skuDataList.get(i).equals("")){
                            return;
                        }
                        skuDataBuilder.append(skuDataList.get(i) + " , ");
                    }
                    skuDataStr = skuDataBuilder.toString() + num + "件";
                    tvYixuan.setText(skuDataStr);
                    if (skuList.size() < 1)
                        return;
                    skuBuilder = new StringBuilder();
                    for (int i = 0; i < skuList.size(); i++) {
                        if (skuList.get(i).equals("")){
                            return;
                        }
                        skuBuilder.append(skuList.get(i)+";");
                    }
                    skuStr = skuBuilder.toString().substring(0, skuBuilder.toString().length() - 1);
                    if (skuData.get(skuStr) != null) {
                        String skuJson = skuData.get(skuStr).toString();

                        try {
                            JSONObject jsonObject = new JSONObject(skuJson);
                            if (jsonObject.get("productId") != null) {
                                skuId = String.valueOf(jsonObject.getInt("productId"));
                                LogUtils.e("skuId：" + skuId);
                                if (TextUtils.isEmpty(skuId)){
                                    return;
                                }
                                // The dialog closes whichever mode runs. In mode 0 this button is
                                // hidden, so no branch below matches.
                                if (guiGeDialog != null)
                                    guiGeDialog.dismiss();
                                if (function == 1){ //加入购物车
                                    if (TextUtils.isEmpty(skuId)){
                                        showToast("请选择商品规格");
                                        return;
                                    }
                                    addMall();
                                }else if (function == 2){ //立即购买
                                    bundle = new Bundle();
                                    bundle.putString("TYPE","2");
                                    bundle.putString("SKUID",skuId);
                                    bundle.putString("NUM", String.valueOf(num));
                                    startBundleActivity(OrderMallActivity.class,bundle);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    return;
                }
                break;

            //分享
            case R.id.iv_close:
                // The close icon exists only after initShareDialog has run, so shareDialog is set
                // whenever this branch is reached.
                if (shareDialog.isShowing())
                    shareDialog.dismiss();
                break;
            case R.id.ll_weixin: //微信
                // The share dialog closes first, even when there is no share data and nothing is
                // shared.
                shareDialog.dismiss();
                if (mallBean != null && mallBean.getShareVO() != null){
                    // The last argument is 0 for 微信, and the ll_weixin_pengyouquan branch below passes 1 for 朋友圈. The link,
                    // title and description come from the goods' share data.
                    ShareUtils.wxShareUrl(MyApp.getInstance(),mallBean.getShareVO().getTargetUrl(),mallBean.getShareVO().getShareTitle(),mallBean.getShareVO().getShareDesc(),0);
                }else {
                    return;
                }

                break;
            case R.id.ll_weixin_pengyouquan: //朋友圈
                shareDialog.dismiss();
                if (mallBean != null && mallBean.getShareVO() != null){
                    ShareUtils.wxShareUrl(MyApp.getInstance(),mallBean.getShareVO().getTargetUrl(),mallBean.getShareVO().getShareTitle(),mallBean.getShareVO().getShareDesc(),1);
                }else {
                    return;
                }
                break;

        }
    }

    /**
     * 收藏
     */
    private void collect() {
        // Toggles the favourite: when collect is "YES" it cancels with target type GOODS,
        // otherwise it adds. collect must come from a loaded detail, or the comparison throws and
        // the outer catch drops the request.
        try {
            HashMap map = new HashMap();
            if (collect.equals("YES")) {
                map.put("favoriteTargetType", "GOODS");
                map.put("favoriteId", goodsId);

                mRequest = HttpUtil.create(HttpIP.IP + "members/cancelFavorite",map);
            } else {
                map.put("goodsId", goodsId);
                mRequest = HttpUtil.create(HttpIP.IP + "members/favoriteGoods",map);
            }
            mRequest.addHeader("Authentication",PreferencesUtils.getString(mContext,SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        // Event code 9 is posted before the new state is read, so subscribers
                        // receive it even if reading the result fails.
                        EventBusUtil.sendEvent(new Event(9));
                        // The server's result becomes the new collect value and selects the icon:
                        // "YES" shows the collected image.
                        collect = bean.getResult();
                        if (collect.equals("YES")) {
                            ivCollect.setImageResource(R.mipmap.yishoucang);
                        } else {
                            ivCollect.setImageResource(R.mipmap.weishoucang);
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSucceed){
                    super.onFinally(jsonObject, msg, isSucceed);
                }
            },true,true);
        }catch (Exception e){

        }
    }

    /**
     * 加入购物车
     */
    private void addMall(){

        // Posts the quantity, the shop id and the current skuId to the cart. Callers must set
        // skuId first and make sure mallBean and its shop data are non-null.
        try {
            HashMap map = new HashMap();
            map.put("num",String.valueOf(num));
            // A null mallBean or missing shop data throws here, and the outer catch drops the
            // request without a message.
            map.put("shop_id",mallBean.getShopEnter().getShopId());
            map.put("skuid",skuId);
            mRequest = HttpUtil.create(HttpIP.IP + "v1/cart/addgoods",map);
            mRequest.addHeader("Authentication",PreferencesUtils.getString(mContext,SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        showToast("加入购物车成功");
                        // The result is parsed as an integer count into Consts.Mall_Num. If
                        // parsing fails, the toast has already shown but events 3 and 10 are
                        // skipped.
                        Consts.Mall_Num = Integer.parseInt(bean.getResult());
                        EventBusUtil.sendEvent(new Event(3));
                        EventBusUtil.sendEvent(new Event(10));
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSucceed) {
                    super.onFinally(jsonObject, msg, isSucceed);
                }
            },true,true);
        }catch (Exception e){

        }
    }

    /**
     * Runs on the main thread for any Event posted to this activity's bus; only code 4 reloads the
     * detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 4:
                initData();
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void call() {
        // Shows a confirmation with a 取消 cancel option and one 呼叫 action at index 0, so a phone
        // call only starts after a second tap.
        new AlertView("联系客服", phone, "取消",
                new String[] { "呼叫" }, null, mContext, null,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call itself.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                        .parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                break;
                        }
                    }
                }).show();
    }

    /**
     * 判断手机是否安装QQ
     * @return
     */
    public boolean isQQClientAvailable() {
        // Scans every installed package and returns true on the first case-insensitive match with
        // the listed package name; an empty or null list returns false.
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //联系客服
    private void initKefuDialog() {
        // Builds the customer-service sheet once. The phone and QQ rows use the activity as their
        // listener, so their taps arrive in onClick.
        kefuDialog = new Dialog(mContext, R.style.CustomDialog);
        View inflate = View.inflate(mContext, R.layout.dialog_kefu, null);
        tvPhone = (TextView) inflate.findViewById(R.id.tv_phone);
        tvQq = (TextView) inflate.findViewById(R.id.tv_qq);

        tvPhone.setOnClickListener(this);
        tvQq.setOnClickListener(this);

        kefuDialog.setContentView(inflate);
        // All three dialogs use the same window setup: pinned to the bottom, full screen width,
        // and as tall as their content.
        Window dialogWindow = kefuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    /**
     * 规格弹框
     */
    private void initGuiGeDialog(){
        // Builds the spec dialog and its list. Besides initView, it runs only from the lazy checks
        // in onClick when guiGeDialog is null.
        guiGeDialog = new Dialog(mContext, R.style.CustomDialog);
        View inflate = View.inflate(mContext, R.layout.dialog_mall_guige, null);

        ivGuigePic = (ImageView) inflate.findViewById(R.id.iv_guige_pic);
        tvGuigePrice = (TextView) inflate.findViewById(R.id.tv_guige_price);
        tvGuigeTitle = (TextView) inflate.findViewById(R.id.tv_guige_title);
        tvGuigeYjb = (TextView) inflate.findViewById(R.id.tv_guige_yjb);
        tvGuigeV = (TextView) inflate.findViewById(R.id.tv_guige_v);
        ivGuigeClose = (ImageView) inflate.findViewById(R.id.iv_guige_close);
        rvGuige = (RecyclerView) inflate.findViewById(R.id.rv_guige);

        ivJian = (ImageView) inflate.findViewById(R.id.iv_jian);
        tvShopCount = (TextView) inflate.findViewById(R.id.tv_shop_count);
        ivAdd = (ImageView) inflate.findViewById(R.id.iv_add);

        llDialogAddMall = (LinearLayout) inflate.findViewById(R.id.ll_dialog_add_mall);
        tvDialogAddGouwu = (TextView) inflate.findViewById(R.id.tv_dialog_add_gouwu);
        tvDialogBuy = (TextView) inflate.findViewById(R.id.tv_dialog_buy);

        tvGuigeSure = (TextView) inflate.findViewById(R.id.tv_guige_sure);

        // guigeList is created here, so every use of it depends on this method having run first.
        guigeList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGuige.setLayoutManager(manager);

        // Close, minus, plus and the three action buttons all route to onClick, which tells them
        // apart by id.
        ivGuigeClose.setOnClickListener(this);
        ivJian.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvDialogAddGouwu.setOnClickListener(this);
        tvDialogBuy.setOnClickListener(this);
        tvGuigeSure.setOnClickListener(this);

        guiGeDialog.setContentView(inflate);
        Window dialogWindow = guiGeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 分享弹框
     */
    private void initShareDialog() {
        // Builds the share sheet on the first share tap; its two rows share to 微信 or 朋友圈 through
        // onClick.
        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View inflate = View.inflate(mContext, R.layout.dialog_share, null);
        llWeixin = (LinearLayout) inflate.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = (LinearLayout) inflate.findViewById(R.id.ll_weixin_pengyouquan);
        ivClose = (ImageView) inflate.findViewById(R.id.iv_close);

        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        shareDialog.setContentView(inflate);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Mode 0 shows the row holding both the add and the buy button; modes 1 and 2 show only the
     * confirm button, whose action then depends on function.
     */
    private void dialogView(){
        if (function == 0){ //添加规格
            llDialogAddMall.setVisibility(View.VISIBLE);
            tvGuigeSure.setVisibility(View.GONE);
        }else {
            llDialogAddMall.setVisibility(View.GONE);
            tvGuigeSure.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after each tag tap. It returns quietly until every spec group has a choice, then
     * shows the matched SKU's price, v points and 鱼卷币 in the dialog.
     */
    private void showGuigeData(){
        skuDataBuilder = new StringBuilder();
        for (int i = 0; i < skuDataList.size(); i++) {
            // Any group without a choice ends the method, so the dialog keeps its previous figures
            // until the choice is complete.
            if (skuDataList.get(i).equals("")) {
                return;
            }
            skuDataBuilder.append(skuDataList.get(i) + " , ");
        }

        if (skuList.size() < 1)
            return;
        skuBuilder = new StringBuilder();
        for (int i = 0; i < skuList.size(); i++) {
            if (skuList.get(i).equals("")){
                return;
            }
            skuBuilder.append(skuList.get(i)+";");
        }
        // Uses the same ";"-joined key as the dialog buttons, e.g. "12;34" for two groups.
        skuStr = skuBuilder.toString().substring(0, skuBuilder.toString().length() - 1);
        if (skuData.get(skuStr) != null) {
            String skuJson = skuData.get(skuStr).toString();

            LogUtils.e("");
            try {
                JSONObject jsonObject = new JSONObject(skuJson);
                if (jsonObject.get("productId") != null) {
                    // skuId is updated as soon as a full choice resolves, before any button is
                    // pressed.
                    skuId = String.valueOf(jsonObject.getInt("productId"));
                    String price = jsonObject.getString("price");
                    String coinVpoint = jsonObject.getString("coinVpoint");
                    String saleCoinCloud = jsonObject.getString("saleCoinCloud");
                    // Prices are shown as strings from the SKU JSON with "¥" in front, e.g. a
                    // price of "59.00" shows "¥59.00".
                    tvGuigePrice.setText("¥" + price);
                    tvGuigeV.setText("+" + coinVpoint + "v");
                    // A value of "0" hides the 鱼卷币 label, which follows the same rule as the page
                    // header.
                    if (!saleCoinCloud.equals("0")) {
                        tvGuigeYjb.setVisibility(View.VISIBLE);
                        tvGuigeYjb.setText(saleCoinCloud);
                    } else {
                        tvGuigeYjb.setVisibility(View.GONE);
                    }
                    LogUtils.e("skuId：" + skuId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Supplies the content layout. Every findViewById in initView looks up an id from this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_info;
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from llWeb before destroy so that it is out of the view tree
        // when torn down, and the field is cleared afterwards.
        if (webView != null) {
            llWeb.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    /**
     * An inner class, not a static one, so that tag taps can write straight into the activity's
     * skuList and skuDataList and call showGuigeData.
     */
    class MallGuiGeAdapter extends CommonAdapter<MallInfoBean.ResultBean.SpecDataBean> {
        private Context mContext;
        /**
         * A copy of the spec groups; convert only uses its size to decide whether divider lines
         * are shown.
         */
        private List<MallInfoBean.ResultBean.SpecDataBean> mList = new ArrayList<>();
        private TagFlowLayout mFlowLayout;

        public MallGuiGeAdapter(Context context, int layoutId, List<MallInfoBean.ResultBean.SpecDataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            // The list passed to the superclass keeps driving the rows; this copy is only read for
            // its size.
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Replaces only this copy's reference; the list given to the superclass is left unchanged.
         */
        public void setData(List<MallInfoBean.ResultBean.SpecDataBean> list) {
            mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, final MallInfoBean.ResultBean.SpecDataBean o, final int position) {
            holder.setText(R.id.tv_type_name, o.getStandardListName());
            // Every row after the first shows a divider, so with three groups only rows 1 and 2
            // get a line.
            if (mList.size()>0){
                holder.setVisible(R.id.view_line, position>0);
            }

            // Holds the flow layout of the row bound last. The click listener below captures its
            // own row's position and group, not this field.
            mFlowLayout = holder.getView(R.id.id_flowlayout);
            // Each bind sets a new tag adapter showing that group's standard names. The inner
            // position parameter shadows the row's position but is not used.
            mFlowLayout.setAdapter(new TagAdapter<MallInfoBean.ResultBean.SpecDataBean.StandardInfoListBean>(o.getStandardInfoList()) {
                @Override
                public View getView(FlowLayout parent, int position, MallInfoBean.ResultBean.SpecDataBean.StandardInfoListBean standardInfoListBean) {
                    TextView tv = (TextView) LayoutInflater.from(MallGuiGeAdapter.this.mContext).inflate(R.layout.item_mall_flowlayout,parent, false);
                    tv.setText(standardInfoListBean.getStandardName());
                    return tv;
                }
            });
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int index, FlowLayout parent) {
                    // The row's position selects the slot and the tapped tag's index selects the
                    // value. For example, a tap on tag 1 of row 0 stores that tag's
                    // attributeValueId in skuList[0].
                    skuList.set(position,String.valueOf(o.getStandardInfoList().get(index).getAttributeValueId()));
                    skuDataList.set(position,String.valueOf(o.getStandardInfoList().get(index).getStandardName()));
                    LogUtils.e("mFlowLayout选中索引：" + index + "==" + position + "==" + o.getStandardInfoList().get(index).getAttributeValueId());

                    // Returning true marks the tap as handled, and showGuigeData refreshes the
                    // dialog once every group has a choice.
                    showGuigeData();
                    return true;
                }
            });

        }
    }

}
