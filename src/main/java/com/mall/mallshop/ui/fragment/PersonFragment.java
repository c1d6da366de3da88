/*
 * Shows the signed-in user's profile page and routes taps on its entries to other screens. On load
 * it sends two authenticated requests: one fills the counters, labels and plugin grid and writes
 * many account values to preferences, and the other stores the IM sign and identifier. Most click
 * cases then decide what to open by reading those cached preference strings, so their checks
 * reflect the last successful user-info response. The DIY shop flow goes from the fee request to a
 * confirm dialog, then a numeric password sheet, then an activation request that stores the new
 * shop id and opens it. EventBus events trigger a refetch or a redraw from preferences.
 */
package com.mall.mallshop.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseFragment;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.EmptyIntBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.GetImSignBean;
import com.mall.mallshop.bean.UserInfoBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.live.ApplyKaiBoActivity;
import com.mall.mallshop.ui.activity.live.LiveHistoryActivity;
import com.mall.mallshop.ui.activity.live.LiveTimeOutActivity;
import com.mall.mallshop.ui.activity.login.BindPhoneActivity;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.ui.activity.message.QrcodeScanActivity;
import com.mall.mallshop.ui.activity.my.AddMallActivity;
import com.mall.mallshop.ui.activity.my.AddressManagerActivity;
import com.mall.mallshop.ui.activity.my.AuthActivity;
import com.mall.mallshop.ui.activity.my.AuthManagerActivity;
import com.mall.mallshop.ui.activity.my.AuthUpdateActivity;
import com.mall.mallshop.ui.activity.my.BankCardActivity;
import com.mall.mallshop.ui.activity.my.ChangeGuanZhuActivity;
import com.mall.mallshop.ui.activity.my.CollectActivity;
import com.mall.mallshop.ui.activity.my.FenSiActivity;
import com.mall.mallshop.ui.activity.my.FenSiChangeListActivity;
import com.mall.mallshop.ui.activity.my.FenSiManagerActivity;
import com.mall.mallshop.ui.activity.my.GuanZhuActivity;
import com.mall.mallshop.ui.activity.my.HelpActivity;
import com.mall.mallshop.ui.activity.my.LiuDuRenMaiActivity;
import com.mall.mallshop.ui.activity.my.SettingActivity;
import com.mall.mallshop.ui.activity.my.ShopTypeActivity;
import com.mall.mallshop.ui.activity.my.UserInfoActivity;
import com.mall.mallshop.ui.activity.my.YunCangKuActivity;
import com.mall.mallshop.ui.activity.my.account.ChangePayPwdActivity;
import com.mall.mallshop.ui.activity.my.account.ChangePhoneActivity;
import com.mall.mallshop.ui.activity.my.account.ChangePwdActivity;
import com.mall.mallshop.ui.activity.my.account.SetPayPwdActivity;
import com.mall.mallshop.ui.activity.my.account.UpdatePayPwdActivity;
import com.mall.mallshop.ui.activity.my.account.UpdatePwdActivity;
import com.mall.mallshop.ui.activity.my.money.MoneyManagerActivity;
import com.mall.mallshop.ui.activity.order.OrderActivity;
import com.mall.mallshop.ui.activity.order.TuiKuanActivity;
import com.mall.mallshop.ui.activity.shop.DIYGoodsActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.adapter.PluginAdapter;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.ui.dialog.NormalTitleDialog;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.ui.views.gridpasswordview.GridPasswordView;
import com.mall.mallshop.ui.views.gridpasswordview.PasswordType;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.MPermissionUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.ShareUtils;
import com.mall.mallshop.utils.SignUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Passes itself to setOnClickListener for every tappable view, including the share dialog buttons,
 * so every such tap ends up in the single onClick switch below. The Activity-typed context used by
 * the dialogs and by getCurrentFocus comes from BaseFragment as mContext.
 */
