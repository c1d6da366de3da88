/*
 * Hosts the app's five-tab main screen, switching fragments inside one container and keeping a
 * cart-count badge current. On creation it reads the views, starts a version check, selects or
 * restores a tab, asks for location permission, loads chat emoji assets on a background thread,
 * and logs into TUIKit when a member id and logged-in flag are stored. EventBus events then drive
 * the cart flow: the count is fetched over HTTP into Consts.Mall_Num, event 3 is posted, and the
 * subscriber redraws the badge. A TUIKit forced-offline callback clears the saved login and
 * relaunches this activity on tab Consts.Index.
 */
package com.mall.mallshop.ui.activity.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.UpdateBean;
import com.mall.mallshop.common.Consts;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.Params;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.fragment.HomeFragment;
import com.mall.mallshop.ui.fragment.MallFragment;
import com.mall.mallshop.ui.fragment.OMYOFragment;
import com.mall.mallshop.ui.fragment.PersonFragment;
import com.mall.mallshop.ui.fragment.ShopFragment;
import com.mall.mallshop.utils.CommonUtil;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LocationUtils;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.RuntimeRationale;
import com.mall.mallshop.utils.UpdateAppUtils;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.face.CustomFace;
import com.tencent.qcloud.tim.uikit.component.face.CustomFaceGroup;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceGroup;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for all five tab containers, so onClick must
 * handle every tab id.
 */
public class MainActivity extends BaseActivity {
    //定位相关参数
    private LocationClient locationClient;
    /**
     * One listener instance is both registered and unregistered, so onDestroy can detach the same
     * object that requestPermission attached.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private String version;
    /**
     * Created lazily on the first version mismatch and reused afterwards, so repeated checks do
     * not build a second dialog helper.
     */
    private UpdateAppUtils updateAppUtils;
    private FrameLayout flMainFragment;
    private LinearLayout llFirst, llTwo, llThree, llFour, llFive;
    private ImageView ivFirst, ivTwo, ivThree, ivFour, ivFive;
    private TextView tvFirst, tvTwo, tvThree, tvShopCount, tvFour, tvFive;
    private FragmentManager manager;
    /**
     * Replaced by a fresh transaction on each setTabSelection call; it is never reused after
     * commit.
     */
    private FragmentTransaction transaction;
    private HomeFragment homeFragment;
    private OMYOFragment omyoFragment;
    private PersonFragment personFragment;
    private MallFragment mallFragment;
    private ShopFragment shopFragment;
    /**
     * Holds the five tab labels in tab order so resetBtn can grey them all in one loop; it must be
     * filled before the first setTabSelection.
     */
    private List<TextView> textViewList;
    /**
     * Server version, download link and must-upgrade value from the last version check, handed to
     * UpdateAppUtils.
     */
    private String S_version, S_link, S_Qz_shengji;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        flMainFragment = findViewById(R.id.fl_main_fragment);
        llFirst = findViewById(R.id.ll_first);
        ivFirst = findViewById(R.id.iv_first);
        tvFirst = findViewById(R.id.tv_first);

        llTwo = findViewById(R.id.ll_two);
        ivTwo = findViewById(R.id.iv_two);
        tvTwo = findViewById(R.id.tv_two);

        llThree = findViewById(R.id.ll_three);
        ivThree = findViewById(R.id.iv_three);
        tvShopCount = findViewById(R.id.tv_shop_count);
        tvThree = findViewById(R.id.tv_three);

        llFour = findViewById(R.id.ll_four);
        ivFour = findViewById(R.id.iv_four);
        tvFour = findViewById(R.id.tv_four);

        llFive = findViewById(R.id.ll_five);
        ivFive = findViewById(R.id.iv_five);
        tvFive = findViewById(R.id.tv_five);
        version = CommonUtil.getVersion(this);
        getVersion();
        // Must be assigned before loadFaceFiles starts its thread, because the thread reads this
        // array immediately.
        emojiFilters = mContext.getResources().getStringArray(R.array.emoji_filter);

        manager = getSupportFragmentManager();
        textViewList = new ArrayList<>();
        textViewList.add(tvFirst);
        textViewList.add(tvTwo);
        textViewList.add(tvThree);
        textViewList.add(tvFour);
        textViewList.add(tvFive);

