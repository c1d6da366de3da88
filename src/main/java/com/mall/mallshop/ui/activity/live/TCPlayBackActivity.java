/*
 * Plays a live stream or a recorded replay of a streaming room, and shows the room's goods, like
 * state and shop follow state around the video. initView reads a GetLiveInfoBean.ResultBean from
 * the intent, and its getIsClose() value picks the mode: "0" starts TXLivePlayer on the FLV
 * address and joins the room's IM group, and any other value plays getPlayLink() in the dkplayer
 * VideoView with standard controls. In live mode, group messages arrive through a
 * TIMMessageListener and are turned into chat lines by customMessage and addMessage. Local sends
 * go through the same conversation and echo the sender's own line on success. The keyboard
 * listener, the countdown and the exit dialogs are only wired up in live mode. The share dialog
 * waits for a QR bitmap encoded on a background AsyncTask.
 */
package com.mall.mallshop.ui.activity.live;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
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

import com.dueeeke.dkplayerjava.player.VideoView;
import com.dueeeke.dkplayerui.StandardVideoController;
import com.dueeeke.dkplayerui.component.CompleteView;
import com.dueeeke.dkplayerui.component.ErrorView;
import com.dueeeke.dkplayerui.component.GestureView;
import com.dueeeke.dkplayerui.component.TitleView;
import com.dueeeke.dkplayerui.component.VodControlView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.bean.LiveMessageBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.adapter.LiveGoodsAdapter;
import com.mall.mallshop.ui.adapter.LiveMessageAdapter;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.ui.dialog.NormalSureDialog;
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
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMGroupManager;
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
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Function: 直播及回放播放
 */
public class TCPlayBackActivity extends BaseActivity {
    private FrameLayout flPlayParentView;//播放窗的parent View
    private TXCloudVideoView mVideoView;  //腾讯播放SDK需要的播放View
    private TXLivePlayer mLivePlayer;     //腾讯云直播播放器
    /**
     * Player for replay mode (getIsClose() not "0"). Live mode uses mVideoView with mLivePlayer
     * instead, and each mode hides the other's view.
     */
    private VideoView playVideo;

