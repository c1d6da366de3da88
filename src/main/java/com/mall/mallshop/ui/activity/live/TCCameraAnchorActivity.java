/*
 * Runs the anchor side of a live broadcast: it pushes the camera to the RTMP URL taken from the
 * room info in the launching Intent, shows chat lines and a viewer count from the room's IM group,
 * and lets the anchor feature a product, share a QR code and end the broadcast. initView must run
 * first, because it reads the GetLiveInfoBean extra that nearly every later step dereferences, and
 * it opens the group conversation before registering the message listener. Incoming group messages
 * pass through initMessage into customMessage or addMessage, which append to mList and refresh the
 * chat adapter. Ending the room, from the exit dialog or the countdown, sends a live_group_delete
 * custom message and then calls the close-room endpoint, whose success opens LiveEndActivity and
 * finishes; onDestroy stops pushing and unregisters the listener.
 */
package com.mall.mallshop.ui.activity.live;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.iwgang.countdownview.CountdownView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.CloseAvRoomBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.bean.LiveMessageBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.LiveGoodsAdapter;
import com.mall.mallshop.ui.adapter.LiveMessageAdapter;
import com.mall.mallshop.ui.dialog.CloseAvRoomDialog;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.ui.views.KeyboardHelper;
import com.mall.mallshop.ui.views.MaxHeightRecyclerView;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.RuntimeRationale;
import com.mall.mallshop.utils.ShareUtils;
import com.mall.mallshop.utils.SimpleScreenshotUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceFragment;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Module:   TCCameraAnchorActivity
 * <p>
 * Function: 主播界面，用于显示主播图像，以及主播简单的信息
 */

public class TCCameraAnchorActivity extends BaseActivity {

    /**
     * Surface that startCameraPreview renders the local camera into; the same pusher streams it
     * out.
     */
    private TXCloudVideoView mPusherView;
    /**
     * Created at the start of initView and used for preview, pushing and beauty settings;
     * onDestroy calls stopPusher on it directly, so initView must have run.
     */
    private TXLivePusher mLivePusher;
    /**
     * Input in the expanded edit bar; btn_send and iv_fabu both read it, and the emoji picker
     * edits it at its cursor.
     */
    private EditText mTextInput;

    /**
     * Both the manager and the emoji fragment are created on the first press of iv_face and reused
     * afterwards.
     */
    private FragmentManager mFragmentManager;
    private FaceFragment mFaceFragment;

    /**
     * Starts from dataBean.getViews() and grows by one per join_group message; for example views
     * "12" followed by two joins shows "14 人观看".
     */
    private int lookPerson = 0;

    /*布局变量*/
    private FrameLayout flPlayParentView;
    /**
     * Set by the keyboard listener; the background tap handler uses it to choose between closing
     * the keyboard and just hiding the background.
     */
    private boolean softKeyboardIsopen = false;

    /*上部：主播信息*/
    private LinearLayout llTitle;
    private ImageView ivBack, ivExit;
    private CircleImageView ivUserPic;
    private TextView tvName, tvRoomLooks, tvGuanzhuStatus, tvExit;

    /*message消息列表*/
    private View viewPinglunBg;
    private RecyclerView rvMessage;
    /**
     * Backing list of the chat RecyclerView; addMessage only appends, so it grows for the life of
     * the screen.
     */
    private List<LiveMessageBean> mList = new ArrayList<>();
    private LiveMessageAdapter liveMessageAdapter;

    /*商品信息*/
    private LinearLayout llGoodsInfo, llYuanjia;
    private RoundedImageView rivGoods;
    private TextView tvGoodsName, tvPrice, tvYuanjia;
    private ImageView ivBuy;

    /*底部自定义布局*/
    //评论编辑，替换edittext
    private LinearLayout llCommentEdit;
    private View layoutContent;
    private EditText commentEditText;
    private ImageView ivFabu;

    private View layoutBottom;
    private KeyboardHelper keyboardHelper;
    /**
     * Height of layoutBottom, read in a post after first layout; it stays 0 until then, so a
     * keyboard opening earlier takes the margin branch with a margin of minus the keyboard height.
     */
    private int bottomHeight;
    //评论编辑，弹出键盘
    private LinearLayout llEdit;
    private ImageView ivFace;
    private Button btnSend;
    private RelativeLayout moreGroups; //表情 输入框
    //默认底部
    private LinearLayout llNormal;
    private RelativeLayout rlGoods;
    private ImageView ivGoods;
    private TextView tvGoodsCount, tvMessage;
    private ImageView ivShare, ivZan;
    private CountdownView cvCountdown;

