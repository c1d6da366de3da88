/*
 * Shows a paged list of entries with a banner above it, plus a button that opens a web page for
 * signed-in users. initData starts three separate requests: one stores the button's URL, one fills
 * the banner, and getList fetches a page of the list. getList serves the first load,
 * pull-to-refresh, load-more and the two-tab radio group. The fields index, type, isLoadMore and
 * isHaveMore decide which endpoint and page it asks for, and whether the reply replaces mList or
 * extends it.
 */
package com.mall.mallshop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseFragment;
import com.mall.mallshop.bean.CommonBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.OMYOBannerBean;
import com.mall.mallshop.bean.OMYOListBean;
import com.mall.mallshop.common.Consts;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.adapter.OMYOAdapter;
import com.mall.mallshop.ui.views.GlideImageLoader;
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

public class OMYOFragment extends BaseFragment {

    private TextView tvRuzhu;
    private SmartRefreshLayout refreshLayout;
    private Banner banner;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * index is the 1-based page number sent as pageNo. Refresh and tab changes reset it to 1, and
     * load-more advances it.
     */
    private int index = 1;
    /**
     * isLoadMore marks the pending request as an append and is cleared in onFinally. isHaveMore
     * turns false after a load-more returns an empty page, which stops index from advancing on the
     * next load-more.
     */
    private boolean isLoadMore = false, isHaveMore = true;
    private List<OMYOBannerBean.ResultBean> bannerList;
    private List<OMYOListBean.ResultBean> mList;
    private OMYOAdapter omyoAdapter;
    /**
     * type 1 selects the omyo/omyoCommon endpoint and type 2 selects omyo/getNearby; rb_1 and rb_2
     * set it.
     */
    private int type = 1;
    private String ruzhuUrl;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_omyo;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        tvRuzhu = view.findViewById(R.id.tv_ruzhu);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        banner = view.findViewById(R.id.banner);
        rgRecord = view.findViewById(R.id.rg_record);
        rb1 = view.findViewById(R.id.rb_1);
        rb2 = view.findViewById(R.id.rb_2);
        rvInfo = view.findViewById(R.id.rv_info);
        llNo = view.findViewById(R.id.ll_no);

        // Both lists are created here, so initView must run before initData. getBanner clears
        // bannerList, and the getList callbacks read mList.
        bannerList = new ArrayList<>();
        mList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        omyoAdapter = new OMYOAdapter(mContext, R.layout.item_omyo, mList);
        rvInfo.setAdapter(omyoAdapter);
        omyoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("SHOP_ID", mList.get(position).getShopId());
                startBundleActivity(ShopActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = 1;
                        break;
                    case R.id.rb_2:
                        type = 2;
                        break;
                }
                index = 1;
                getList();
            }
        });

        setPullRefresher();

        tvRuzhu.setOnClickListener(this);
    }

    private void setPullRefresher() {
        // header
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                getList();
            }
        });
    }

    @Override
    public void initData() {
        getRuZhu();
        getBanner();
        getList();
    }

    /**
     * Fetches global/getShare and keeps getResult().getOmyoSettled() as ruzhuUrl. Any exception in
     * the callback is swallowed and leaves ruzhuUrl unset, which onClick treats as unavailable.
     */
    private void getRuZhu() {
        try {
            HashMap map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "global/getShare", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CommonBean>(mContext, true, CommonBean.class) {
                @Override
                public void doWork(CommonBean bean) {
                    try {
                        ruzhuUrl = bean.getResult().getOmyoSettled();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject response, String msg, boolean isSuccess) {
                    super.onFinally(response, msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    private void getBanner() {
        // Clearing before the request keeps a repeated call from adding new images after the old
        // ones.
        bannerList.clear();
        try {
            HashMap map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "omyo/api/index/focusImages", map);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OMYOBannerBean>(mContext, true, OMYOBannerBean.class) {
                @Override
                public void doWork(OMYOBannerBean bean) {
                    try {
                        bannerList.addAll(bean.getResult());
                        banner();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject response, String msg, boolean isSuccess) {
                    super.onFinally(response, msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }

    }

    /**
     * Builds the image list from each entry's getBlockThum, in bannerList order. The carousel then
     * switches images every 3500 ms and plays automatically.
     */
    private void banner() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            list.add(bannerList.get(i).getBlockThum());
        }
        //设置图片集合
        banner.setImages(list)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(3500)
                .setOffscreenPageLimit(1)
                .isAutoPlay(true)
                //banner设置方法全部调用完毕时最后调用
                .start();

        //轮播图点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }

    /**
     * Sends one page request built from index as pageNo, a fixed pageSize of 20, and the current
     * latitude and longitude from Consts. The stored user token goes in the Authentication header,
     * and the endpoint is chosen by type.
     */
    private void getList() {
        try {
            HashMap map = new HashMap<>();
            map.put("pageNo", String.valueOf(index));
            map.put("pageSize", "20");
            map.put("Latitude", Consts.currentLat);
            map.put("Longitude", Consts.currentLon);
            if (type == 1) {
                mRequest = HttpUtil.create(HttpIP.IP + "omyo/omyoCommon", map);
            } else {
                mRequest = HttpUtil.create(HttpIP.IP + "omyo/getNearby", map);
            }
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OMYOListBean>(mContext, true, OMYOListBean.class) {
                @Override
                public void doWork(OMYOListBean bean) {
                    try {
                        // An append inserts the new page after the existing items and notifies
                        // only that range. For example, with 20 items and 20 new ones,
                        // positionStart is 20 and items 20 to 39 are reported as inserted. An
                        // empty page instead sets isHaveMore false and shows a toast, leaving
                        // mList unchanged.
                        if (isLoadMore) {
                            List<OMYOListBean.ResultBean> newList = new ArrayList<>();
                            newList.addAll(bean.getResult());
                            if (newList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int positionStart = mList.size();
                                mList.addAll(positionStart, newList);
                                omyoAdapter.setData(mList);
                                omyoAdapter.notifyItemRangeInserted(positionStart, newList.size());
                            }
                        } else {
                            // A reply that is not an append resets isHaveMore, replaces the whole
                            // list, and redraws everything.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(bean.getResult());
                            omyoAdapter.setData(mList);
                            omyoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFinally(JSONObject response, String msg, boolean isSuccess) {
                    super.onFinally(response, msg, isSuccess);

                    // onFinally receives both success and failure, so the refresh or load-more
                    // spinner is stopped here and isLoadMore is cleared for the next request.
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                        // A failed append gives back the page number it advanced.
                        if (!isSuccess && isHaveMore && index > 1) {
                            // For example, a load-more from page 2 moves index to 3. If that
                            // request fails, index goes back to 2 so the next pull retries page 3.
                            // When isHaveMore is false, index was never advanced, so nothing is
                            // undone.
                            index--;
                        }
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // The empty view takes the list's place whenever mList is still empty after a
                    // request, whether the first page was empty or the load failed.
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
            case R.id.tv_ruzhu:
                // The web page opens only when a token is stored and IS_LOGIN equals 1; otherwise
                // the user is sent to LoginActivity.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // ruzhuUrl stays empty until getRuZhu succeeds, so a tap before then, or after
                    // a failed fetch, shows a toast instead.
                    if (TextUtils.isEmpty(ruzhuUrl)) {
                        showToast("暂不支持");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "入驻");
                    // The stored token reaches the page as a token query parameter appended to
                    // ruzhuUrl.
                    bundle.putString("URL", ruzhuUrl + "?token=" + PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                    startBundleActivity(WebUrlActivity.class, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

        }

    }

}