    private View layoutContent, layoutBottom, viewPinglunBg;
    private EditText commentEditText, mTextInput;
    private LinearLayout llCommentEdit, llEdit, llGoodsInfo, llWeixin, llWeixinPengyouquan, llYuanjia;
    private Button btnSend;
    private TextView tvGoodsCount, tvRoomLooks, tvName, tvGuanzhuStatus, tvMessage, tvGoodsName, tvPrice, tvYuanjia, tvExit, tvDlGoodsCount, tvSave;
    private ImageView ivShare, ivZan, ivBuy, ivFabu, ivFace, ivExit, ivGoodsClose, ivGoods;
    private ImageView ivBack;//返回按钮
    private CircleImageView ivUserPic;
    private KeyboardHelper keyboardHelper;
    /**
     * bottomHeight stays 0 until the post in initTXCloudView measures the bottom bar. lookPerson
     * starts from the bean's views count and gains one for each join_group message received.
     */
    private int bottomHeight, lookPerson;
    /**
     * Set only by the keyboard listener. onClick reads it to decide whether a tap on the dim
     * background closes the keyboard or only hides the background.
     */
    private boolean softKeyboardIsopen = false;
    private LiveGoodsAdapter liveGoodsAdapter;
    private LiveMessageAdapter liveMessageAdapter;
    /**
     * Chat lines shown in rvMessage. initTXCloudView replaces this list with a fresh one before
     * handing it to the adapter, and addMessage appends to it and passes it to the adapter again.
     */
    private List<LiveMessageBean> mList = new ArrayList<>();
    private RecyclerView rvMessage;
    private Dialog shareDialog, liveGoodsDialog;
    private Bundle bundle;
    private RelativeLayout moreGroups, rlGoods;
    private LinearLayout llNormal;
    private NormalDialog exitDialog;
    private NormalSureDialog liveExitDialog;
    private GetLiveInfoBean.ResultBean dataBean;
    /**
     * joinMessage and joinUserName are scratch values filled while a received message is handled,
     * and addMessage resets both to "" after it adds a line. imMessage holds the last formatted
     * chat line, and content holds the last trimmed input.
     */
    private String userName = "", room_id, flvUrl, rtmpURL, joinMessage = "", joinUserName = "", joinUserPic = "", title, groupId, content, imMessage = "";
    private LinearLayout llTitle;
    private RoundedImageView rivGoods;
    private MaxHeightRecyclerView rvGoods;
    /**
     * Copy of the bean's goods, created only when that list is non-empty. currentMallPos and the
     * goods dialog's positions both index into it.
     */
    private List<GetLiveInfoBean.ResultBean.GoodsBean> liveGoodsList;
    /**
     * Group conversation for groupId, created only in initTXCloudView. Text, face and custom sends
     * all go through it.
     */
    private TIMConversation conversation;
    private TIMMessageListener messageListener;
    private CountdownView cvCountdown;
    private ImageView ivJubao, ivErweima, ivClose;
    /**
     * Stays null until createChineseQRCode finishes. The share dialog displays it, and the
     * storage-permission grant saves it.
     */
    private Bitmap qrCodeBitmap = null;
    /**
     * Index into liveGoodsList of the goods shown on the card. It starts at 0 and moves when a
     * change_goods message names a known goods id.
     */
    private int currentMallPos = 0;
    private FaceFragment mFaceFragment;
    private FragmentManager mFragmentManager;
    /**
     * Keeps the input row above the soft keyboard, either by hiding the bottom bar or by pulling
     * layoutContent up with a negative top margin. It undoes both changes when the keyboard
     * closes.
     */
    private KeyboardHelper.OnKeyboardStatusChangeListener onKeyBoardStatusChangeListener = new KeyboardHelper.OnKeyboardStatusChangeListener() {
        @Override
        public void onKeyboardPop(int keyBoardheight) {
            softKeyboardIsopen = true;
            viewPinglunBg.setVisibility(View.VISIBLE);
            //软键盘弹起，移动底部父布局，使得输入框等顶部
            if (bottomHeight > keyBoardheight) {
                // When the bottom bar is taller than the keyboard, hiding the bar is the only
                // change, and layoutContent keeps its current margin.
                layoutBottom.setVisibility(View.GONE);
            } else {
                // bottomHeight is at least the keyboard height here, so topMargin is zero or negative and
                // lifts the content up by the difference. For example, a 200 px bottom bar and an
                // 800 px keyboard give topMargin -600. While bottomHeight is still 0 (before its
                // first layout), topMargin is simply minus the keyboard height.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                params.topMargin = bottomHeight - keyBoardheight;
                layoutContent.setLayoutParams(params);
            }
        }

        @Override
        public void onKeyboardClose(int keyBoardheight) {
            softKeyboardIsopen = false;
            viewPinglunBg.setVisibility(View.GONE);
            //软键盘关闭，底部父布局回复原来位置
            if (layoutBottom.getVisibility() != View.VISIBLE) {
                // The bar comes back 300 ms after the close, but only if the pop branch had hidden
                // it.
                layoutBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutBottom.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            // Params are written back only when the pop branch changed the margin, so a close
            // after the hide-the-bar branch requests no new layout.
            if (params.topMargin != 0) {
                params.topMargin = 0;
                layoutContent.setLayoutParams(params);
            }
        }
    };

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Paired with setWindowBrightness(-1f) in onDestroy.
        setWindowBrightness(1f);
        flPlayParentView = findViewById(R.id.fl_play_parent_view);
        mVideoView = findViewById(R.id.video_view);
        playVideo = findViewById(R.id.play_video);
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        ivUserPic = findViewById(R.id.iv_user_pic);
        tvName = findViewById(R.id.tv_name);
        tvRoomLooks = findViewById(R.id.tv_room_looks);
        tvGuanzhuStatus = findViewById(R.id.tv_guanzhu_status);
        ivJubao = findViewById(R.id.iv_jubao);
        ivExit = findViewById(R.id.iv_exit);
        tvExit = findViewById(R.id.tv_exit);

        viewPinglunBg = findViewById(R.id.view_pinglun_bg);
        rvMessage = findViewById(R.id.rv_message);
        llGoodsInfo = findViewById(R.id.ll_goods_info);
        rivGoods = findViewById(R.id.riv_goods);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvPrice = findViewById(R.id.tv_price);
        llYuanjia = findViewById(R.id.ll_yuanjia);
        tvYuanjia = findViewById(R.id.tv_yuanjia);
        ivBuy = findViewById(R.id.iv_buy);
        llCommentEdit = findViewById(R.id.ll_comment_edit);
        layoutContent = findViewById(R.id.layout_content);
        commentEditText = findViewById(R.id.commont_edittext);
        ivFabu = findViewById(R.id.iv_fabu);

        layoutBottom = findViewById(R.id.layout_bottom);
        llEdit = findViewById(R.id.ll_edit);
        mTextInput = findViewById(R.id.et_message_input);
        ivFace = findViewById(R.id.iv_face);
        btnSend = findViewById(R.id.btn_send);
        moreGroups = findViewById(R.id.more_groups);
        llNormal = findViewById(R.id.ll_normal);
        rlGoods = findViewById(R.id.rl_goods);
        ivGoods = findViewById(R.id.iv_goods);
        tvGoodsCount = findViewById(R.id.tv_goods_count);
        tvMessage = findViewById(R.id.tv_message);
        ivShare = findViewById(R.id.iv_share);
        ivZan = findViewById(R.id.iv_zan);
        cvCountdown = findViewById(R.id.cv_countdown);

        // In live mode this progress is hidden by the player listener on play begin, play end or
        // disconnect. onDestroy hides it as well.
        showCustomProgress("直播数据加载中...");

        userName = PreferencesUtils.getString(mContext, SpParam.NICK_NAME, "");
        // Every step below reads this bean, so the starting intent must carry it under the key
        // "GetLivInfoBean".
        dataBean = (GetLiveInfoBean.ResultBean) getIntent().getSerializableExtra("GetLivInfoBean");
        room_id = dataBean.getRoom_id();
        flvUrl = dataBean.getPlayFlvUrl();
        groupId = dataBean.getGroup_id();
        // The view count arrives as a string and is parsed here. For example, "120" gives 120, and
        // the label reads "120 人观看".
        lookPerson = Integer.valueOf(dataBean.getViews());
        GlideUtils.loadImageViewUser(mContext, dataBean.getAnchor().getUserPhoto(), ivUserPic);
        tvName.setText(dataBean.getAnchor().getNickname());
        tvRoomLooks.setText(lookPerson + " 人观看");

        // This same check on getIsClose() also decides the behavior of exit, chat and the back key
        // in onClick and onKeyDown.
        if (dataBean.getIsClose().equals("0")) {
            initTXCloudView();
        } else {
            initPlayVideoView();
        }

        // Encoding runs in the background, and shareDialog stays null until the bitmap is ready.
        createChineseQRCode();
        showMallUI();
        showGuanZhuUI();
        showZanUI();
        // Builds the non-cancelable dialog that the live callbacks show when the stream ends.
        // Those callbacks only fire after initView has returned.
        initLiveExitDialog();

        ivBack.setOnClickListener(this);
        tvGuanzhuStatus.setOnClickListener(this);
        ivJubao.setOnClickListener(this);
        ivExit.setOnClickListener(this);
        tvExit.setOnClickListener(this);

        viewPinglunBg.setOnClickListener(this);
        ivFabu.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        llGoodsInfo.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        rlGoods.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivZan.setOnClickListener(this);
    }