public class PersonFragment extends BaseFragment {
    /**
     * Set only inside getUserInfo's success callback, so it stays null until the first response
     * has been parsed. The share cases in onClick read its share data.
     */
    private UserInfoBean.ResultBean userBean;
    /**
     * Starts as "0", so until a response reports "1" the follow-change entry shows the restriction
     * toast instead of opening the dialog.
     */
    private String isChangeable = "0";
    private LinearLayout llFensi;
    private TextView tvFensi;
    private TextView tvGuanzhu;
    private ImageView ivChangeGuanzhu;
    private TextView tvChangeGuanzhu;
    private TextView tvMemberDengji;
    private TextView tvZhijieFensi;
    private TextView tvZongFensi;
    private TextView tvMyGuanzhu;
    private LinearLayout llZhijieFensi;
    private LinearLayout llZongFensi;
    private LinearLayout llMyGuanzhu;
    private TextView tvGuanzhuShop;
    /**
     * Shared scratch Bundle. Every navigation that needs extras assigns a fresh Bundle here before
     * filling it, so a previous screen's extras never leak into the next one.
     */
    private Bundle bundle;
    private LinearLayout llMoneyManager;
    private ImageView ivKaibo;
    private TextView tvKaibo;
    private LinearLayout llKaibo;
    private ImageView ivLiveHistory;
    private TextView tvLiveHistory;
    private LinearLayout llLiveHistory;
    private ImageView ivWeiguoqiLive;
    private TextView tvWeiguoqiLive;
    private LinearLayout llWeiguoqiLive;
    private LinearLayout llYuncangku;
    private LinearLayout llOrder;
    private LinearLayout llTuikuan;
    private LinearLayout llLiuduRenmai;
    private LinearLayout llGuanzhu;
    private LinearLayout llCollect;
    private LinearLayout llChangeGuanzhu;
    private LinearLayout llMyChange;
    private LinearLayout llHelp;
    /**
     * Built by initShareDialog. The iv_close, ll_weixin and ll_weixin_pengyouquan cases in onClick
     * all act on this instance.
     */
    private Dialog shareDialog;
    private ImageView ivClose;
    private LinearLayout llWeixin;
    private LinearLayout llWeixinPengyouquan;
    private RecyclerView rvInfo;
    private PluginAdapter pluginAdapter;
    /**
     * The same list object is handed to pluginAdapter, and getUserInfo refills it in place with
     * clear and addAll, so the adapter and this field always refer to one list.
     */
    private List<UserInfoBean.ResultBean.OtherBean> mPluginList;
    private TextView tvOther;
    private LinearLayout llUserInfo;
    private ImageView ivScan;
    private ImageView ivSetting;
    private CircleImageView ivUserPic;
    private TextView tvName;
    private TextView tvCopyMember;
    private ImageView ivYhyd;
    private LinearLayout llAuth;
    private LinearLayout llBank;
    private LinearLayout llAddressManager;
    private LinearLayout llChangeLoginPwd;
    private LinearLayout llResetLoginPwd;
    private TextView tvYsm;
    private GuanZhuNameDialog guanZhuNameDialog;
    private LinearLayout llBindPhone;
    private TextView tvIdeName;
    private LinearLayout llUpdateAuth;
    private LinearLayout llChangePhone;
    private LinearLayout llSetPayPwd;
    private LinearLayout llChangePayPwd;
    private LinearLayout llUpdatePayPwd;
    /**
     * Passed as the last flag of the user-info request. initData sets it to true and event-driven
     * refreshes set it to false, so the two entry points differ only in this flag.
     */
    private boolean isLoading = true;
    private LinearLayout llYundian;
    /**
     * Both confirm dialogs are created on first use and then reused. Later calls only call show on
     * the existing instance.
     */
    private NormalDialog normalDialog;
    private NormalTitleDialog buyDialog;
    private LinearLayout llAddMall;
    private LinearLayout llType;