    /**
     * Built once on first use and kept, so repeated exit requests reuse the same dialog.
     */
    private NormalDialog exitDialog;
    /**
     * Its confirm button is handled by closeListener, which dismisses it and finishes the screen.
     */
    private CloseAvRoomDialog closeAvRoomDialog;
    //个人分享弹窗
    private Dialog shareDialog;
    private ImageView ivClose;
    private ImageView ivErweima;
    private TextView tvSave;
    private LinearLayout llWeixin, llWeixinPengyouquan;
    private Dialog liveGoodsDialog;
    private TextView tvDlGoodsCount;
    private ImageView ivGoodsClose;
    private MaxHeightRecyclerView rvGoods;
    private LiveGoodsAdapter liveGoodsAdapter;
    /**
     * Copy of dataBean's goods, created only when there is at least one; the check flag marks the
     * single featured product.
     */
    private List<GetLiveInfoBean.ResultBean.GoodsBean> liveGoodsList;

    /**
     * 腾迅自定义
     */
    private String joinMessage = "";
    private String joinUserName = "";
    private String joinUserPic = "";

    private Bundle bundle;

    /**
     * Error/success pair whose instance TXLivePushListenerImpl can hold through setCallback.
     */
    public interface StandardCallback {
        void onError(int errorCode, String errorMsg);

        void onSuccess();
    }

    /**
     * 腾迅直播相关
     */
    private String title;
    private String room_id;
    /**
     * Trimmed before being handed to startPusher.
     */
    private String rtmpURL;
    /**
     * IM group of this room; it selects the conversation and filters the listener, and must be
     * non-null before initMessage since the filter calls groupId.equals.
     */
    private String groupId;
    private String userName = "";
    /**
     * Text of the most recently built chat line, assembled by addMessage from the sender name and
     * type.
     */
    private String imMessage = "";
    /**
     * Group conversation through which every text, face and custom message is sent.
     */
    private TIMConversation conversation;
    /**
     * Held so onDestroy can remove exactly the instance registered in initMessage.
     */
    private TIMMessageListener messageListener;
    /**
     * Room info from the Intent; initView and showMallUI read it without null checks, so the extra
     * is required.
     */
    private GetLiveInfoBean.ResultBean dataBean;
    /**
     * goods_id of the anchor's latest selection; a failed change_goods is resent with whatever
     * this holds at that time.
     */
    private String shareGoodsId = "";
    /**
     * Trimmed input text of the pending send; cleared only when the send succeeds.
     */
    private String content;
    /**
     * Set on the main thread by the QR task; the share dialog displays it and tv_save writes it to
     * storage.
     */
    private Bitmap qrCodeBitmap = null;