    /**
     * Replay mode: shows playVideo with error, completion, title, on-demand control and gesture
     * components, turns off orientation rotation, and starts playback at once.
     */
    private void initPlayVideoView() {
        mVideoView.setVisibility(View.GONE);
        playVideo.setVisibility(View.VISIBLE);
        StandardVideoController controller = new StandardVideoController(this);
        playVideo.setVideoController(controller);
        // Replay uses getPlayLink(), while live mode uses getPlayFlvUrl().
        playVideo.setUrl(dataBean.getPlayLink());
        LogUtils.e("播放地址：" + dataBean.getPlayLink());
        //增加错误界面
        ErrorView errorView = new ErrorView(mContext);
        controller.addControlComponent(errorView);
        //增加视频结束界面
        CompleteView completeView = new CompleteView(mContext);
        controller.addControlComponent(completeView);
        //增加标题栏
        TitleView titleView = new TitleView(mContext);
        controller.addControlComponent(titleView);
        //增加点播底部控制栏
        VodControlView vodControlView = new VodControlView(mContext);
        controller.addControlComponent(vodControlView);
        //增加手势控制
        GestureView gestureView = new GestureView(mContext);
        controller.addControlComponent(gestureView);
        //关闭方向感应旋转
        controller.setEnableOrientation(false);
        playVideo.start();
    }

