/*
 * Shows a promotional banner carousel above a paged product list with pull-to-refresh and
 * load-more, plus a header button that opens a dialog carrying a QR code built from the stored
 * share code. `initView` wires views, the adapter and the refresh listeners, and `initData` then
 * fetches the banners and the first page of products. The refresh listener and the list response
 * callback share `pageNo`, `isLoadMore` and `isHaveMore` to decide which page to ask for and
 * whether to append or replace. The QR bitmap is encoded in the background from the share code in
 * preferences and cached in `qrCodeBitmap`. If no share code is stored, the user info is fetched
 * first and saved, and then the code is encoded; the dialog is built lazily from that cached
 * bitmap.
 */
package com.mall.mallshop.ui.activity.mall;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.DIYGoodsListBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.ShareBannerListBean;
import com.mall.mallshop.bean.UserInfoBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.adapter.ShengZhuanAdapter;
import com.mall.mallshop.ui.dialog.ShengZhuanDialog;
import com.mall.mallshop.ui.views.GlideImageRoundLoader;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * `mContext`, `mRequest`, `changeTitle`, `startBundleActivity`, `showToast` and
 * `startActivity(Class)` are not declared here, so they come from `BaseActivity` or its ancestors.
 * Clicks on the back and QR icons reach `onClick` because `this` is registered as their listener.
 */
public class ShengZhuanActivity extends BaseActivity {


    private ImageView ivBack;
    private ImageView ivHeadTitleRight;
    private Banner banner;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    /**
     * Navigation handlers replace this with a fresh `Bundle` each time, so no extras leak from one
     * screen launch to the next.
     */
    private Bundle bundle;

    private ShengZhuanAdapter shengZhuanAdapter;
    private List<ShareBannerListBean.ResultBean> bannerList;
    /**
     * The same list instance is handed to the adapter and to `setData`, so adapter positions index
     * straight into `mList`.
     */
    private List<DIYGoodsListBean.ResultBean.RecordsBean> mList;
    /**
     * One-based page number sent as `pageNo`; load-more raises it only while `isHaveMore` is true.
     */
    private int pageNo = 1;
    /**
     * Set by `onLoadMore` before the request and cleared in `onFinally`, so the response knows
     * whether to append or replace.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty; the next load-more then asks for the
     * same page again instead of skipping ahead.
     */
    private boolean isHaveMore = true;
    private ShengZhuanDialog shengZhuanDialog;
    /**
     * Stays null until a background encode finishes; `onClick` opens the dialog only once this is
     * set.
     */
    private Bitmap qrCodeBitmap=null;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        ivHeadTitleRight = findViewById(R.id.iv_head_title_right);
        banner = findViewById(R.id.banner);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        changeTitle("好省赚");
        ivHeadTitleRight.setImageResource(R.mipmap.erweima);
        bannerList = new ArrayList<>();
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        shengZhuanAdapter = new ShengZhuanAdapter(this, R.layout.item_sheng_zhuan, mList);
        rvInfo.setAdapter(shengZhuanAdapter);

        shengZhuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                // Works because the adapter was built on `mList` itself, so `position` matches the
                // clicked row.
                bundle.putString("ID", mList.get(position).getGoods_id());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Encodes the QR early when a share code is already saved, so the first tap on the header
        // icon can open the dialog at once.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.SHARE_CODE, ""))) {
            createChineseQRCode();
        }

        setPullRefresher();

        ivBack.setOnClickListener(this);
        ivHeadTitleRight.setOnClickListener(this);
    }

    private void setPullRefresher() {
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(mClassicsHeader);
        ClassicsFooter mClassicsFooter = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(mClassicsFooter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: page 1 is loaded and load-more raises `pageNo` to 2. If page 2 is
                // empty, `isHaveMore` turns false and `pageNo` stays 2, so the next load-more
                // requests page 2 again.
                if (isHaveMore) {
                    pageNo++;
                }
                getMallList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // `isLoadMore` is already false here because `onFinally` clears it after every
                // list response, so this response replaces the list.
                pageNo = 1;
                getMallList();
            }
        });
    }

    @Override
    public void initData() {
        // The two requests are independent; each response updates only its own view.
        getBanner();
        getMallList();
    }

    private void getBanner() {
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "activity/shareProfits/focus", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShareBannerListBean>(mContext, true, ShareBannerListBean.class) {
                @Override
                public void doWork(ShareBannerListBean shareBannerListBean) {
                    try {
                        // Appends to whatever is already in `bannerList`; only `initData` calls
                        // `getBanner`.
                        bannerList.addAll(shareBannerListBean.getResult());
                        banner();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void banner() {
        List<String> list = new ArrayList<>();
        // Image URLs keep the order of `bannerList`, so the `pos` passed to `OnBannerClick`
        // indexes back into `bannerList`.
        for (int i = 0; i < bannerList.size(); i++) {
            list.add(bannerList.get(i).getImg());
        }

        //Setting style
        banner.setImages(list)
                .setImageLoader(new GlideImageRoundLoader())
                .setDelayTime(3500)
                .setOffscreenPageLimit(1)
                .isAutoPlay(true)
                .start();
        //Setting the listeners
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int pos) {
                // Banners without a URL do nothing when clicked; the others open `BigPicActivity`
                // with their name as title.
                if (!TextUtils.isEmpty(bannerList.get(pos).getUrl())) {
                    bundle = new Bundle();
                    bundle.putString("TITLE", bannerList.get(pos).getName());
                    bundle.putString("URL", bannerList.get(pos).getUrl());
                    startBundleActivity(BigPicActivity.class, bundle);
                }
            }
        });
    }

    private void getMallList() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("pageNo", String.valueOf(pageNo));
            // The page size is fixed at 20, and items are sorted by sales in descending order.
            map.put("pageSize", "20");
            map.put("goodsType", "function");
            map.put("sort", "sale");
            map.put("sortRule", "desc");
            mRequest = HttpUtil.create(HttpIP.IP + "shop/search/goods-search", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DIYGoodsListBean>(mContext, true, DIYGoodsListBean.class) {
                @Override
                public void doWork(DIYGoodsListBean diyGoodsListBean) {
                    try {
                        if (isLoadMore) {//如果是加载更多
                            List<DIYGoodsListBean.ResultBean.RecordsBean> list = new ArrayList<>();
                            list.addAll(diyGoodsListBean.getResult().getRecords());
                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                // Example: with 20 items shown and 20 new ones, `index` is 20, so
                                // rows 20 to 39 are inserted without redrawing the first 20.
                                int index = mList.size();
                                mList.addAll(index, list);
                                shengZhuanAdapter.setData(mList);
                                shengZhuanAdapter.notifyItemRangeInserted(index, list.size());
                            }
                        } else {//如果是下拉刷新
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                // The list is cleared and refilled in place rather than replaced,
                                // so the adapter keeps pointing at the same instance.
                                mList.clear();
                            }
                            mList.addAll(diyGoodsListBean.getResult().getRecords());
                            shengZhuanAdapter.setData(mList);
                            shengZhuanAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                    if (isLoadMore) {
                        // Undoes the increment from `onLoadMore` when the request fails. Example:
                        // `pageNo` goes to 3, the request fails, it falls back to 2, and the retry
                        // asks for 3 again.
                        if (!isSuccess && isHaveMore) {
                            pageNo--;
                        }
                        // Either branch stops the footer or header animation whether the request
                        // succeeded or not.
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared after each response so that a later pull-down is treated as a
                    // refresh.
                    isLoadMore = false;
                    // Swaps in the `llNo` view when nothing is loaded, and shows the list again
                    // once items exist.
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

    /**
     * Called from `onClick` only after `qrCodeBitmap` is set.
     */
    private void initErWeiMaDialog() {
        // The dialog is built using the bitmap and profile values it finds at that moment. A new
        // QR bitmap discards the existing dialog so the next show builds it again.
        if (shengZhuanDialog == null) {
            shengZhuanDialog = new ShengZhuanDialog(mContext, R.style.Dialog,
                    PreferencesUtils.getString(mContext, SpParam.HEAD_PIC, ""),
                    PreferencesUtils.getString(mContext, SpParam.NICK_NAME, ""), qrCodeBitmap);
            // Outside touches do not close the dialog, but the back key does.
            shengZhuanDialog.setCanceledOnTouchOutside(false);
            shengZhuanDialog.setCancelable(true);
        }
        shengZhuanDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head_title_right:
                // Requires both a non-empty token and `IS_LOGIN` equal to 1; otherwise the login
                // screen opens instead.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.SHARE_CODE))) {
                        if(qrCodeBitmap!=null){
                            initErWeiMaDialog();
                        }else {
                            // Share code known but bitmap not ready: this tap only starts
                            // encoding, and the dialog appears on a tap after encoding finishes.
                            createChineseQRCode();
                        }
                    } else {
                        // No share code yet: fetches the profile, which stores the share code and
                        // starts encoding, so the dialog is available on a later tap.
                        getUserInfo();
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    private void getUserInfo() {
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/getUserInfo", map);
            // The stored token goes in the `Authentication` header for this request.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean userInfoBean) {
                    try {
                        // The head picture and nickname saved here are what `initErWeiMaDialog`
                        // reads when it next builds the dialog.
                        PreferencesUtils.putString(mContext, SpParam.SHARE_CODE, userInfoBean.getResult().getShareCode());
                        PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, userInfoBean.getResult().getUserPhoto());
                        PreferencesUtils.putString(mContext, SpParam.NICK_NAME, userInfoBean.getResult().getNickname());
                        PreferencesUtils.putString(mContext, SpParam.IS_PLATFORM, userInfoBean.getResult().getIs_platfrom());
                        // Runs after the share code is saved, so the background encode reads the
                        // new value from preferences.
                        createChineseQRCode();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void createChineseQRCode() {
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs off the main thread. The share code is appended to the link as `shareCode`,
                // and 150 dp is converted to pixels for the bitmap size.
                return QRCodeEncoder.syncEncodeQRCode("https://wx.shop.example/activity/shareProfits?shareCode=" + PreferencesUtils.getString(mContext, SpParam.SHARE_CODE, ""), BGAQRCodeUtil.dp2px(mContext, 150));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A failed encode returns null and leaves the previous bitmap and dialog
                // untouched.
                if (bitmap != null) {
                    qrCodeBitmap = bitmap;
                    if (shengZhuanDialog != null) {
                        shengZhuanDialog.dismiss();
                        shengZhuanDialog = null;
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * EventBus delivers this on the main thread. An event with code 4 re-encodes the QR when a
     * share code is stored; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 4:
                if(!TextUtils.isEmpty(PreferencesUtils.getString(mContext,SpParam.SHARE_CODE,""))){
                    createChineseQRCode();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base class, which holds the view ids looked up in `initView`.
        return R.layout.activity_sheng_zhuan;
    }

}