    /**
     * When the keyboard opens, content is either freed of the bottom bar or shifted up by a
     * negative top margin; closing reverses both.
     */
    private KeyboardHelper.OnKeyboardStatusChangeListener onKeyBoardStatusChangeListener =
            new KeyboardHelper.OnKeyboardStatusChangeListener() {
                @Override
                public void onKeyboardPop(int keyboardHeight) {
                    softKeyboardIsopen = true;
                    viewPinglunBg.setVisibility(View.VISIBLE);
                    // Branch choice: a bar taller than the keyboard is simply hidden; an equal or
                    // shorter one keeps its place and the content moves instead.
                    if (bottomHeight > keyboardHeight) {
                        //布局的bottom大于软键盘的高度
                        layoutBottom.setVisibility(View.GONE);
                    } else {
                        //动态修改布局高度
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                        // For example bottomHeight 120 and keyboard 800 gives a top margin of
                        // -680, lifting the content 680 px; equal heights give 0.
                        params.topMargin = bottomHeight - keyboardHeight;
                        layoutContent.setLayoutParams(params);
                    }
                }

                @Override
                public void onKeyboardClose(int keyboardHeight) {
                    softKeyboardIsopen = false;
                    viewPinglunBg.setVisibility(View.GONE);
                    if (layoutBottom.getVisibility() != View.VISIBLE) {
                        // The bar reappears after a 300 ms delay rather than at once.
                        layoutBottom.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutBottom.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                    }
                    //还原布局
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                    // Only resets a changed margin, avoiding a needless setLayoutParams and
                    // relayout.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        layoutContent.setLayoutParams(params);
                    }
                }
            };

    /**
     * Only the confirm button id is handled; any other click on the close dialog does nothing.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_shi:
                    if (closeAvRoomDialog != null) {
                        closeAvRoomDialog.dismiss();
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * Order matters here: views first, then dataBean, then streaming, then the conversation, then
     * the listener that filters on groupId.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Screen is forced to full brightness while broadcasting; onDestroy restores the system
        // setting.
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);//设置亮度
        TXLivePushConfig mLivePushConfig = new TXLivePushConfig(); // 配置信息, 可单独配置
        mLivePusher = new TXLivePusher(this);
        /***成员变量***/
        flPlayParentView = (FrameLayout) findViewById(R.id.fl_play_parent_view);
        mPusherView = (TXCloudVideoView) findViewById(R.id.pusher_tx_cloud_view);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivUserPic = (CircleImageView) findViewById(R.id.iv_user_pic);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRoomLooks = (TextView) findViewById(R.id.tv_room_looks);
        tvGuanzhuStatus = (TextView) findViewById(R.id.tv_guanzhu_status);
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        tvExit = (TextView) findViewById(R.id.tv_exit);
        viewPinglunBg = findViewById(R.id.view_pinglun_bg);
        rvMessage = (RecyclerView) findViewById(R.id.rv_message);
        llGoodsInfo = (LinearLayout) findViewById(R.id.ll_goods_info);
        rivGoods = (RoundedImageView) findViewById(R.id.riv_goods);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        llYuanjia = (LinearLayout) findViewById(R.id.ll_yuanjia);
        tvYuanjia = (TextView) findViewById(R.id.tv_yuanjia);
        ivBuy = (ImageView) findViewById(R.id.iv_buy);
        llCommentEdit = (LinearLayout) findViewById(R.id.ll_comment_edit);
        layoutContent = findViewById(R.id.layout_content);
        commentEditText = (EditText) findViewById(R.id.commont_edittext);
        ivFabu = (ImageView) findViewById(R.id.iv_fabu);
        layoutBottom = findViewById(R.id.layout_bottom);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        mTextInput = (EditText) findViewById(R.id.et_message_input);
        ivFace = (ImageView) findViewById(R.id.iv_face);
        btnSend = (Button) findViewById(R.id.btn_send);
        moreGroups = (RelativeLayout) findViewById(R.id.more_groups);
        llNormal = (LinearLayout) findViewById(R.id.ll_normal);
        rlGoods = (RelativeLayout) findViewById(R.id.rl_goods);
        ivGoods = (ImageView) findViewById(R.id.iv_goods);
        tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        cvCountdown = (CountdownView) findViewById(R.id.cv_countdown);

        // Touching the input hides the emoji panel; returning false lets the normal focus and
        // cursor handling continue.
        mTextInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moreGroups.setVisibility(View.GONE);
                return false;
            }
        });

        /*获取相对应的数据*/
        dataBean = (GetLiveInfoBean.ResultBean) getIntent().getSerializableExtra("GetLivInfoBean");
        // Starts the QR encoding in the background; the share dialog is built only when it
        // finishes.
        createChineseQRCode();//创建二维码
        showMallUI();
        // The countdown value is in seconds and converted to milliseconds, so 600 runs for 600000
        // ms, ten minutes.
        cvCountdown.start(dataBean.getCountDownClose() * 1000L);
        // Reaching zero ends the room the same way as confirming the exit dialog.
        cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //倒计时结束，退出房间
                sendCustomMessage("live_group_delete", "");
                closeAvRoom();
            }
        });

        userName = PreferencesUtils.getString(mContext, SpParam.NICK_NAME, "");
        room_id = dataBean.getRoom_id();
        rtmpURL = dataBean.getPushRtmpUrl();
        groupId = dataBean.getGroup_id();
        // Integer.valueOf throws NumberFormatException if the views string is not a plain integer.
        lookPerson = Integer.valueOf(dataBean.getViews());

        GlideUtils.loadImageViewUser(mContext, dataBean.getAnchor().getUserPhoto(), ivUserPic);//设置主播头像
        tvName.setText(dataBean.getAnchor().getNickname());
        tvRoomLooks.setText(lookPerson + " 人观看");

        //message消息列表
        mList.clear();
        LinearLayoutManager layoutManager0 = new LinearLayoutManager(mContext);
        layoutManager0.setOrientation(LinearLayoutManager.VERTICAL);
        rvMessage.setLayoutManager(layoutManager0);
        liveMessageAdapter = new LiveMessageAdapter(mContext, R.layout.item_live_message, mList);

        rvMessage.setAdapter(liveMessageAdapter);
        // 开始推流
        mLivePusher.startCameraPreview(mPusherView);
        int ret = mLivePusher.startPusher(rtmpURL.trim());
        Log.e("pushdebug", "正确的: " + ret);
        // A return of -5 gets an extra license-verification log line; no other code changes the
        // flow.
        if (ret == -5) {
            Log.e("pushdebug", "startRTMPPush: license 校验失败");
        }
        // The listener only logs push events, so failures after start are visible only in the log.
        TXLivePushListenerImpl mPushSubscribe = new TXLivePushListenerImpl();
        mLivePusher.setPushListener(mPushSubscribe);
        setBeautyStyle();

        // onCreate must run before the status listener is attached.
        keyboardHelper = new KeyboardHelper(mContext);
        keyboardHelper.onCreate();
        keyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        // Posting defers the read until layoutBottom has been measured; reading it directly here
        // would give 0.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = layoutBottom.getHeight();
            }
        });

        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEditText.setHint("说点什么吧~");
            }
        });

        // Obtained before initMessage and before any send, since every send method uses this
        // conversation.
        conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,    //会话类型：群组
                groupId);                      //会话对象为群组的 ID

        initMessage();

        //监听事件
        ivBack.setOnClickListener(this);
        tvGuanzhuStatus.setOnClickListener(this);
        ivExit.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        viewPinglunBg.setOnClickListener(this);
        ivFabu.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        rlGoods.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivZan.setOnClickListener(this);
    }

    /**
     * 设置美颜风格
     */
    private void setBeautyStyle() {
        // The null check never trips in this flow, because initView creates the pusher first.
        if (mLivePusher != null) {
            mLivePusher.getBeautyManager().setBeautyStyle(1);
            mLivePusher.getBeautyManager().setBeautyLevel(1);
            mLivePusher.getBeautyManager().setWhitenessLevel(4);
        }
    }

    /**
     * 设置曝光度
     */
    public void setExposureCompensation(float num) {
        // Passes the value straight to the pusher; nothing happens when no pusher exists.
        if (mLivePusher != null) {
            mLivePusher.setExposureCompensation(num);
        }
    }

    /**
     * 设置直播相关UI
     */
    private void showMallUI() {
        if (dataBean.getGoods().size() > 0) {
            liveGoodsList = new ArrayList<>();
            liveGoodsList.addAll(dataBean.getGoods());
            liveGoodsList.get(0).setCheck(true);//默认选中第一条数据
            initLiveGoodsDialog();
            showGoodsInfo(0);//默认展示第一条商品
            rlGoods.setVisibility(View.VISIBLE);
            // The badge shows the server's goods count, which equals liveGoodsList.size() at this
            // point.
            tvGoodsCount.setText(String.valueOf(dataBean.getGoods().size()));
        } else {
            llGoodsInfo.setVisibility(View.GONE);
            rlGoods.setVisibility(View.GONE);
        }
    }

    /**
     * position must be a valid index into liveGoodsList; the card is made visible on every call.
     */
    private void showGoodsInfo(int position) {
        llGoodsInfo.setVisibility(View.VISIBLE);//当前商品不为空，展现出来
        GlideUtils.loadImageView(mContext, liveGoodsList.get(position).getThumbnail(), rivGoods);
        tvGoodsName.setText(liveGoodsList.get(position).getName());
        tvPrice.setText(liveGoodsList.get(position).getPrice());

        tvYuanjia.setText(liveGoodsList.get(position).getMktprice());
        //在代码中添加中划线
        tvYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * The listener is registered globally, so it receives messages for all conversations and has
     * to select this room's group itself.
     */
    private void initMessage() {

        TIMManager.getInstance().addMessageListener(messageListener = new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {//消息的内容是在此处接收的
                LogUtils.e("收到消息TCCamera:" + list.size());
                boolean forRoom = false;
                for (TIMMessage msg : list) {
                    // Every message of this room's group is handled, but only its first element below.
                    TIMConversation msgConversation = msg.getConversation();
                    // Skips messages with no conversation, non-group messages and other groups;
                    // only matches count toward the return value.
                    if (msgConversation == null || msgConversation.getType() != TIMConversationType.Group || !groupId.equals(msgConversation.getPeer())) {
                        continue;
                    }
                    forRoom = true;
                    //join 再值改变的时候，先得不到，得用回调，防止人数不对
                    joinUserName = msg.getSenderNickname();
                    msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(TIMUserProfile profile) {
                            joinUserName = profile.getNickName();
                            joinUserPic = profile.getFaceUrl();
                            LogUtils.e("发消息用户信息为：" + joinUserName + "==" + joinUserPic);
                        }
                    });
                    TIMElem msgelement = msg.getElement(0);
                    // Text elements become chat lines of type 0; custom elements carry an action
                    // name in their data bytes; any other element type is ignored.
                    TIMElemType elemType = msgelement.getType();
                    LogUtils.e("elem type: " + elemType);
                    if (elemType == TIMElemType.Text) {
                        TIMTextElem textElem = (TIMTextElem) msgelement;
                        joinMessage = textElem.getText();
                        LogUtils.e("elem Text: " + elemType
                                + "==" + msg.getSender()
                                + "==" + msg.getSenderNickname()
                                + "==" + msg.getSenderGroupMemberProfile().getNameCard()
                                + "==" + msg.getSenderGroupMemberProfile().getUser()
                                + "==" + textElem.getText());
                        addMessage(joinUserName, joinMessage, 0);
                    } else if (elemType == TIMElemType.Custom) {
                        TIMCustomElem customElem = (TIMCustomElem) msgelement;
                        // Decoded with the platform default charset, mirroring action.getBytes()
                        // in sendCustomMessage.
                        String msgType = new String(customElem.getData());
                        customMessage(joinUserName, msgType, customElem.getDesc());
                    }
                }
                // True only if at least one message in the batch belonged to this room's group.
                return forRoom;
            }
        });
    }

    /**
     * join_group adds an entry line and bumps the viewer count; live_zan adds a like line; any
     * other action string has no effect.
     */
    private void customMessage(String name, String msgType, String desc) {
        switch (msgType) {
            case "join_group":
                addMessage(name, "", 1);
                lookPerson = lookPerson + 1;
                LogUtils.e("直播间有消息人数：" + lookPerson);
                tvRoomLooks.setText(lookPerson + " 人观看");
                break;
            case "live_zan":
                addMessage(name, "", 2);
                break;
        }
    }

    /**
     * A line is added only with a non-empty name, and a type 0 line only with non-empty text;
     * otherwise the call returns without changes.
     */
    private void addMessage(String name, String message, int type) {
        if (!TextUtils.isEmpty(name)) {
            switch (type) {
                case 0:
                    if (!TextUtils.isEmpty(message)) {
                        // For example name "Amy" and text "hi" build "Amy :  hi ", with 3 passed
                        // below as the name length.
                        imMessage = name + " :  " + message + " ";
                    } else {
                        return;
                    }
                    break;
                case 1:
                    imMessage = name + "    进入直播间  ";
                    break;
                case 2:
                    imMessage = name + "    给主播点赞啦~ ";
                    break;
            }
            LogUtils.e("直播间Camera新增消息：" + imMessage + "==" + name.length() + "==" + type);
            // name.length() is the number of leading characters of imMessage that are the sender's
            // name, since every format begins with it.
            LiveMessageBean liveMessageBean = new LiveMessageBean(imMessage, name.length(), type);
            mList.add(liveMessageBean);

            liveMessageAdapter.setData(mList);
            liveMessageAdapter.notifyDataSetChanged();
            // Scrolls to the newest line; the list has just gained an item, so the index is at
            // least 0.
            rvMessage.smoothScrollToPosition(liveMessageAdapter.getItemCount() - 1);

            LogUtils.e("加入信息TCCamera为：" + name + "==" + message + "==数据长度为：" + mList.size());
            // Reset so the next incoming message starts from empty scratch values.
            joinMessage = "";
            joinUserName = "";
        }
    }

    private void setPinglunBgHide() {
        // Hides the dim background only if it is currently visible.
        if (viewPinglunBg.getVisibility() == View.VISIBLE) {
            viewPinglunBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_send falls through to iv_fabu, so both send the text of mTextInput.
            case R.id.btn_send://直播间发送消息
                //发送消息，隐藏软键盘
            case R.id.iv_fabu:
                content = mTextInput.getText().toString().trim();
                // Empty or whitespace-only input shows a toast and leaves the edit bar open.
                if (TextUtils.isEmpty(content)) {
                    showToast("您想说点什么呢~");
                    return;
                }
                sendTextMessage(content);
                break;
            case R.id.iv_share:
                // With no dialog yet, generation is restarted; the dialog is built when it
                // finishes but not shown, so a later tap opens it.
                if (shareDialog == null) {
                    //二维码生成后才会创建分享弹窗
                    createChineseQRCode();
                } else {
                    shareDialog.show();
                }
                break;
            case R.id.iv_close:
                // iv_close exists only inside the share dialog, so shareDialog is non-null when
                // this id arrives.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.iv_zan:
                // The anchor cannot like their own broadcast: only a shake and a toast, no message
                // is sent.
                Animation animation0 = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                ivZan.startAnimation(animation0);
                showToast("不能给自己点赞呦~");
                break;
            case R.id.ll_weixin:
                // The dialog is closed first; the last argument selects the share target as the
                // comments below describe, and a missing share model does nothing.
                shareDialog.dismiss();
                if (dataBean != null && dataBean.getShareModel() != null) {
                    //微信分享，好友会话
                    ShareUtils.wxShareUrl(MyApp.getInstance(),
                            dataBean.getShareModel().getLink(),
                            dataBean.getShareModel().getTitle(),
                            dataBean.getShareModel().getDesc(),
                            0);
                } else {
                    return;
                }
                break;
            case R.id.ll_weixin_pengyouquan:
                shareDialog.dismiss();
                if (dataBean != null && dataBean.getShareModel() != null) {
                    //微信分享，直接朋友圈
                    ShareUtils.wxShareUrl(MyApp.getInstance(),
                            dataBean.getShareModel().getLink(),
                            dataBean.getShareModel().getTitle(),
                            dataBean.getShareModel().getDesc(),
                            1);
                } else {
                    return;
                }

                break;
            case R.id.rl_goods:
                // The dialog exists already when goods were present at startup; the null check
                // builds it otherwise.
                if (liveGoodsDialog == null) {
                    initLiveGoodsDialog();
                }
                liveGoodsDialog.show();
                break;
            case R.id.iv_goods_close:
                if (liveGoodsDialog.isShowing()) {
                    liveGoodsDialog.dismiss();
                }
                break;
            case R.id.tv_save:
                // Saving the QR image needs storage permission, requested first.
                requestPermissionScreenshot();
                break;
            case R.id.iv_back:
            case R.id.iv_exit:
            case R.id.tv_exit:
                // All three exit controls lead to the same confirmation instead of closing
                // directly.
                initExitDialog();
                break;
            case R.id.tv_message:
                // Swaps the normal bar for the edit bar and opens the keyboard on the input.
                llEdit.setVisibility(View.VISIBLE);
                llNormal.setVisibility(View.GONE);
                showSoftKeyBoard(mTextInput);
                break;
            case R.id.view_pinglun_bg://评论编辑啊
                // With the keyboard open, a background tap closes it and the emoji panel;
                // otherwise it only hides the background.
                if (softKeyboardIsopen) {
                    if (moreGroups.getVisibility() == View.VISIBLE) {
                        moreGroups.setVisibility(View.GONE);
                    }
                    hideSoftKeyBoard();
                } else {
                    setPinglunBgHide();
                }
                break;
            case R.id.iv_face:
                showFaceViewGroup();
                break;
        }
    }

    /**
     * The emoji listener is set again on each open, replacing the previous one, and the fragment
     * is placed into moreGroups.
     */
    private void showFaceViewGroup() {
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
        if (mFaceFragment == null) {
            mFaceFragment = new FaceFragment();
        }
        // The keyboard is hidden so the panel can take its place, while focus stays in the input
        // for emoji insertion.
        hideSoftKeyBoard();
        moreGroups.setVisibility(View.VISIBLE);
        mTextInput.requestFocus();
        mFaceFragment.setListener(new FaceFragment.OnEmojiClickListener() {

            @Override
            public void onEmojiDelete() {
                //判断是否为表情，删除整个表情
                //删除事件处理
                int selectionIndex = mTextInput.getSelectionStart();
                // Nothing to delete when the cursor is at the start.
                if (selectionIndex <= 0) {
                    return;
                }
                Editable editableText = mTextInput.getText();
                boolean isEmoji = false;
                //检测删除的是否为表情
                if (editableText.charAt(selectionIndex - 1) == ']') {
                    for (int i = selectionIndex - 2; i >= 0; i--) {
                        if (editableText.charAt(i) == '[') {
                            String startTag = editableText.subSequence(i, selectionIndex).toString();
                            if (FaceManager.isFaceChar(startTag)) {
                                isEmoji = FaceManager.isFaceChar(startTag);
                                editableText.delete(i, selectionIndex);
                            }
                            // The scan stops at the nearest '[' whether or not its tag matched.
                            break;
                        }
                    }
                }

                if (!isEmoji) {
                    editableText.delete(selectionIndex - 1, selectionIndex);
                }
            }

            @Override
            public void onEmojiClick(Emoji emoji) {
                int selectionIndex = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                // Inserts the emoji's text code at the cursor, then re-renders the whole input so
                // codes display as images.
                editable.insert(selectionIndex, emoji.getFilter());
                FaceManager.handlerEmojiText(mTextInput, editable.toString(), true);
            }

            @Override
            public void onCustomFaceClick(int group, Emoji emoji) {
                // Custom faces bypass the input and are sent at once.
                sendFaceMessage(group, emoji.getFilter());
            }


        });
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved.
        mFragmentManager.beginTransaction().replace(R.id.more_groups, mFaceFragment).commitAllowingStateLoss();
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(final String message) {
        TIMMessage msg = new TIMMessage();
        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText(message);
        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            LogUtils.e("addElement failed");
            return;
        }
        hideSoftKeyBoard();
        moreGroups.setVisibility(View.GONE);

        llEdit.setVisibility(View.GONE);
        llNormal.setVisibility(View.VISIBLE);

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                //错误码 code 含义请参见错误码表
                LogUtils.e("send message failed. code: " + code + " errmsg: " + desc);
                showToast("发送失败");
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                    /*显示自己的消息*/
                if (!TextUtils.isEmpty(message)) {
                    // The own message is added to the list here, under the saved nickname.
                    addMessage(userName, message, 0);
                    content = "";
                    mTextInput.setText("");
                }
            }
        });
    }

    /**
     * 发送表情信息
     */
    private void sendFaceMessage(int group, String face) {
        MessageInfo info = new MessageInfo();
        TIMMessage msg = new TIMMessage();
        //添加表情内容
        TIMFaceElem elem = new TIMFaceElem();
        elem.setIndex(group);
        byte[] data = face.getBytes();
        elem.setData(data);
        msg.addElement(elem);
        info.setExtra("[自定义表情]");
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setElement(elem);
        info.setSelf(true);
        info.setTIMMessage(msg);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM_FACE);


        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                //错误码 code 含义请参见错误码表
                LogUtils.e("send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                showToast("发送消息成功");
            }
        });

    }

    /**
     * 发送自定义消息
     */
    public void sendCustomMessage(final String action, String value) {
        // Public entry that allows one resend on failure.
        sendCustomMessage(action, value, true);
    }

    /**
     * resend tells whether a failed live_group_delete or change_goods is sent once more.
     */
    private void sendCustomMessage(final String action, String value, final boolean resend) {
        TIMMessage msg = new TIMMessage();
        //添加自定义内容
        TIMCustomElem elem = new TIMCustomElem();
        // Action name as data and value as description, the same fields customMessage reads on the
        // receiving side.
        elem.setData(action.getBytes());//自定义byte[]
        elem.setDesc(value);//自定义描述信息
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                //错误码 code 含义请参见错误码表
                LogUtils.e("send message failed. code: " + code + " errmsg: " + desc);
                // On failure only these two actions are sent again, once. The change_goods resend reads
                // shareGoodsId at that moment, so it carries the latest selection, not necessarily
                // the value first sent.
                if (resend) {
                    switch (action) {
                        case "live_group_delete":
                            sendCustomMessage("live_group_delete", "", false);
                            break;
                        case "change_goods":
                            sendCustomMessage("change_goods", shareGoodsId, false);
                            break;
                    }
                }

            }

            @Override
            public void onSuccess(TIMMessage msg) {

            }
        });
    }

    /**
     * Shown only when the activity is not finishing and the dialog is not already up, so repeated
     * exit requests do not stack it; outside taps and back cannot dismiss it.
     */
    private void initExitDialog() {
        if (exitDialog == null) {
            exitDialog = new NormalDialog(mContext, R.style.Dialog, "您确定结束直播吗？", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_dialog_fo:
                            exitDialog.dismiss();
                            break;
                        case R.id.tv_dialog_shi:
                            // The room-closed message is sent first, and closeAvRoom then runs
                            // without waiting for its result.
                            sendCustomMessage("live_group_delete", "");
                            closeAvRoom();
                            break;
                    }
                }
            });
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);
        }
        if (!isFinishing() && !exitDialog.isShowing()) {
            exitDialog.show();
        }

    }

    /**
     * Posts room_id to the close-room endpoint; on success it dismisses the exit dialog, posts
     * event 21 with the room id, opens LiveEndActivity with the result and finishes this screen.
     */
    private void closeAvRoom() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", room_id);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/closeAvRoom", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CloseAvRoomBean>(mContext, true, CloseAvRoomBean.class) {
                @Override
                public void doWork(CloseAvRoomBean closeAvRoomBean) {
                    if (!isFinishing() && exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    //发送接收直播关闭
                    EventBusUtil.sendEvent(new Event<String>(21, room_id));
                    //跳转到直播统计
                    Intent intent = new Intent(mContext, LiveEndActivity.class);
                    intent.putExtra("LivEndBean", closeAvRoomBean.getResult());
                    startActivity(intent);
                    //返回前一页
                    finish();
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    /**
     * The dialog is built once with the first data passed; later calls show the same dialog with
     * that data.
     */
    private void initCloseAvRoomDialog(CloseAvRoomBean.ResultBean data) {
        if (closeAvRoomDialog == null) {
            closeAvRoomDialog = new CloseAvRoomDialog(mContext, R.style.Dialog, data, closeListener);
            closeAvRoomDialog.setCanceledOnTouchOutside(false);
            closeAvRoomDialog.setCancelable(false);
        }
        closeAvRoomDialog.show();
    }

    /**
     * Reads liveGoodsList, so it must be called after showMallUI has filled it; it renders as a
     * full-width sheet at the bottom.
     */
    private void initLiveGoodsDialog() {
        liveGoodsDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_live_goods, null);
        tvDlGoodsCount = (TextView) view.findViewById(R.id.tv_dl_goods_count);
        ivGoodsClose = (ImageView) view.findViewById(R.id.iv_goods_close);
        rvGoods = (MaxHeightRecyclerView) view.findViewById(R.id.rv_goods);
        ivGoodsClose.setOnClickListener(this);
        //适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoods.setLayoutManager(layoutManager);
        liveGoodsAdapter = new LiveGoodsAdapter(mContext, R.layout.item_live_goods, liveGoodsList, 0);
        rvGoods.setAdapter(liveGoodsAdapter);
        liveGoodsAdapter.setOnViewClickListener(new LiveGoodsAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onBuy(int position) {
                //点击购买之后，刷新购物UI，主播选择商品状态，发送全部主播消息
                for (int i = 0; i < liveGoodsList.size(); i++) {
                    liveGoodsList.get(i).setCheck(false);
                }
                liveGoodsList.get(position).setCheck(true);
                liveGoodsAdapter.setData(liveGoodsList, 0);
                liveGoodsAdapter.notifyDataSetChanged();
                showGoodsInfo(position);//刷新商品UI
                shareGoodsId = liveGoodsList.get(position).getGoods_id();
                //发送消息
                sendCustomMessage("change_goods", shareGoodsId);

                Animation animation0 = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                llGoodsInfo.startAnimation(animation0);
            }
        });
        // Label uses the list size at build time.
        tvDlGoodsCount.setText("共" + liveGoodsList.size() + "件商品");

        liveGoodsDialog.setContentView(view);
        Window window = liveGoodsDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;  //设置宽度
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * Called only from the QR task's onPostExecute, after qrCodeBitmap is set; every call creates
     * a new dialog and replaces the reference.
     */
    private void initShareDialog() {
        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_share_qrcode, null);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivErweima = (ImageView) view.findViewById(R.id.iv_erweima);
        tvSave = (TextView) view.findViewById(R.id.tv_save);
        llWeixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = (LinearLayout) view.findViewById(R.id.ll_weixin_pengyouquan);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        //设置二维码
        ivErweima.setImageBitmap(qrCodeBitmap);
        shareDialog.setContentView(view);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;  //设置宽度
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * On grant the current QR bitmap is saved; on denial nothing happens.
     */
    private void requestPermissionScreenshot() {
        AndPermission.with(mContext)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //同意权限
                        SimpleScreenshotUtils.saveBitmapToSdCard(mContext, qrCodeBitmap);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        //拒绝写权限
                    }
                })
                .start();
    }

    private void createChineseQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Without a share model there is no link to encode, null is returned and no share
                // dialog is built.
                if (dataBean.getShareModel() == null) return null;
                // Encodes the share link at 150 dp converted to pixels, off the main thread.
                return QRCodeEncoder.syncEncodeQRCode(dataBean.getShareModel().getLink(), BGAQRCodeUtil.dp2px(mContext, 150));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    qrCodeBitmap = bitmap;
                    initShareDialog();
                }
            }
        }.execute();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //回退键按钮 （弹出编辑：返回直播，直播中：弹出结束对话框）
            if (llEdit.getVisibility() == View.VISIBLE) {
                llEdit.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
            } else {
                if (moreGroups.getVisibility() == View.VISIBLE) {
                    moreGroups.setVisibility(View.GONE);
                } else {
                    initExitDialog();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stops pushing and preview, unregisters the IM listener so it no longer touches this screen's
     * views, and restores system brightness.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);
        TIMManager.getInstance().removeMessageListener(messageListener);
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);//恢复系统亮度
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_anchor;
    }

    @Override
    public void initData() {

    }

    /**
     * Logs every push event code; network status updates are ignored.
     */
    private class TXLivePushListenerImpl implements ITXLivePushListener {
        private StandardCallback mCallback = null;

        public void setCallback(StandardCallback callBack) {
            mCallback = callBack;
        }

        @Override
        public void onPushEvent(int e, Bundle bundle) {
            Log.e("pushdebug", "推流: " + e);
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }
    }
}