    /**
     * Live mode: joins the IM group, sets up the chat list and the player, and attaches the
     * keyboard helper, the group conversation and the closing countdown.
     */
    private void initTXCloudView() {
        mVideoView.setVisibility(View.VISIBLE);
        playVideo.setVisibility(View.GONE);

        // Touching the text input hides the emoji panel. Returning false lets the EditText still
        // handle the touch for focus and cursor placement.
        mTextInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                moreGroups.setVisibility(View.GONE);
                return false;
            }
        });

        // The join is asynchronous. The message listener and the join announcement are only set up
        // inside its success callback.
        joinGroup();
        mList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMessage.setLayoutManager(mLayoutManager);
        liveMessageAdapter = new LiveMessageAdapter(mContext, R.layout.item_live_message, mList);
        rvMessage.setAdapter(liveMessageAdapter);

        //创建player对象
        mLivePlayer = new TXLivePlayer(mContext);
        mLivePlayer.setPlayerView(mVideoView);
        //播放类型1：FLV直播流
        LogUtils.e("播放状态：" + mLivePlayer.startPlay(flvUrl, 1));
        // Play begin only hides the progress. Play end and network disconnect also show the exit
        // dialog, and all other event codes are only logged.
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                LogUtils.e("播放视频状态码：" + i);
                //视频开始播放
                if (i == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    hideCustomProgress();
                }
                //视频播放结束或网络断开
                else if (i == TXLiveConstants.PLAY_EVT_PLAY_END || i == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    hideCustomProgress();
                    //此处提示直播结束
                    if (!isFinishing() && !liveExitDialog.isShowing()) {
                        liveExitDialog.show();
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
        // The keyboard helper exists only in live mode, so replay mode never moves the layout for
        // the keyboard.
        keyboardHelper = new KeyboardHelper(mContext);
        keyboardHelper.onCreate();
        keyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        // Runs after the first layout pass, when getHeight() returns the measured bar height.
        // Until then bottomHeight stays 0.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = layoutBottom.getHeight();
            }
        });
        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEditText.setHint("说点什么吧~");
            }
        });

        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

        // The bean gives seconds, and the long multiplier makes the product a long. For example,
        // 3600 gives 3,600,000 ms.
        cvCountdown.start(dataBean.getCountDownClose() * 1000L);
        cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (!isFinishing() && !liveExitDialog.isShowing()) {
                    liveExitDialog.show();
                }
            }
        });
    }

    /**
     * With goods present, this copies the list, builds the goods dialog, shows the goods at
     * currentMallPos (0 at start) and sets the count badge, for example "3" for three goods. With
     * no goods, both the card and the goods button are hidden.
     */
    private void showMallUI() {
        if (dataBean.getGoods().size() > 0) {
            liveGoodsList = new ArrayList<>();
            liveGoodsList.addAll(dataBean.getGoods());
            initLiveGoodsDialog();
            showGoodsInfo(currentMallPos);
            rlGoods.setVisibility(View.VISIBLE);
            tvGoodsCount.setText(String.valueOf(dataBean.getGoods().size()));
        } else {
            llGoodsInfo.setVisibility(View.GONE);
            rlGoods.setVisibility(View.GONE);
        }
    }

    private void showGuanZhuUI() {
        // isFollow "0" gets the "关注" label and style, and any other value gets "取关". guanzhu flips
        // the flag and calls this method again.
        if (dataBean.getIsFollow().equals("0")) {
            tvGuanzhuStatus.setBackgroundResource(R.drawable.bg_mathing_15);
            tvGuanzhuStatus.setText("关注");
        } else {
            tvGuanzhuStatus.setBackgroundResource(R.drawable.bg_text999_15);
            tvGuanzhuStatus.setText("取关");
        }
    }

    private void showZanUI() {
        // Only "0" shows the unliked icon. zan sets the flag to "1" and calls this method again.
        if (dataBean.getIsLike().equals("0")) {
            ivZan.setImageResource(R.mipmap.live_weizan);
        } else {
            ivZan.setImageResource(R.mipmap.live_zan);
        }
    }

    private void joinGroup() {
        // Applies to join groupId with an empty reason string.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e("加群失败");
            }

            @Override
            public void onSuccess() {
                // The message listener and the join announcement are set up only after the group
                // join succeeds. A failed join is only logged.
                initMessage();
                // The announcement is echoed locally in sendCustomMessage's success callback, so
                // the viewer sees their own join line.
                sendCustomMessage("join_group", "");
                LogUtils.e("加群成功");
            }
        });
    }

    private void initMessage() {
        // Registered globally with TIMManager and removed in onDestroy.
        messageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                LogUtils.e("收到消息TCPlay:" + msgs.size());
                // The method returns true when at least one message in the batch belonged to this
                // room's group, and false otherwise. The result goes back to the IM SDK's listener
                // chain.
                boolean forRoom = false;
                for (TIMMessage timMessage : msgs) {
                    // Every message of the room's group is handled, but only its first element.
                    TIMConversation msgConversation = timMessage.getConversation();
                    // Skips messages from any other conversation, from a non-group conversation,
                    // or from a message with no conversation.
                    if (msgConversation == null || msgConversation.getType() != TIMConversationType.Group || !groupId.equals(msgConversation.getPeer())) {
                        continue;
                    }
                    forRoom = true;
                    // The profile arrives asynchronously and only writes joinUserName and
                    // joinUserPic. The text and custom branches below set joinUserName from the
                    // message itself, synchronously.
                    timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess(TIMUserProfile timUserProfile) {
                            joinUserName = timUserProfile.getNickName();
                            joinUserPic = timUserProfile.getFaceUrl();
                            LogUtils.e("发消息用户信息为：" + joinUserName + "==" + joinUserPic);
                        }
                    });
                    // Only the first element is inspected. Elements other than Text and Custom,
                    // such as face elements, add nothing to the chat list.
                    TIMElem elem = timMessage.getElement(0);
                    TIMElemType elemType = elem.getType();
                    LogUtils.e("elem type: " + elemType);
                    if (elemType == TIMElemType.Text) {
                        //文本消息
                        TIMTextElem textElem = (TIMTextElem) elem;
                        joinMessage = textElem.getText();
                        joinUserName = timMessage.getSenderNickname();
                        LogUtils.e("elem Text: " + elemType + "==" + timMessage.getSender() + "==" + timMessage.getSenderNickname() + "==" + timMessage.getSenderGroupMemberProfile().getNameCard() + "==" + timMessage.getSenderGroupMemberProfile().getUser() + "==" + textElem.getText());
                        // Type 0 formats the line as "name :  text". addMessage drops it if the
                        // name or text is empty.
                        addMessage(joinUserName, joinMessage, 0);
                    } else if (elemType == TIMElemType.Custom) {
                        //自定义消息
                        TIMCustomElem customElem = (TIMCustomElem) elem;
                        // The custom element's data bytes become the action key, and its desc
                        // carries the argument. sendCustomMessage encodes action.getBytes() the
                        // same way, so a sent key decodes back to the same string.
                        String key = new String(customElem.getData());
                        joinUserName = timMessage.getSenderNickname();
                        customMessage(key, customElem.getDesc());
                    }
                }
                return forRoom;
            }
        };
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    /**
     * Handles the action keys that arrive as custom elements. Keys that are not listed are
     * ignored.
     */
    private void customMessage(String key, String value) {
        switch (key) {
            case "join_group":
                addMessage(joinUserName, "", 1);
                // The count only goes up. No message in this class lowers it.
                lookPerson++;
                LogUtils.e("直播间有消息人数：" + lookPerson);
                tvRoomLooks.setText(lookPerson + " 人观看");
                break;
            case "change_goods":
                LogUtils.e("新的商品ID：" + value);
                // The shake animation plays before the lookup, even when the goods id matches
                // nothing.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                llGoodsInfo.startAnimation(animation);
                // Linear search by goods id, stopping at the first match. For example, value "42"
                // matching the third goods sets currentMallPos to 2 and redraws the card. An
                // unknown id leaves the card as it was.
                for (int i = 0; i < liveGoodsList.size(); i++) {
                    if (liveGoodsList.get(i).getGoods_id().equals(value)) {
                        currentMallPos = i;
                        showGoodsInfo(currentMallPos);
                        return;
                    }
                }
                break;
            case "live_group_delete":
                showToast("该直播已结束");
                LogUtils.e("直播结束状态：" + isFinishing() + "==" + liveExitDialog.isShowing());
                // While the activity is alive, the exit dialog is shown so the viewer confirms
                // leaving. If the activity is already finishing, it is finished outright.
                if (!isFinishing()) {
                    if (liveExitDialog != null && !liveExitDialog.isShowing()) {
                        liveExitDialog.show();
                    }
                } else {
                    finish();
                }
                break;
            case "live_zan":
                addMessage(joinUserName, "", 2);
                break;
        }
    }

    /**
     * Fills the goods card from liveGoodsList[pos] and shows it. pos must be a valid index.
     */
    private void showGoodsInfo(int pos) {
        llGoodsInfo.setVisibility(View.VISIBLE);
        GlideUtils.loadImageView(mContext, liveGoodsList.get(pos).getThumbnail(), rivGoods);
        tvGoodsName.setText(liveGoodsList.get(pos).getName());
        tvPrice.setText(liveGoodsList.get(pos).getPrice());
        tvYuanjia.setText(liveGoodsList.get(pos).getMktprice());
        // Draws the market price with a strike-through.
        tvYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Formats one chat line and appends it. Type 0 is a text line and needs non-empty text, type 1
     * is a join line and type 2 is a like line. An empty name adds nothing and leaves the scratch
     * fields as they were.
     */
    private void addMessage(String name, String text, int type) {
        if (!TextUtils.isEmpty(name)) {
            switch (type) {
                case 0:
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    imMessage = name + " :  " + text + " ";
                    break;
                case 1:
                    imMessage = name + "    进入直播间  ";
                    break;
                case 2:
                    imMessage = name + "    给主播点赞啦~ ";
                    break;
                default:
                    break;
            }
            LogUtils.e("直播间Play新增消息：" + imMessage + "==" + name.length() + "==" + type);
            // The bean also carries the name's length, for example 3 for "Amy", which is the
            // number of leading characters of imMessage that make up the sender name.
            LiveMessageBean bean = new LiveMessageBean(imMessage, name.length(), type);
            mList.add(bean);
            liveMessageAdapter.setData(mList);
            liveMessageAdapter.notifyDataSetChanged();
            // Scrolls to the newest line, which is at index count minus 1.
            rvMessage.scrollToPosition(liveMessageAdapter.getItemCount() - 1);
            LogUtils.e("加入信息TCCamera为：" + name + "==" + text + "==数据长度为：" + mList.size());
            // Clears the scratch fields so a later message cannot reuse this sender or text.
            joinMessage = "";
            joinUserName = "";
        }
    }

    private void setPinglunBgHide() {
        if (viewPinglunBg.getVisibility() == View.VISIBLE) {
            viewPinglunBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
            case R.id.tv_exit:
            case R.id.iv_back:
                // Live mode asks for confirmation before leaving, and replay mode closes at once.
                if (dataBean.getIsClose().equals("0")) {
                    initExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_guanzhu_status:
                //关注或取消
                guanzhu();
                break;
            case R.id.iv_jubao:
                //举报
                initJuBaoLiveDialog();
                break;
            case R.id.view_pinglun_bg:
                // With the keyboard up, a tap on the dim background closes the emoji panel and the
                // keyboard. The keyboard listener then hides the background. With the keyboard
                // down, the tap only hides the background.
                if (softKeyboardIsopen) {
                    if (moreGroups.getVisibility() == View.VISIBLE) {
                        moreGroups.setVisibility(View.GONE);
                    }
                    hideSoftKeyBoard();
                } else {
                    setPinglunBgHide();
                }
                break;
            case R.id.iv_fabu:
            case R.id.btn_send:
                //发表信息
                content = mTextInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("您想说点什么呢~");
                    return;
                }
                sendTextMessage(content);
                break;
            case R.id.ll_goods_info:
                //商品信息
                bundle = new Bundle();
                // Opens the detail page for the goods currently shown on the card, with IntentType
                // "1".
                bundle.putString("ID", liveGoodsList.get(currentMallPos).getGoods_id());
                bundle.putString("IntentType", "1");
                startBundleActivity(MallInfoActivity.class, bundle);
                break;
            case R.id.iv_share:
                //分享，二维码尚未生成时先生成
                if (shareDialog == null) {
                    createChineseQRCode();
                } else {
                    shareDialog.show();
                }
                break;
            case R.id.iv_zan:
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                ivZan.startAnimation(animation);
                //赞(只能点一次)
                if (dataBean.getIsLike().equals("0")) {
                    zan();
                } else {
                    showToast("您已给该主播点过赞啦~");
                }
                break;
            case R.id.rl_goods:
                //商品
                if (liveGoodsDialog == null) {
                    initLiveGoodsDialog();
                }
                liveGoodsDialog.show();
                break;
            case R.id.tv_message:
                // Chat is only available in live mode. Replay mode shows a toast instead.
                if (dataBean.getIsClose().equals("0")) {
                    llEdit.setVisibility(View.VISIBLE);
                    llNormal.setVisibility(View.GONE);
                    showSoftKeyBoard(mTextInput);
                } else {
                    showToast("回放的视频不可以聊天哦~");
                }
                break;
            case R.id.ll_weixin:
                // The two share entries differ only in the final argument, 0 or 1. Sharing is
                // skipped when the bean has no share model.
                shareDialog.dismiss();
                if (dataBean != null && dataBean.getShareModel() != null) {
                    ShareUtils.wxShareUrl(MyApp.getInstance(), dataBean.getShareModel().getLink(), dataBean.getShareModel().getTitle(), dataBean.getShareModel().getDesc(), 0);
                }
                break;
            case R.id.ll_weixin_pengyouquan:
                shareDialog.dismiss();
                if (dataBean != null && dataBean.getShareModel() != null) {
                    ShareUtils.wxShareUrl(MyApp.getInstance(), dataBean.getShareModel().getLink(), dataBean.getShareModel().getTitle(), dataBean.getShareModel().getDesc(), 1);
                }
                break;
            case R.id.iv_goods_close:
                //关闭商品列表
                if (liveGoodsDialog.isShowing()) {
                    liveGoodsDialog.dismiss();
                }
                break;
            case R.id.tv_save:
                // Asks for storage permission before saving the QR bitmap.
                requestPermissionScreenshot();
                break;
            case R.id.iv_close:
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.iv_face:
                showFaceViewGroup();
                break;
        }
    }

    /**
     * Sends a request to follow or unfollow dataBean.getShopId(), depending on the current
     * isFollow value. On success it posts event code 8, flips the local flag and redraws the
     * button. Exceptions are swallowed in both the request setup and the success handler.
     */
    private void guanzhu() {
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("shopId", dataBean.getShopId());
            // For example, isFollow "1" calls cancelFollowShop, and on success the flag becomes
            // "0" and the label changes to "关注".
            if (dataBean.getIsFollow().equals("1")) {
                mRequest = HttpUtil.createHeader(HttpIP.IP + "members/attention/cancelFollowShop", param);
            } else {
                mRequest = HttpUtil.createHeader(HttpIP.IP + "members/attention/followShop", param);
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }

                @Override
                public void doWork(EmptyBean result) {
                    try {
                        EventBusUtil.sendEvent(new Event<>(8));
                        if (dataBean.getIsFollow().equals("1")) {
                            dataBean.setIsFollow("0");
                        } else {
                            dataBean.setIsFollow("1");
                        }
                        showGuanZhuUI();
                    } catch (Exception e) {
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Posts room_id to the like endpoint. On success it marks the like locally, redraws the icon
     * and broadcasts live_zan, and the echo of that broadcast adds the viewer's own like line.
     */
    private void zan() {
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("room_id", room_id);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/likeOrUnLike", param);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }

                @Override
                public void doWork(EmptyBean result) {
                    try {
                        dataBean.setIsLike("1");
                        showZanUI();
                        sendCustomMessage("live_zan", "");
                    } catch (Exception e) {
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Closes the keyboard, shows the emoji panel and keeps focus in mTextInput. The fragment and
     * manager are created once and reused, while the listener is set again and the fragment is
     * replaced into more_groups on every call.
     */
    private void showFaceViewGroup() {
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
        if (mFaceFragment == null) {
            mFaceFragment = new FaceFragment();
        }
        hideSoftKeyBoard();
        moreGroups.setVisibility(View.VISIBLE);
        mTextInput.requestFocus();

        mFaceFragment.setListener(new FaceFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiDelete() {
                // When the character before the cursor is ']', the text is searched backward to
                // the nearest '['. If that span is a face code, the whole span is deleted. For
                // example, "hi[abc]" with the cursor at 7 loses "[abc]" if FaceManager accepts it.
                // In every other case one character is deleted.
                int index = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                // Nothing sits before the cursor, or there is no selection (getSelectionStart
                // gives -1), so nothing is deleted.
                if (index <= 0) {
                    return;
                }
                boolean isDeleted = false;
                if (editable.charAt(index - 1) == ']') {
                    for (int i = index - 2; i >= 0; i--) {
                        if (editable.charAt(i) == '[') {
                            String faceChar = editable.subSequence(i, index).toString();
                            if (FaceManager.isFaceChar(faceChar)) {
                                editable.delete(i, index);
                                isDeleted = true;
                            }
                            // The search stops at the first '[' found, whether or not that span is
                            // a face code.
                            break;
                        }
                    }
                }
                if (!isDeleted) {
                    editable.delete(index - 1, index);
                }
            }

            @Override
            public void onEmojiClick(Emoji emoji) {
                int index = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                // Inserts the emoji's filter text at the cursor, then passes the input view and
                // its full text to FaceManager.handlerEmojiText.
                editable.insert(index, emoji.getFilter());
                FaceManager.handlerEmojiText(mTextInput, editable.toString(), true);
            }

            @Override
            public void onCustomFaceClick(int groupIndex, Emoji emoji) {
                // Custom faces are sent immediately and bypass the text input.
                sendFaceMessage(groupIndex, emoji.getFilter());
            }
        });

        mFragmentManager.beginTransaction().replace(R.id.more_groups, mFaceFragment).commitAllowingStateLoss();
    }

    //文字消息
    private void sendTextMessage(final String message) {
        // Builds a one-element text message. If addElement returns non-zero, the method stops
        // before the input UI changes.
        TIMMessage timMessage = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(message);
        if (timMessage.addElement(elem) != 0) {
            LogUtils.e("addElement failed");
            return;
        }
        // The input row switches back to the normal bar before the send result is known.
        hideSoftKeyBoard();
        moreGroups.setVisibility(View.GONE);
        llEdit.setVisibility(View.GONE);
        llNormal.setVisibility(View.VISIBLE);
        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e("send message failed. code: " + code + " errmsg: " + desc);
                //发送失败，输入内容保留，可再次发送
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (!TextUtils.isEmpty(message)) {
                    //发送的信息需要自己显示
                    addMessage(userName, message, 0);
                    content = "";
                    mTextInput.setText("");
                }
            }
        });
    }

    //动态表情消息
    private void sendFaceMessage(int groupIndex, String id) {
        MessageInfo info = new MessageInfo();
        TIMMessage message = new TIMMessage();

        // The face element carries the group index and the id string's bytes. Nothing is added to
        // the local chat list for it.
        TIMFaceElem elem = new TIMFaceElem();
        elem.setIndex(groupIndex);
        byte[] data = id.getBytes();
        elem.setData(data);
        message.addElement(elem);

        info.setExtra("[自定义表情]");
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setElement(elem);
        info.setSelf(true);
        info.setTIMMessage(message);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        //自定义表情消息类型
        info.setMsgType(112);


        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e("send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    //自定义消息，如 join_group、live_zan
    public void sendCustomMessage(final String action, final String desc) {
        // Sends the action as the custom element's data bytes and desc as its description. A
        // receiver decodes them in initMessage and customMessage.
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(action.getBytes());
        elem.setDesc(desc);
        message.addElement(elem);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e("send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // Only join_group and live_zan produce a local echo, and it always uses the
                // viewer's own userName.
                switch (action) {
                    case "join_group":
                        addMessage(userName, "", 1);
                        break;
                    case "live_zan":
                        addMessage(userName, "", 2);
                        break;
                }
            }
        });
    }

    /**
     * Built once. It cannot be cancelled by touch or the back key, so its confirm button is the
     * only way out: it posts event code 21 with room_id, dismisses and finishes.
     */
    private void initLiveExitDialog() {
        if (liveExitDialog == null) {
            liveExitDialog = new NormalSureDialog(mContext, R.style.Dialog, "该主播已退出直播间", "退出", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_dialog_shi:
                            EventBusUtil.sendEvent(new Event<>(21, room_id));
                            liveExitDialog.dismiss();
                            finish();
                            break;
                    }
                }
            });
            liveExitDialog.setCanceledOnTouchOutside(false);
            liveExitDialog.setCancelable(false);
        }
    }

    /**
     * Built once and then reused. Its cancel button dismisses it, its confirm button finishes the
     * activity, and it is only shown when not already visible.
     */
    private void initExitDialog() {
        if (exitDialog == null) {
            exitDialog = new NormalDialog(mContext, R.style.Dialog, "您确定退出直播间吗？", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_dialog_fo:
                            exitDialog.dismiss();
                            break;
                        case R.id.tv_dialog_shi:
                            finish();
                            break;
                    }
                }
            });
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Bottom-anchored, full-width list of liveGoodsList. Each buy button opens that row's goods
     * detail, and row taps do nothing. Each call creates a new dialog and adapter.
     */
    private void initLiveGoodsDialog() {
        liveGoodsDialog = new Dialog(mContext, R.style.CustomDialog);
        View inflate = View.inflate(mContext, R.layout.dialog_live_goods, null);
        tvDlGoodsCount = inflate.findViewById(R.id.tv_dl_goods_count);
        ivGoodsClose = inflate.findViewById(R.id.iv_goods_close);
        rvGoods = inflate.findViewById(R.id.rv_goods);
        ivGoodsClose.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoods.setLayoutManager(mLayoutManager);
        liveGoodsAdapter = new LiveGoodsAdapter(mContext, R.layout.item_live_goods, liveGoodsList, 1);
        rvGoods.setAdapter(liveGoodsAdapter);
        liveGoodsAdapter.setOnViewClickListener(new LiveGoodsAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(int pos) {

            }

            @Override
            public void onBuy(int pos) {
                bundle = new Bundle();
                bundle.putString("ID", liveGoodsList.get(pos).getGoods_id());
                bundle.putString("IntentType", "1");
                startBundleActivity(MallInfoActivity.class, bundle);
            }
        });

        liveGoodsDialog.setContentView(inflate);
        Window dialogWindow = liveGoodsDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds the bottom share dialog around qrCodeBitmap. It is only called from
     * createChineseQRCode's onPostExecute, where the bitmap is non-null.
     */
    private void initShareDialog() {
        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View inflate = View.inflate(mContext, R.layout.dialog_share_qrcode, null);
        ivClose = inflate.findViewById(R.id.iv_close);
        ivErweima = inflate.findViewById(R.id.iv_erweima);
        tvSave = inflate.findViewById(R.id.tv_save);
        llWeixin = inflate.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = inflate.findViewById(R.id.ll_weixin_pengyouquan);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        ivErweima.setImageBitmap(qrCodeBitmap);

        shareDialog.setContentView(inflate);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * A grant saves qrCodeBitmap. A denial does nothing, and the rationale is shown through
     * RuntimeRationale.
     */
    private void requestPermissionScreenshot() {
        AndPermission.with(mContext)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        SimpleScreenshotUtils.saveBitmapToSdCard(mContext, qrCodeBitmap);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                    }
                })
                .start();
    }

    /**
     * Encodes a share address that ends in the stored share code into a square bitmap 150 dp wide,
     * converted to pixels. A null result leaves qrCodeBitmap and shareDialog unchanged.
     */
    private void createChineseQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return QRCodeEncoder.syncEncodeQRCode("https://share.mall.example/activity/shareProfits?shareCode=" + PreferencesUtils.getString(mContext, SpParam.SHARE_CODE, ""), BGAQRCodeUtil.dp2px(mContext, 150));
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

    private void initJuBaoLiveDialog() {
        // A new report dialog is created on every tap.
        JuBaoLiveDialog dialog = new JuBaoLiveDialog(mContext, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Posts room_id with the remark under the key "context". The reply is parsed as
     * GetLiveInfoBean, but doWork does nothing with it, and exceptions are swallowed.
     */
    private void jubao(String jubaoRemark) {
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("room_id", room_id);
            param.put("context", jubaoRemark);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/report", param);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true, GetLiveInfoBean.class) {
                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }

                @Override
                public void doWork(GetLiveInfoBean result) {
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Inner class, so its buttons can call the activity's showToast and jubao. It builds its views
     * in onCreate, which runs when the dialog is first shown.
     */
    class JuBaoLiveDialog extends Dialog {
        private Activity mContext;
        private EditText etRemark;
        private TextView tvResetCancel, tvResetSure;
        private String jubaoRemark;

        public JuBaoLiveDialog(Activity context, int theme) {
            super(context, theme);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_jubao_live);
            initView();
        }

        private void initView() {
            etRemark = findViewById(R.id.et_remark);
            tvResetCancel = findViewById(R.id.tv_reset_cancel);
            tvResetSure = findViewById(R.id.tv_reset_sure);

            etRemark.setText("");
            tvResetCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvResetSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jubaoRemark = etRemark.getText().toString().trim();
                    // The remark must be at least 10 characters after trimming. For example, a
                    // 9-character remark shows the toast and the dialog stays open.
                    if (jubaoRemark.length() < 10) {
                        showToast("请填写最少十个字以上的举报原因");
                        return;
                    }
                    // The dialog closes before the request is sent, and no result is reported back
                    // to it.
                    dismiss();
                    jubao(jubaoRemark);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in live mode first closes the chat input, then the emoji panel, and only then asks
        // to confirm the exit. In replay mode it finishes at once. Returning true consumes the key
        // in both modes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataBean.getIsClose().equals("0")) {
                if (llEdit.getVisibility() == View.VISIBLE) {
                    llEdit.setVisibility(View.GONE);
                    llNormal.setVisibility(View.VISIBLE);
                } else if (moreGroups.getVisibility() == View.VISIBLE) {
                    moreGroups.setVisibility(View.GONE);
                } else {
                    initExitDialog();
                }
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the replay player is paused. The live player keeps playing while the activity is
        // paused.
        if (playVideo != null) {
            playVideo.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideCustomProgress();
        // Removing the global listener stops group messages from reaching this finished activity.
        if (messageListener != null) {
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
        if (mLivePlayer != null && mVideoView != null) {
            // The live player is stopped and its view released only when both were created, which
            // happens only in live mode.
            mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
            mVideoView.onDestroy();
        }
        if (playVideo != null) {
            playVideo.release();
        }
        setWindowBrightness(-1f);
    }

    @Override
    public int getLayoutId() {
        // Layout holding both player views and the overlay controls.
        return R.layout.activity_vod_play;
    }

    @Override
    public void initData() {
    }
}