        // On a fresh start the tab in Consts.Index is built and shown. After recreation the
        // FragmentManager has already restored the fragments, so their references are picked up
        // instead, and later tab switches hide and show them rather than adding duplicates.
        if (savedInstanceState == null) {
            setTabSelection(Consts.Index);
        } else {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                } else if (fragment instanceof OMYOFragment) {
                    omyoFragment = (OMYOFragment) fragment;
                } else if (fragment instanceof MallFragment) {
                    mallFragment = (MallFragment) fragment;
                } else if (fragment instanceof ShopFragment) {
                    shopFragment = (ShopFragment) fragment;
                } else if (fragment instanceof PersonFragment) {
                    personFragment = (PersonFragment) fragment;
                }
            }
        }
        initListener();
        // Publishes this instance through a static field so other code can reach it, for example
        // to call setTabSelection.
        Params.main = this;
        //权限申请
        requestPermission(Permission.Group.LOCATION);
        loadFaceFiles();
        //登录TUIKit
        if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.MEMBER_ID))
                && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
            initTUIKit();
        }
    }

    private void initTUIKit() {
        // Logs in with the stored member id and signature. On success it sets the global TX_LOGIN
        // flag and only then attaches the forced-offline listener. An error is only logged, so the
        // user stays logged out of chat with no retry.
        TUIKit.login(PreferencesUtils.getString(mContext, SpParam.MEMBER_ID, ""), PreferencesUtils.getString(mContext, SpParam.TENCENT_SIGN, ""), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtils.e("imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                Consts.TX_LOGIN = true;
                TUIKit.addIMEventListener(mIMEventListener);
            }
        });

    }

    //版本更新
    private void getVersion() {
        try {
            HashMap params = new HashMap<>();
            params.put("client", "0");
            mRequest = HttpUtil.createNoHeader(HttpIP.IP + "global/2020/app-upgrade", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UpdateBean>(mContext, true, UpdateBean.class) {
                @Override
                public void doWork(UpdateBean updateBean) {
                    S_version = updateBean.getResult().getVersion();
                    S_link = updateBean.getResult().getDownload();
                    S_Qz_shengji = updateBean.getResult().getMust_upgrade();
                    LogUtils.e("version:" + version + "==S_verson" + S_version);
                    if (!version.equals(S_version)) {
                        if (updateAppUtils == null) {
                            updateAppUtils = new UpdateAppUtils(mContext, 1, S_version, S_link, S_Qz_shengji);
                        }
                        updateAppUtils.updateDialog();
                    }
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    public void loadFaceFiles() {

        Thread thread = new Thread() {
            @Override
            public void run() {

                for (int j = 0; j < emojiFilters.length; j++) {
                    loadAssetBitmap(emojiFilters[j], "emoji/" + emojiFilters[j] + "@2x.png", true);
                }
                // If TUIKit has no custom face config or no groups, only the built-in emoji are
                // loaded.
                CustomFaceConfig cfFaceConfig = TUIKit.getConfigs().getCustomFaceConfig();
                if (cfFaceConfig == null) {
                    return;
                }
                List<CustomFaceGroup> faceGroups = cfFaceConfig.getFaceGroups();
                if (faceGroups == null) {
                    return;
                }
                for (int j = 0; j < faceGroups.size(); j++) {
                    CustomFaceGroup faceGroup = faceGroups.get(j);
                    FaceGroup group = new FaceGroup();
                    group.setGroupId(faceGroup.getFaceGroupId());
                    group.setDesc(faceGroup.getFaceIconName());
                    group.setPageColumnCount(faceGroup.getPageColumnCount());
                    group.setPageRowCount(faceGroup.getPageRowCount());
                    Emoji icon = loadAssetBitmap(faceGroup.getFaceIconName(), faceGroup.getFaceIconPath(), false);
                    if (icon == null) {
                        continue;
                    }
                    group.setGroupIcon(icon.getIcon());
                    ArrayList<CustomFace> faceList = faceGroup.getCustomFaceList();
                    ArrayList<Emoji> emojiList = new ArrayList<>();
                    for (int i = 0; i < faceList.size(); i++) {
                        CustomFace face = faceList.get(i);
                        Emoji emoji = loadAssetBitmap(face.getFaceName(), face.getAssetPath(), false);
                        if (emoji == null) {
                            continue;
                        }
                        emoji.setWidth(face.getFaceWidth());
                        emoji.setHeight(face.getFaceHeight());
                        emojiList.add(emoji);
                    }
                    group.setFaces(emojiList);
                    customFace.add(group);
                }
            }
        };
        thread.start();
    }

    private String[] emojiFilters;
    private ArrayList<FaceGroup> customFace = new ArrayList<>();
    /**
     * A 32 dp emoji size converted to pixels once for this screen's density.
     */
    private final int drawableWidth = ScreenUtil.getPxByDp(32);
    private ArrayList<Emoji> emojiList = new ArrayList<>();

    /**
     * Decodes one asset into an Emoji and caches the bitmap in Consts.txDrawable under its filter
     * key, so a repeated key overwrites the earlier bitmap. It returns null only when an exception
     * occurs, such as a missing asset. If decoding yields no bitmap, it still returns an Emoji
     * without icon or filter. Only normal faces are appended to the emojiList field.
     */
    private Emoji loadAssetBitmap(String filter, String fileName, boolean normalFace) {
        InputStream assetStream = null;
        try {
            Emoji emoji = new Emoji();
            Resources res = getResources();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Treats assets as 480 dpi art scaled to the screen density. On a 320 dpi screen, a 96
            // px wide image decodes at 96 × 320 / 480 = 64 px.
            opts.inDensity = 480;
            opts.inScreenDensity = res.getDisplayMetrics().densityDpi;
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            getAssets().list("");
            assetStream = getAssets().open(fileName);
            Bitmap assetBitmap = BitmapFactory.decodeStream(assetStream, new Rect(0, 0, drawableWidth, drawableWidth), opts);
            if (assetBitmap != null) {
                Consts.txDrawable.put(filter, assetBitmap);
                emoji.setIcon(assetBitmap);
                emoji.setFilter(filter);
                if (normalFace) {
                    emojiList.add(emoji);
                }
            }
            return emoji;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed in every path, including a failed decode.
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    private void initListener() {
        llFirst.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        llThree.setOnClickListener(this);
        llFour.setOnClickListener(this);
        llFive.setOnClickListener(this);
    }

    private void initLocation() {
        LocationClientOption option = LocationUtils.initOption();
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Asks for runtime location permission and shows a rationale when needed. The location client
     * is created, given the listener and started only when permission is granted, so
     * locationClient stays null after a denial. That is why onDestroy checks it for null.
     */
    private void requestPermission(@NonNull String... perm) {
        AndPermission.with(this).runtime().permission(perm).rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        locationClient = new LocationClient(getApplicationContext());
                        locationClient.registerLocationListener(myListener);
                        initLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        showToast("请打开定位权限");
                    }
                })
                .start();
    }

    @Override
    public void initData() {
        getMallNum();
    }

    /**
     * Fetches the cart count only when a user token is stored and the login flag equals 1, sending
     * the token as the Authentication header. A parsed result is stored globally and event 3 is
     * posted, which makes Event call mallNum. A non-numeric result is ignored, so the previous
     * count stays.
     */
    private void getMallNum() {
        if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN))
                && PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
            try {
                HashMap params = new HashMap<>();
                mRequest = HttpUtil.create(HttpIP.IP + "v1/cart/cartNum", params);
                mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean emptyBean) {
                        try {
                            Consts.Mall_Num = Integer.parseInt(emptyBean.getResult());
                            EventBusUtil.sendEvent(new Event(3));
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFinally(JSONObject jsonObject, String msg, boolean toShow) {
                        super.onFinally(jsonObject, msg, toShow);

                    }
                }, true, false);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows the badge only for a positive count: 5 shows "5", while 0 or a negative value hides it
     * with GONE so it takes no space.
     */
    private void mallNum() {
        if (Consts.Mall_Num > 0) {
            tvShopCount.setVisibility(View.VISIBLE);
            tvShopCount.setText(String.valueOf(Consts.Mall_Num));
        } else {
            tvShopCount.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_first:
                setTabSelection(1);
                break;
            case R.id.ll_two:
                setTabSelection(2);
                break;
            case R.id.ll_three:
                setTabSelection(3);
                break;
            // The cart and personal tabs require the login flag to equal 1. Otherwise the login
            // screen opens and the current tab stays selected. After switching, events 17 and 0
            // are posted for subscribers.
            case R.id.ll_four:
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    setTabSelection(4);
                    EventBusUtil.sendEvent(new Event(17));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_five:
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    setTabSelection(5);
                    EventBusUtil.sendEvent(new Event(0));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Each switch runs in one transaction. Every existing fragment is hidden and every tab is
     * greyed. The chosen fragment is added to the container only the first time, then highlighted
     * and shown. An index outside 1 to 5 leaves all fragments hidden and no tab highlighted.
     * commitAllowingStateLoss lets the switch commit even after the activity state has been saved.
     */
    public void setTabSelection(int index) {
        transaction = manager.beginTransaction();
        hideFragments(transaction);
        resetBtn();
        switch (index) {
            case 1:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_main_fragment, homeFragment);
                }
                tvFirst.setTextColor(getResources().getColor(R.color.red));
                ivFirst.setImageResource(R.mipmap.sy2);
                transaction.show(homeFragment);
                break;
            case 2:
                if (omyoFragment == null) {
                    omyoFragment = new OMYOFragment();
                    transaction.add(R.id.fl_main_fragment, omyoFragment);
                }
                tvTwo.setTextColor(getResources().getColor(R.color.red));
                ivTwo.setImageResource(R.mipmap.moyo2);
                transaction.show(omyoFragment);
                break;
            case 3:
                if (mallFragment == null) {
                    mallFragment = new MallFragment();
                    transaction.add(R.id.fl_main_fragment, mallFragment);
                }
                tvThree.setTextColor(getResources().getColor(R.color.red));
                ivThree.setImageResource(R.mipmap.ysq2);
                transaction.show(mallFragment);
                break;
            case 4:
                if (shopFragment == null) {
                    shopFragment = new ShopFragment();
                    transaction.add(R.id.fl_main_fragment, shopFragment);
                }
                tvFour.setTextColor(getResources().getColor(R.color.red));
                ivFour.setImageResource(R.mipmap.gwc4);
                transaction.show(shopFragment);
                break;
            case 5:
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    transaction.add(R.id.fl_main_fragment, personFragment);
                }
                tvFive.setTextColor(getResources().getColor(R.color.red));
                ivFive.setImageResource(R.mipmap.wd2);
                transaction.show(personFragment);
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments created so far; null ones have never been added to this manager.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (omyoFragment != null) {
            transaction.hide(omyoFragment);
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (mallFragment != null) {
            transaction.hide(mallFragment);
        }
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
    }

    /**
     * Restores every label colour and the unselected icon of each tab before setTabSelection
     * highlights the chosen one.
     */
    private void resetBtn() {
        if (textViewList.size() > 0) {
            for (TextView textView : textViewList) {
                textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.text_999));
            }
        }
        ivFirst.setImageResource(R.mipmap.sy1);
        ivTwo.setImageResource(R.mipmap.moyo1);
        ivThree.setImageResource(R.mipmap.ysq1);
        ivFour.setImageResource(R.mipmap.gwc1);
        ivFive.setImageResource(R.mipmap.wd1);
    }

    /**
     * Runs on the main thread because it touches views. Event 3 redraws the badge from
     * Consts.Mall_Num. Events 11, 13 and 19 fetch the count again. Event 4 logs into TUIKit and
     * then fetches the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 3:
                LogUtils.e("Main购物车数量：" + Consts.Mall_Num);
                mallNum();
                break;
            case 11:
            case 19:
            case 13:
                getMallNum();
                break;
            case 4:
                initTUIKit();
                getMallNum();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();        //调用双击退出函数
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private static Boolean isExit = false;

    /**
     * The first press sets the flag and shows a toast, and a timer clears the flag after 2000 ms.
     * A second press within that window exits the app through MyApp. Each first press starts a new
     * Timer.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            showToast("再按一次退出程序");
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            MyApp.getInstance().exitApp();                             //退出程序
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onDestroy() {
        // The client exists only if location permission was granted. The listener is removed
        // before the client stops so no callback arrives during teardown.
        if (locationClient != null) {
            locationClient.unregisterLocationListener(myListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    Consts.currentLat = String.valueOf(location.getLatitude());
                    Consts.currentLon = String.valueOf(location.getLongitude());
                    LogUtils.e("currentLat:" + Consts.currentLat + "==" + Consts.currentLon);
                    locationClient.stop();
                }
            } else {
                showToast("定位失败，请检查手机网络或设置！");
            }
        }
    }

    /**
     * When the account is forced offline, TUIKit is uninitialised and the saved login flag, token
     * and nickname are cleared. Consts.Index is set to 1 so the relaunched activity opens on the
     * first tab. CLEAR_TOP removes the screens above this one, and the current instance is then
     * finished.
     */
    private IMEventListener mIMEventListener = new IMEventListener() {

        @Override
        public void onForceOffline() {
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            TUIKit.unInit();
            PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
            PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, "");
            PreferencesUtils.putString(mContext, SpParam.NICK_NAME, "");
            Consts.Index = 1;
            Intent toMainActivity = new Intent(mContext, MainActivity.class);
            toMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toMainActivity);
            finish();
        }


    };
}