    /**
     * Looks up every view, wires the plugin grid to its adapter, and registers this fragment as
     * the click listener. It must run before initData, because the response callback writes
     * straight into these fields.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        tvIdeName = (TextView) view.findViewById(R.id.tv_ide_name);
        ivScan = (ImageView) view.findViewById(R.id.iv_scan);
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        ivUserPic = (CircleImageView) view.findViewById(R.id.iv_user_pic);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvCopyMember = (TextView) view.findViewById(R.id.tv_copy_member);
        tvMemberDengji = (TextView) view.findViewById(R.id.tv_member_dengji);
        ivYhyd = (ImageView) view.findViewById(R.id.iv_yhyd);
        tvYsm = (TextView) view.findViewById(R.id.tv_ysm);
        llFensi = (LinearLayout) view.findViewById(R.id.ll_fensi);
        tvFensi = (TextView) view.findViewById(R.id.tv_fensi);
        tvOther = (TextView) view.findViewById(R.id.tv_other);
        rvInfo = (RecyclerView) view.findViewById(R.id.rv_info);
        llZhijieFensi = (LinearLayout) view.findViewById(R.id.ll_zhijie_fensi);
        tvZhijieFensi = (TextView) view.findViewById(R.id.tv_zhijie_fensi);
        llZongFensi = (LinearLayout) view.findViewById(R.id.ll_zong_fensi);
        tvZongFensi = (TextView) view.findViewById(R.id.tv_zong_fensi);
        llMyGuanzhu = (LinearLayout) view.findViewById(R.id.ll_my_guanzhu);
        tvMyGuanzhu = (TextView) view.findViewById(R.id.tv_my_guanzhu);
        llGuanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
        tvGuanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        tvGuanzhuShop = (TextView) view.findViewById(R.id.tv_guanzhu_shop);
        llMoneyManager = (LinearLayout) view.findViewById(R.id.ll_money_manager);
        llKaibo = (LinearLayout) view.findViewById(R.id.ll_kaibo);
        ivKaibo = (ImageView) view.findViewById(R.id.iv_kaibo);
        tvKaibo = (TextView) view.findViewById(R.id.tv_kaibo);
        llLiveHistory = (LinearLayout) view.findViewById(R.id.ll_live_histoty);
        ivLiveHistory = (ImageView) view.findViewById(R.id.iv_live_histoty);
        tvLiveHistory = (TextView) view.findViewById(R.id.tv_live_histoty);
        llWeiguoqiLive = (LinearLayout) view.findViewById(R.id.ll_weiguoqi_live);
        ivWeiguoqiLive = (ImageView) view.findViewById(R.id.iv_weiguoqi_live);
        tvWeiguoqiLive = (TextView) view.findViewById(R.id.tv_weiguoqi_live);
        llYuncangku = (LinearLayout) view.findViewById(R.id.ll_yuncangku);
        llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        llTuikuan = (LinearLayout) view.findViewById(R.id.ll_tuikuan);
        llLiuduRenmai = (LinearLayout) view.findViewById(R.id.ll_liudu_renmai);
        llCollect = (LinearLayout) view.findViewById(R.id.ll_collect);
        llChangeGuanzhu = (LinearLayout) view.findViewById(R.id.ll_change_guanzhu);
        ivChangeGuanzhu = (ImageView) view.findViewById(R.id.iv_change_guanzhu);
        tvChangeGuanzhu = (TextView) view.findViewById(R.id.tv_change_guanzhu);
        llMyChange = (LinearLayout) view.findViewById(R.id.ll_my_change);
        llHelp = (LinearLayout) view.findViewById(R.id.ll_help);
        llUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        llAuth = (LinearLayout) view.findViewById(R.id.ll_auth);
        llUpdateAuth = (LinearLayout) view.findViewById(R.id.ll_update_auth);
        llBank = (LinearLayout) view.findViewById(R.id.ll_bank);
        llAddressManager = (LinearLayout) view.findViewById(R.id.ll_address_manager);
        llChangeLoginPwd = (LinearLayout) view.findViewById(R.id.ll_change_login_pwd);
        llResetLoginPwd = (LinearLayout) view.findViewById(R.id.ll_reset_login_pwd);
        llBindPhone = (LinearLayout) view.findViewById(R.id.ll_bind_phone);
        llChangePhone = (LinearLayout) view.findViewById(R.id.ll_change_phone);
        llSetPayPwd = (LinearLayout) view.findViewById(R.id.ll_set_pay_pwd);
        llChangePayPwd = (LinearLayout) view.findViewById(R.id.ll_change_pay_pwd);
        llUpdatePayPwd = (LinearLayout) view.findViewById(R.id.ll_update_pay_pwd);
        llYundian = (LinearLayout) view.findViewById(R.id.ll_yundian);
        llAddMall = (LinearLayout) view.findViewById(R.id.ll_add_mall);
        llType = (LinearLayout) view.findViewById(R.id.ll_type);
        mPluginList = new ArrayList<>();
        // Four spans in a vertical grid: for example, six plugins lay out as a row of four
        // followed by a row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        pluginAdapter = new PluginAdapter(mContext, R.layout.item_plugin, mPluginList);
        rvInfo.setAdapter(pluginAdapter);
        pluginAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // A plugin without a URL only shows a toast and opens nothing. The early return
                // keeps the Bundle below from ever getting an empty address.
                if (TextUtils.isEmpty(mPluginList.get(position).getPlugin_url())) {
                    showToast("暂不支持");
                    return;
                }
                bundle = new Bundle();
                bundle.putString("TITLE", mPluginList.get(position).getPlugin_name());
                // The stored login token is appended as a query string, so a plugin URL U with
                // token T opens as U?token=T, with the plugin name used as the page title.
                bundle.putString("URL", mPluginList.get(position).getPlugin_url() + "?token=" + PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                startBundleActivity(WebUrlActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed, so they fall through to normal
                // click handling.
                return false;
            }
        });
        // From here on every registration targets the same listener, so a new entry needs both a
        // registration here and a matching case in onClick.
        ivScan.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        tvCopyMember.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        llZhijieFensi.setOnClickListener(this);
        llZongFensi.setOnClickListener(this);
        llFensi.setOnClickListener(this);
        llMyGuanzhu.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        llMoneyManager.setOnClickListener(this);
        llKaibo.setOnClickListener(this);
        llLiveHistory.setOnClickListener(this);
        llWeiguoqiLive.setOnClickListener(this);
        llYuncangku.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llTuikuan.setOnClickListener(this);
        llLiuduRenmai.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llChangeGuanzhu.setOnClickListener(this);
        llBindPhone.setOnClickListener(this);
        llMyChange.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llAuth.setOnClickListener(this);
        llUpdateAuth.setOnClickListener(this);
        llBank.setOnClickListener(this);
        llAddressManager.setOnClickListener(this);
        llChangePhone.setOnClickListener(this);
        llChangeLoginPwd.setOnClickListener(this);
        llResetLoginPwd.setOnClickListener(this);
        llSetPayPwd.setOnClickListener(this);
        llChangePayPwd.setOnClickListener(this);
        llUpdatePayPwd.setOnClickListener(this);
        llYundian.setOnClickListener(this);
        llAddMall.setOnClickListener(this);
        llType.setOnClickListener(this);
    }

    /**
     * Resets the flag to true, then fires both requests back to back. They are independent and
     * nothing here waits on either, so their callbacks can arrive in any order.
     */
    @Override
    public void initData() {
        isLoading = true;
        getUserInfo();
        getSignBean();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Sends an empty parameter map. The user is identified only by the stored token placed in
        // the Authentication header.
        try {
            HashMap<String, String> map = new HashMap<>();
            // mRequest is a field shared with every other request method here, so it always holds
            // the most recently built request.
            mRequest = HttpUtil.create(HttpIP.IP + "members/getUserInfo", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                        @Override
                        public void doWork(UserInfoBean bean) {
                            try {
                                userBean = bean.getResult();
                                tvIdeName.setText(userBean.getIdentityName());
                                tvFensi.setText(userBean.getFansNum());
                                tvGuanzhu.setText(userBean.getFollowNum());
                                // The "1"/other value stored here decides both the dimming just
                                // below and the ll_change_guanzhu click case.
                                isChangeable = userBean.getFansManageData().getIsChangable();
                                tvMyGuanzhu.setText(userBean.getFansManageData().getConcernNickname());
                                tvZongFensi.setText(userBean.getFansManageData().getTotalFansNum());
                                tvZhijieFensi.setText(userBean.getFansManageData().getDirectFansNum());
                                // "1" draws the follow-change entry at full opacity with text_333.
                                // Any other value draws it at 0.5 alpha with text_999.
                                if (isChangeable.equals("1")) {
                                    ivChangeGuanzhu.setAlpha(1f);
                                    tvChangeGuanzhu.setTextColor(mContext.getResources().getColor(R.color.text_333));
                                } else {
                                    ivChangeGuanzhu.setAlpha(0.5f);
                                    tvChangeGuanzhu.setTextColor(mContext.getResources().getColor(R.color.text_999));
                                }
                                tvMemberDengji.setText(bean.getResult().getCloud_lv());
                                // Only writes the bound phone when the object is present. Without
                                // it, whatever USER_PHONE already held stays in place, and the
                                // phone-gated click cases keep using that value.
                                if (bean.getResult().getBindPhone() != null) {
                                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, bean.getResult().getBindPhone().getBindPhone());
                                }
                                // These writes feed the click gates: IS_SET_PAY and IS_SHIMING
                                // drive the password and verification cases, and IS_DIY, OPEN_DIY
                                // and DIY_SHOP drive the cloud-shop cases.
                                PreferencesUtils.putString(mContext, SpParam.IS_SET_PAY, bean.getResult().getIsPayPassword());
                                PreferencesUtils.putString(mContext, SpParam.IS_SHIMING, bean.getResult().getIsShiming());
                                PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, bean.getResult().getUserPhoto());
                                PreferencesUtils.putString(mContext, SpParam.USER_NAME, bean.getResult().getUname());
                                PreferencesUtils.putString(mContext, SpParam.NICK_NAME, bean.getResult().getNickname());
                                PreferencesUtils.putString(mContext, SpParam.FA_DONGTAI, bean.getResult().getIsDynamics());
                                PreferencesUtils.putString(mContext, SpParam.SEX, bean.getResult().getSex());
                                PreferencesUtils.putString(mContext, SpParam.IS_DIY, bean.getResult().getIsDiy());
                                PreferencesUtils.putString(mContext, SpParam.OPEN_DIY, bean.getResult().getOpenDiy());
                                PreferencesUtils.putString(mContext, SpParam.SHOP_ID, bean.getResult().getShopId());
                                PreferencesUtils.putString(mContext, SpParam.DIY_SHOP, bean.getResult().getDiyShopId());
                                PreferencesUtils.putString(mContext, SpParam.SHARE_CODE, bean.getResult().getShareCode());
                                PreferencesUtils.putString(mContext, SpParam.IS_PLATFORM, bean.getResult().getIs_platfrom());
                                // Reads back the SHOP_ID written a moment earlier. "-1" dims the
                                // three live entries (icons to 0.5 alpha, text to text_999), which
                                // matches the same "-1" check that blocks those entries in
                                // onClick.
                                if (PreferencesUtils.getString(mContext, SpParam.SHOP_ID).equals("-1")) {
                                    ivKaibo.setAlpha(0.5f);
                                    tvKaibo.setTextColor(mContext.getResources().getColor(R.color.text_999));
                                    ivLiveHistory.setAlpha(0.5f);
                                    tvLiveHistory.setTextColor(mContext.getResources().getColor(R.color.text_999));
                                    ivWeiguoqiLive.setAlpha(0.5f);
                                    tvWeiguoqiLive.setTextColor(mContext.getResources().getColor(R.color.text_999));
                                } else {
                                    ivKaibo.setAlpha(1f);
                                    tvKaibo.setTextColor(mContext.getResources().getColor(R.color.text_333));
                                    ivLiveHistory.setAlpha(1f);
                                    tvLiveHistory.setTextColor(mContext.getResources().getColor(R.color.text_333));
                                    ivWeiguoqiLive.setAlpha(1f);
                                    tvWeiguoqiLive.setTextColor(mContext.getResources().getColor(R.color.text_333));
                                }
                                // The list is replaced in place. If getOther returns null, addAll
                                // throws inside the try, which leaves the list cleared and skips
                                // showData.
                                mPluginList.clear();
                                mPluginList.addAll(bean.getResult().getOther());
                                // An empty plugin list hides both the section title and the grid.
                                // A non-empty one shows both and refreshes the adapter.
                                if (mPluginList.size() > 0) {
                                    tvOther.setVisibility(View.VISIBLE);
                                    rvInfo.setVisibility(View.VISIBLE);
                                    pluginAdapter.setData(mPluginList);
                                    pluginAdapter.notifyDataSetChanged();
                                } else {
                                    tvOther.setVisibility(View.GONE);
                                    rvInfo.setVisibility(View.GONE);
                                }
                                // showData runs after the preference writes because it reads the
                                // picture, nickname and verification flag back from preferences,
                                // not from the bean.
                                showData();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String resultCode, boolean isCache) {
                            // Only delegates to the base listener. There is no extra cleanup.
                            super.onFinally(jsonObject, resultCode, isCache);
                        }

                    }
                    , true, isLoading);
        } catch (Exception e) {
        }
    }

    /**
     * 获取IM唯一标识
     */
    private void getSignBean() {
        // Fetches the IM sign and identifier with the same token header and stores them under
        // TENCENT_SIGN and MEMBER_ID. Its last flag is always false, unlike the user-info request.
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/im/generateIdentifier", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GetImSignBean>(mContext, true, GetImSignBean.class) {
                        @Override
                        public void doWork(GetImSignBean bean) {
                            try {
                                // A missing result object throws here and is swallowed, which
                                // leaves any previously stored sign and identifier unchanged.
                                PreferencesUtils.putString(mContext, SpParam.TENCENT_SIGN, bean.getResult().getSign());
                                PreferencesUtils.putString(mContext, SpParam.MEMBER_ID, bean.getResult().getIdentifier());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String resultCode, boolean isCache) {
                            super.onFinally(jsonObject, resultCode, isCache);
                        }
                    }
                    , true, false);
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person;
    }

    /**
     * Dispatches on the tapped view's id. Cases that read preferences use whatever values the last
     * successful getUserInfo stored, so a stale cache can let a tap through or block it until the
     * next refresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.iv_scan://扫描
                // Asks for storage and camera permissions under request code 1. The scanner opens
                // only when permission is granted, and a denial shows a toast.
                MPermissionUtils.requestPermissionsResult(mContext, 1,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}
                        , new MPermissionUtils.OnPermissionListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onPermissionGranted() {
                                startActivity(QrcodeScanActivity.class);
                            }

                            @Override
                            public void onPermissionDenied() {
                                showToast("请打开相机和存储权限");
                            }
                        });
                break;
            case R.id.iv_setting://设置
                startActivity(SettingActivity.class);
                break;
            case R.id.ll_add_mall://添加商城
                // Blocks only when IS_DIY is exactly "NO". Any other stored value, including
                // "YES", opens AddMallActivity. ll_type uses the same rule.
                if (PreferencesUtils.getString(mContext, SpParam.IS_DIY).equals("NO")) {
                    showToast("请先开通DIY云店");
                } else {
                    startActivity(AddMallActivity.class);
                }
                break;
            case R.id.ll_address_manager://地址管理
                startActivity(AddressManagerActivity.class);
                break;
            case R.id.ll_auth://实名/认证
                // "YES" sends already-verified users to AuthManagerActivity, and anything else
                // sends them to AuthActivity. The bank entry below uses the same flag but shows a
                // toast instead of opening a second screen.
                if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
                    startActivity(AuthManagerActivity.class);
                } else {
                    startActivity(AuthActivity.class);
                }
                break;
            case R.id.ll_bank://银行卡
                if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
                    startActivity(BankCardActivity.class);
                } else {
                    showToast("您必须先完成实名认证才能管理银行卡");
                }
                break;
            case R.id.ll_bind_phone://绑定手机号
                // Passing "" as the default means a missing USER_PHONE key counts as unbound. Any
                // non-empty stored number counts as bound.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                    showToast("您已绑定过手机");
                } else {
                    startActivity(BindPhoneActivity.class);
                }
                break;
            case R.id.ll_change_guanzhu://更换关注人
                // Opens the input dialog only when the last response set the flag to "1".
                // Otherwise it just explains the restriction.
                if (isChangeable.equals("1")) {
                    initGuanZhuNameDialog();
                } else {
                    showToast("您的关注人必须是平台且已经绑定手机号的情况下才能更改关注人");
                }
                break;
            case R.id.ll_change_login_pwd://修改登陆密码
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                    startActivity(ChangePwdActivity.class);
                } else {
                    showToast("您得先绑定手机号");
                }
                break;
            case R.id.ll_change_pay_pwd://修改支付密码
                // Checks run in a fixed order: bound phone, then IS_SHIMING, then IS_SET_PAY, and
                // only the first failing check's toast appears. For example, with a bound phone
                // and IS_SHIMING "NO", the verification toast shows whatever the pay flag holds.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                    if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
                        if (PreferencesUtils.getString(mContext, SpParam.IS_SET_PAY).equals("YES")) {
                            startActivity(ChangePayPwdActivity.class);
                        } else {
                            showToast("请先设置支付密码");
                        }
                    } else {
                        showToast("请先进行实名认证");
                    }
                } else {
                    showToast("您得先绑定手机号");
                }
                break;
            case R.id.ll_change_phone://更换手机号
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                    startActivity(ChangePhoneActivity.class);
                } else {
                    showToast("您得先绑定手机号");
                }
                break;
            case R.id.ll_collect://商品收藏
                startActivity(CollectActivity.class);
                break;
            case R.id.ll_fensi://粉丝管理
                startActivity(FenSiManagerActivity.class);
                break;
            case R.id.ll_guanzhu://关注人
                startActivity(GuanZhuActivity.class);
                break;
            case R.id.ll_help://帮助中心
                startActivity(HelpActivity.class);
                break;
            case R.id.ll_kaibo://申请开播
                // Same "-1" shop rule as the dimming in getUserInfo. ll_live_histoty and
                // ll_weiguoqi_live below repeat this exact check.
                if (!PreferencesUtils.getString(mContext, SpParam.SHOP_ID).equals("-1")) {
                    startActivity(ApplyKaiBoActivity.class);
                } else {
                    showToast("请先开通店铺,开通后才可以直播");
                }
                break;
            case R.id.ll_liudu_renmai://六度人脉
                startActivity(LiuDuRenMaiActivity.class);
                break;
            case R.id.ll_live_histoty://直播历史
                if (!PreferencesUtils.getString(mContext, SpParam.SHOP_ID).equals("-1")) {
                    startActivity(LiveHistoryActivity.class);
                } else {
                    showToast("请先开通店铺,开通后才可以直播");
                }
                break;
            case R.id.ll_money_manager://资产管理
                startActivity(MoneyManagerActivity.class);
                break;
            case R.id.ll_my_change://我的变更(切换关注人)
                startActivity(FenSiChangeListActivity.class);
                break;
            case R.id.ll_order://我的订单
                startActivity(OrderActivity.class);
                break;
            case R.id.ll_reset_login_pwd://重置登陆密码
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                    startActivity(UpdatePwdActivity.class);
                } else {
                    showToast("您得先绑定手机号");
                }
                break;
            case R.id.ll_set_pay_pwd://设置支付密码
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                    // The inverse of the change-password gate: the set-password screen opens only
                    // while IS_SET_PAY is not "YES".
                    if (!PreferencesUtils.getString(mContext, SpParam.IS_SET_PAY).equals("YES")) {
                        startActivity(SetPayPwdActivity.class);
                    } else {
                        showToast("您已设置过支付密码");
                    }
                } else {
                    showToast("您得先绑定手机号");
                }
                break;
            case R.id.ll_tuikuan://我的退款
                startActivity(TuiKuanActivity.class);
                break;
            case R.id.ll_type://一键换类型
                if (PreferencesUtils.getString(mContext, SpParam.IS_DIY).equals("NO")) {
                    showToast("请先开通DIY云店");
                } else {
                    startActivity(ShopTypeActivity.class);
                }
                break;
            case R.id.ll_update_auth://实名修改
                startActivity(AuthUpdateActivity.class);
                break;
            case R.id.ll_update_pay_pwd://重置支付密码
                // Uses the same three-step check order as ll_change_pay_pwd, but opens
                // UpdatePayPwdActivity.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""))) {
                    if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
                        if (PreferencesUtils.getString(mContext, SpParam.IS_SET_PAY).equals("YES")) {
                            startActivity(UpdatePayPwdActivity.class);
                        } else {
                            showToast("请先设置支付密码");
                        }
                    } else {
                        showToast("请先进行实名认证");
                    }
                } else {
                    showToast("您得先绑定手机号");
                }
                break;
            case R.id.ll_user_info://用户信息
                startActivity(UserInfoActivity.class);
                break;
            case R.id.ll_weiguoqi_live://未过期直播
                if (!PreferencesUtils.getString(mContext, SpParam.SHOP_ID).equals("-1")) {
                    startActivity(LiveTimeOutActivity.class);
                } else {
                    showToast("请先开通店铺,开通后才可以直播");
                }
                break;
            case R.id.ll_weixin://好友
                // The dialog is dismissed before checking the share data, so it closes even when
                // nothing is shared. The two share cases differ only in the last argument, 0 here
                // and 1 below.
                shareDialog.dismiss();
                if (userBean.getShareVO() != null) {
                    ShareUtils.wxShareUrl(MyApp.getInstance(), userBean.getShareVO().getTargetUrl(), userBean.getShareVO().getShareTitle(), userBean.getShareVO().getShareDesc(), 0);
                }
                break;
            case R.id.ll_weixin_pengyouquan://朋友圈
                shareDialog.dismiss();
                if (userBean.getShareVO() != null) {
                    ShareUtils.wxShareUrl(MyApp.getInstance(), userBean.getShareVO().getTargetUrl(), userBean.getShareVO().getShareTitle(), userBean.getShareVO().getShareDesc(), 1);
                }
                break;
            case R.id.ll_yuncangku://云仓库
                startActivity(YunCangKuActivity.class);
                break;
            case R.id.ll_yundian://云店
                // Three outcomes: IS_DIY "NO" with OPEN_DIY "YES" fetches the activation fee,
                // IS_DIY "NO" with any other OPEN_DIY value offers the purchase dialog, and any
                // other IS_DIY value opens ShopActivity with the stored DIY_SHOP id.
                if (PreferencesUtils.getString(mContext, SpParam.IS_DIY).equals("NO")) {
                    if (PreferencesUtils.getString(mContext, SpParam.OPEN_DIY).equals("YES")) {
                        getDiyMoney();
                    } else {
                        initBuyDialog();
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putString("SHOP_ID", PreferencesUtils.getString(mContext, SpParam.DIY_SHOP));
                    startBundleActivity(ShopActivity.class, bundle);
                }
                break;
            case R.id.ll_zhijie_fensi://直接粉丝数
                // Both fan-count entries open FenSiActivity. Only the TYPE extra tells them apart:
                // "0" here and "1" for ll_zong_fensi.
                bundle = new Bundle();
                bundle.putString("TYPE", "0");
                startBundleActivity(FenSiActivity.class, bundle);
                break;
            case R.id.ll_zong_fensi://总粉丝数
                bundle = new Bundle();
                bundle.putString("TYPE", "1");
                startBundleActivity(FenSiActivity.class, bundle);
                break;
            case R.id.tv_copy_member://复制会员号
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the cached USER_NAME, with "" when it is missing. The success toast shows
                // in either case.
                cm.setText(PreferencesUtils.getString(mContext, SpParam.USER_NAME, ""));
                showToast("复制成功!");
                break;
        }
    }

    /**
     * 更换关注人dialog
     */
    private void initGuanZhuNameDialog() {
        // A new dialog is created on every tap, so its input always starts empty. Touches outside
        // the dialog do not close it.
        guanZhuNameDialog = new GuanZhuNameDialog(mContext, R.style.Dialog);
        guanZhuNameDialog.setCanceledOnTouchOutside(false);
        guanZhuNameDialog.show();
    }

    /**
     * Non-static inner class, so its buttons can call the fragment's showToast and verfityName.
     * Its own mContext field shadows the fragment's field of the same name.
     */
    class GuanZhuNameDialog extends Dialog {
        private TextView tvCancel;
        private TextView tvSure;
        private Activity mContext;
        private String name;
        private EditText etRemark;

        public GuanZhuNameDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content view has to be set before initView, because findViewById on the dialog
            // only finds views after its layout has been inflated.
            setContentView(R.layout.dialog_guanzhu_name);
            initView();
        }

        private void initView() {
            etRemark = (EditText) findViewById(R.id.et_remark);
            tvCancel = (TextView) findViewById(R.id.tv_cancel);
            tvSure = (TextView) findViewById(R.id.tv_sure);
            etRemark.setText("");
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming first means input made only of spaces becomes "" and gets the
                    // fill-in toast, with no request sent.
                    name = etRemark.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        showToast("请填写关注人会员号");
                    } else {
                        // The dialog stays open while the check runs. verfityName closes it only
                        // from its success callback.
                        verfityName(name);
                    }
                }
            });
        }
    }

    /**
     * 校验关注人是否满足更换条件
     */
    private void verfityName(final String concernUsername) {
        // Sends the entered username as concernUsername. On success it closes the input dialog and
        // opens ChangeGuanZhuActivity with NAME set to that username and PHONE set to the string
        // result.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("concernUsername", concernUsername);
            mRequest = HttpUtil.create(HttpIP.IP + "members/validConcernIsMatchChangeCondition", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    // The null check covers this callback running when guanZhuNameDialog has not
                    // been assigned.
                    if (guanZhuNameDialog != null) {
                        guanZhuNameDialog.dismiss();
                    }
                    bundle = new Bundle();
                    bundle.putString("NAME", concernUsername);
                    bundle.putString("PHONE", bean.getResult());
                    startBundleActivity(ChangeGuanZhuActivity.class, bundle);
                }

                @Override
                public void onFinally(JSONObject jsonObject, String resultCode, boolean isCache) {
                    super.onFinally(jsonObject, resultCode, isCache);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 获取云店费用
     */
    private void getDiyMoney() {
        // Requests the activation fee with no parameters. The returned string is concatenated
        // directly into the confirm question, so a result of 99 would read as the message with
        // "99" placed before the currency word.
        try {
            HashMap<String, String> map = new HashMap<>();
            mRequest = HttpUtil.create(HttpIP.IP + "members/diyshop/activeAmount", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        // Built only on the first response and kept afterwards. Back press and
                        // outside touches cannot close it, so the user must pick one of its two
                        // buttons.
                        if (normalDialog == null) {
                            normalDialog = new NormalDialog(mContext, R.style.Dialog, "您是否要付费" + bean.getResult() + "元开通DIY云店？", divListener);
                            normalDialog.setCanceledOnTouchOutside(false);
                            normalDialog.setCancelable(false);
                        }
                        normalDialog.show();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String resultCode, boolean isCache) {
                    super.onFinally(jsonObject, resultCode, isCache);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Handles both buttons of the fee dialog. The tv_dialog_fo button only dismisses it, and
     * tv_dialog_shi dismisses it and then opens the password sheet.
     */
    private View.OnClickListener divListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_fo://取消
                    if (normalDialog != null) {
                        normalDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi://确定
                    if (normalDialog != null) {
                        normalDialog.dismiss();
                    }
                    showPay();
                    break;
            }
        }
    };
    /**
     * 购买指定商品
     */
    private void initBuyDialog() {
        // Created once and reused, like normalDialog. It is also forced modal, and its confirm
        // button leads to DIYGoodsActivity through buyListener.
        if (buyDialog == null) {
            buyDialog = new NormalTitleDialog(mContext, R.style.Dialog, "需要购买指定商品才能开通DIY云店，是否立即前往？", "去购买", buyListener);
            buyDialog.setCanceledOnTouchOutside(false);
            buyDialog.setCancelable(false);
        }
        buyDialog.show();
    }

    /**
     * Same button ids as divListener. Here confirm leaves the page for the goods screen instead of
     * asking for a password.
     */
    private View.OnClickListener buyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_fo://取消
                    if (buyDialog != null) {
                        buyDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_shi://确定
                    if (buyDialog != null) {
                        buyDialog.dismiss();
                    }
                    startActivity(DIYGoodsActivity.class);
                    break;
            }
        }
    };

    /**
     * 分享
     */
    private void initShareDialog() {
        // Builds a bottom-anchored dialog whose window spans the full width and wraps its content
        // height. Its three buttons send their clicks to this fragment's onClick.
        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_share, null);
        llWeixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = (LinearLayout) view.findViewById(R.id.ll_weixin_pengyouquan);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        shareDialog.setContentView(view);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Shows a bottom sheet with a number-only password grid. Finishing the input sends the
     * password for activation and then closes the sheet, so no separate confirm button is needed.
     */
    private void showPay() {
        BottomBaseDialog baseDialog = new BottomBaseDialog(mContext) {
            private GridPasswordView gpv_pwd;

            @Override
            public View onCreateView() {
                View inflate = View.inflate(mContext, R.layout.dialog_withdraw_password, null);
                // gpv_pwd is assigned in onCreateView, which therefore has to run before
                // setUiBeforShow attaches the listener to it.
                gpv_pwd = (GridPasswordView) inflate.findViewById(R.id.gpv_dialog_withdraw_pwd);
                gpv_pwd.setPasswordType(PasswordType.NUMBER);
                return inflate;
            }

            @Override
            public void setUiBeforShow() {
                gpv_pwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

                    @Override
                    public void onTextChanged(String psw) {

                    }

                    @Override
                    public void onInputFinish(String psw) {
                        // The request is queued before dismiss, using the complete password string
                        // the grid passes in.
                        yuePay(psw);
                        dismiss();
                    }
                });
            }
        };
        baseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // When the sheet appears, the keyboard of whatever view has focus in the host
                // activity is hidden. If nothing has focus, this step is skipped.
                View v = mContext.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        baseDialog.show();
    }

    /**
     * Sends the MD5 digest of the entered password as paymentPwd. On success it stores the
     * returned integer id as DIY_SHOP and opens that shop. IS_DIY is not written here, so it keeps
     * its cached value until the next getUserInfo response.
     */
    private void yuePay(String psw) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("paymentPwd", SignUtil.md5(psw));
            mRequest = HttpUtil.create(HttpIP.IP + "members/diyshop/active", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyIntBean>(mContext, true, EmptyIntBean.class) {
                @Override
                public void doWork(EmptyIntBean bean) {
                    try {
                        // The integer result is turned into a string for preferences, so a result
                        // of 42 is stored as "42" and passed on as the SHOP_ID extra.
                        PreferencesUtils.putString(mContext, SpParam.DIY_SHOP, String.valueOf(bean.getResult()));
                        showToast("开通DIY云店成功");
                        bundle = new Bundle();
                        bundle.putString("SHOP_ID", PreferencesUtils.getString(mContext, SpParam.DIY_SHOP));
                        startBundleActivity(ShopActivity.class, bundle);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String resultCode, boolean isCache) {
                    super.onFinally(jsonObject, resultCode, isCache);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Reads only preferences, not userBean, so it can redraw the header without a new response,
     * which is what event code 2 relies on. Any IS_SHIMING value other than "YES" shows the
     * unverified label.
     */
    private void showData() {
        GlideUtils.loadImageViewUser(mContext, PreferencesUtils.getString(mContext, SpParam.HEAD_PIC), ivUserPic);
        tvName.setText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME));
        if (PreferencesUtils.getString(mContext, SpParam.IS_SHIMING).equals("YES")) {
            tvYsm.setText("已实名");
        } else {
            tvYsm.setText("未实名");
        }
    }

    /**
     * Runs on the main thread because it touches views. Codes 0 and 4 refetch the user info, 2
     * redraws the header from preferences, 6 sets the verified label, and any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 0:
            case 4://重新获取用户信息
                // Cleared before the refetch, so event-driven reloads pass false as the last
                // request flag. It stays false until initData sets it back to true.
                isLoading = false;
                getUserInfo();
                break;
            case 2://刷新头像昵称
                showData();
                break;
            case 6://完成实名
                // Only the label changes here. IS_SHIMING in preferences is left alone until the
                // next user-info response writes it.
                tvYsm.setText("已实名");
                break;
        }
    }
}
