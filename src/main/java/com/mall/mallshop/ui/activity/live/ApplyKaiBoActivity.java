/*
 * Android screen that gathers a cover image, a room name and, when the goods switch is on, a list
 * of chosen goods, then opens a live room with them. The cover comes from PictureSelector and the
 * goods from LiveChooseGoodsActivity. Both return through onActivityResult into the file field and
 * the two parallel goods lists. The confirm button validates the form, asks for microphone and
 * camera permission, joins the goods ids and posts everything to members/av/applyAv. A non-empty
 * room id in that reply triggers members/av/intoAvRoom, and a non-empty group id there starts
 * TCCameraAnchorActivity and closes this screen, with one progress dialog kept up across both
 * requests.
 */
package com.mall.mallshop.ui.activity.live;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.bean.LiveShopGoodsBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.adapter.LiveChooseGoodsAdapter;
import com.mall.mallshop.ui.views.MaxHeightRecyclerView;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.MPermissionUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *  <pre>
 *      业务：申请开播
 *  </pre>
 */
public class ApplyKaiBoActivity extends BaseActivity{
    private ImageView ivBack; // 返回
    private RelativeLayout rlFengmian; // 封面
    private ImageView ivFengmian; // 封面
    private TextView tvFengmian; // 封面提示
    private EditText etRoomName; // 房间名称
    private Switch sDaihuo; // 是否带货
    private LinearLayout llChooseGoods; // 选择商品
    private TextView tvGoods; // 选择/已选 商品
    private Button btnSure; // 确定

    /**
     * Rebuilt each time the selected-goods view is opened, so this field and the dialog view
     * fields below point at the latest instance.
     */
    private Dialog liveGoodsDialog; // 已选商品弹框
    private ImageView ivGoodsClose; // 已选商品弹框
    private TextView tvDlGoodsCount; // 已选商品弹框
    private MaxHeightRecyclerView rvGoods; // 已选商品弹框
    private LiveChooseGoodsAdapter liveChooseGoodsAdapter; // 已选商品适配器
    private LinearLayout llLookMall; // 查看商品

    /**
     * Starts as "1", so goods are required on confirm unless the switch listener has set it to
     * "0"; only the strings "0" and "1" are ever stored.
     */
    private String isDaihuo = "1"; // 是否带货 0否1是
    /**
     * Stays null until an image result arrives; the confirm button refuses to go on while it is
     * null, and applyKaiBo sends it as the multipart "file" part.
     */
    private File file = null; // 选择的封面图片
    /**
     * Set from the applyAv reply and read by getLiveInfo as the room_id parameter.
     */
    private String roomId; // 房间Id
    private String roomName; // 房间名称
    /**
     * Request code for LiveChooseGoodsActivity; its result is accepted only together with result
     * code 2.
     */
    private static final int CHOOSE_GOODS = 1; // 启动选择商品标识
    /**
     * Rebuilt from chooseGoodsIdList on each confirm with goods enabled, then handed to
     * applyKaiBo.
     */
    private String goods = ""; // 选择商品Id字符串
    /**
     * Kept in step with chooseGoodsList: both are replaced together from the goods screen and
     * trimmed together when an item is deleted in the dialog. The ids are what get sent, while the
     * beans feed the dialog list.
     */
    private List<String> chooseGoodsIdList = new ArrayList<>(); // 选择商品Id集合
    private List<LiveShopGoodsBean.ResultBean> chooseGoodsList = new ArrayList<>(); // 选择商品集合

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_kaibo;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Binds the form views only; the selected-goods dialog views are bound later, each time
        // that dialog is built.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlFengmian = (RelativeLayout) findViewById(R.id.rl_fengmian);
        ivFengmian = (ImageView) findViewById(R.id.iv_fengmian);
        tvFengmian = (TextView) findViewById(R.id.tv_fengmian);
        etRoomName = (EditText) findViewById(R.id.et_room_name);
        sDaihuo = (Switch) findViewById(R.id.s_daihuo);
        llChooseGoods = (LinearLayout) findViewById(R.id.ll_choose_goods);
        tvGoods = (TextView) findViewById(R.id.tv_goods);
        llLookMall = (LinearLayout) findViewById(R.id.ll_look_mall);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("申请开播");
        tvGoods.setHint("请选择最多15件商品");

        // Besides toggling the goods row, this decides the branch taken after permission is
        // granted on confirm: "0" sends an empty goods string without checking the list.
        sDaihuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    isDaihuo = "1";
                    llChooseGoods.setVisibility(View.VISIBLE);
                }else{
                    isDaihuo = "0";
                    llChooseGoods.setVisibility(View.GONE);
                }
            }
        });

        // One onClick handles every clickable view here, plus the dialog close icon wired in
        // initLiveChooseGoodsDialog.
        ivBack.setOnClickListener(this);
        rlFengmian.setOnClickListener(this);
        ivFengmian.setOnClickListener(this);
        llChooseGoods.setOnClickListener(this);
        llLookMall.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.iv_fengmian: // 封面
            case R.id.rl_fengmian: // 封面
                // Storage and camera permission are asked for before the picker opens the gallery
                // or camera; the chosen image comes back through onActivityResult with
                // PictureConfig.CHOOSE_REQUEST.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        new MPermissionUtils.OnPermissionListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onPermissionGranted() {
                                initPhotoPickerSingleBack();
                            }

                            @Override
                            public void onPermissionDenied() {
                                showToast("请打开相机和存储权限");
                            }
                        });
                break;
            case R.id.ll_choose_goods: // 选择商品
                skipToChooseGoods();
                break;
            case R.id.ll_look_mall: // 查看已选商品弹框
                initLiveChooseGoodsDialog();
                break;
            case R.id.btn_sure: // 确定
                // Checks run in order: cover, name, length, then permission. The first failure
                // shows a toast and stops, so the goods check happens only after permission is
                // granted.
                if (file == null){
                    showToast("请选择直播封面");
                    return;
                }

                roomName = etRoomName.getText().toString().trim();
                if (TextUtils.isEmpty(roomName)){
                    showToast("请输入房间名称");
                    return;
                }

                // Length is counted after trim, so "  abc  " has length 3 and is rejected, while
                // "abcd" passes.
                if (roomName.length() < 4){
                    showToast("房间名称最少四个字");
                    return;
                }

                // 1-申请权限
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        new MPermissionUtils.OnPermissionListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onPermissionGranted() {
                                // 2-申请开播
                                if (isDaihuo.equals("0")){ // 不带货
                                    applyKaiBo("");
                                }else{
                                    // Only reached with goods enabled; an empty list stops here
                                    // without any request.
                                    if (chooseGoodsIdList.size() == 0){
                                        showToast("请您去选择商品");
                                        return;
                                    }

                                    // Reset before joining so an earlier attempt's string is not
                                    // appended to. The loop adds a comma after every id but the
                                    // last: ids "12", "7", "30" give "12,7,30", and a single id
                                    // "5" gives "5".
                                    goods = "";
                                    for (int i = 0; i < chooseGoodsIdList.size(); i++) {
                                        if (i < chooseGoodsIdList.size() - 1){
                                            goods = goods + chooseGoodsIdList.get(i) + ",";
                                        }else{
                                            goods = goods + chooseGoodsIdList.get(i);
                                        }
                                    }
                                    LogUtils.e("选中的商品ID为：" + goods);

                                    applyKaiBo(goods);
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                showToast("请打开麦克风和相机权限");
                            }
                        });
                break;
            // Only reachable after initLiveChooseGoodsDialog has created the dialog and set this
            // listener on its close icon.
            case R.id.iv_goods_close:
                if (liveGoodsDialog.isShowing()){
                    liveGoodsDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 初始化已选商品弹框
     */
    private void initLiveChooseGoodsDialog() {
        //1-创建Dialog
        liveGoodsDialog = new Dialog(mContext, R.style.CustomDialog);
        //2-创建ContentView
        View inflate = View.inflate(mContext, R.layout.dialog_live_goods, null);
        tvDlGoodsCount = inflate.findViewById(R.id.tv_dl_goods_count);
        ivGoodsClose = inflate.findViewById(R.id.iv_goods_close);
        rvGoods = inflate.findViewById(R.id.rv_goods);
        // Routes the close icon to the activity's onClick, which dismisses liveGoodsDialog.
        ivGoodsClose.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoods.setLayoutManager(manager);
        // The adapter gets the same chooseGoodsList instance that onDel edits, so removing from
        // the field changes what the adapter holds.
        liveChooseGoodsAdapter = new LiveChooseGoodsAdapter(mContext, R.layout.item_live_choose_goods, chooseGoodsList);
        rvGoods.setAdapter(liveChooseGoodsAdapter);
        liveChooseGoodsAdapter.setOnViewClickListener(new LiveChooseGoodsAdapter.OnViewClickListener() {
            @Override
            public void onDel(int position) {
                // Removes the id by value, then the bean by position, keeping the two lists
                // matched; the id has to be read before the bean is removed from chooseGoodsList.
                if (chooseGoodsIdList.contains(chooseGoodsList.get(position).getGoods_id())){
                    chooseGoodsIdList.remove(chooseGoodsList.get(position).getGoods_id());
                }
                chooseGoodsList.remove(position);

                // The row label counts ids and the dialog header counts beans; with the lists in
                // step, both show the same number. When the last item goes, the row text is
                // cleared, the view link is hidden and the dialog closes, since nothing is left to
                // show.
                if (chooseGoodsList.size() > 0){
                    liveChooseGoodsAdapter.setData(chooseGoodsList);
                    liveChooseGoodsAdapter.notifyDataSetChanged();
                    tvGoods.setText("已选" + chooseGoodsIdList.size() + "件商品");
                    tvDlGoodsCount.setText("共" + chooseGoodsList.size() + "件商品");
                }else{
                    tvGoods.setText("");
                    llLookMall.setVisibility(View.GONE);
                    liveGoodsDialog.dismiss();
                }
            }

            @Override
            public void onItemClick(int index) {

            }
        });
        tvDlGoodsCount.setText("共" + chooseGoodsList.size() + "件商品");

        //3-把自定义的ContentView设置给Dialog
        liveGoodsDialog.setContentView(inflate);
        //4-获取Dialog所在的窗体
        Window dialogWindow = liveGoodsDialog.getWindow();
        // Anchors the sheet at the bottom of the screen; full width and content height are applied
        // through the window attributes below, after setContentView.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //5-设置Dialog的宽高 6-属性设置
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);

        //7-显示
        liveGoodsDialog.show();
    }

    /**
     * 跳转至选择商品页面
     */
    private void skipToChooseGoods() {
        // Sends the current selection so the goods screen can start from it; both lists are
        // ArrayLists, which is what makes the Serializable casts valid.
        Intent intent = new Intent(mContext, LiveChooseGoodsActivity.class);
        intent.putExtra("GoodsIdList", (Serializable) chooseGoodsIdList);
        intent.putExtra("GoodsList", (Serializable) chooseGoodsList);
        // The chosen goods come back in onActivityResult with result code 2.
        startActivityForResult(intent, CHOOSE_GOODS);
    }

    /**
     * 选择封面
     */
    private void initPhotoPickerSingleBack() {
        // Single-image pick with a camera option, a square 1:1 crop and compression;
        // onActivityResult reads the compressed path of the first result.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(false) // 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true).withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//录视频的时间 单位秒 int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调
    }

    /**
     * 申请开播
     */
    private void applyKaiBo(String goods) {
        // Shown here and hidden by whichever callback ends the request chain, as described in
        // onFinally below.
        showCustomProgress();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("roomName", roomName); // 房间名称
            params.put("goods", goods); // 商品id列表拼接逗号

            // Posts the room name, the comma-joined goods ids (empty when goods are off) and the
            // cover file, with the stored user token in the Authentication header.
            mRequest = HttpUtil.create(HttpIP.IP + "members/av/applyAv", params);
            mRequest.add("file", new FileBinary(file));
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean response) {
                    // The reply's result field carries the new room id; getLiveInfo reads it from
                    // the field, so it must be set before that call.
                    roomId = response.getResult();
                    if (!TextUtils.isEmpty(roomId)){
                        getLiveInfo();
                    }else{
                        showToast("直播间ID为空");
                        hideCustomProgress();
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String resultNote, boolean isNetError) {
                    super.onFinally(jo, resultNote, isNetError);
                    // A result note of "1" leaves the progress dialog showing, so it stays up
                    // while getLiveInfo runs. getLiveInfo's onFinally then hides it, or doWork
                    // does when the room id is empty. Any other note hides it here, because no
                    // second request follows.
                    if (!resultNote.equals("1")) {
                        hideCustomProgress();
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 进入房间
     */
    private void getLiveInfo() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", roomId); // 直播间Id

            // Sends only room_id; the group id in the reply decides whether the anchor screen
            // opens.
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/intoAvRoom", params);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext, true,GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean response) {
                    // An empty group id keeps the user on this screen with a toast. Otherwise the
                    // room bean is passed on and this activity finishes, so Back does not return
                    // to the form.
                    if (!TextUtils.isEmpty(response.getResult().getGroup_id())){ // 判断该直播间是否关闭
                        Intent intent1 = new Intent(mContext, TCCameraAnchorActivity.class);
                        intent1.putExtra("GetLivInfoBean", response.getResult());
                        startActivity(intent1);
                        finish();
                    }else{
                        showToast("该直播已关闭");
                    }

                }

                @Override
                public void onFinally(JSONObject jo, String resultNote, boolean isNetError) {
                    super.onFinally(jo, resultNote, isNetError);
                    // Ends the progress dialog that applyKaiBo left open, on success or failure.
                    hideCustomProgress();
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 图片选择及选择商品回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or goods screen may return no intent; nothing is changed then.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:// 结果
                // Only RESULT_OK with the picker's request code updates the cover; the goods
                // result uses result code 2 and is handled below, outside this switch.
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // 图片选择
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // An empty selection leaves any earlier cover in place.
                    if (images.size() == 0) {
                        return;
                    }
                    // Uses the compressed path, which the picker fills because compression is
                    // enabled in initPhotoPickerSingleBack.
                    file = new File(images.get(0).getCompressPath());

                    Glide.with(ApplyKaiBoActivity.this).load(file).into(ivFengmian);
                    // Hides the placeholder hint and whitens the frame once an image is shown.
                    tvFengmian.setVisibility(View.GONE);
                    rlFengmian.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                break;
        }

        if (resultCode == 2 && requestCode == CHOOSE_GOODS){ // 选择商品页面
            chooseGoodsIdList.clear();
            // Replaces both lists wholesale with what the goods screen returned, so deselections
            // made there carry over.
            chooseGoodsIdList.addAll((ArrayList)data.getSerializableExtra("GoodsIdList"));

            chooseGoodsList.clear();
            chooseGoodsList.addAll((ArrayList)data.getSerializableExtra("GoodsList"));

            LogUtils.e("选中商品数量为：" + chooseGoodsIdList.size() + "==" + chooseGoodsList.size());
            tvGoods.setText("已选" + chooseGoodsIdList.size() + "件商品");

            // The link to the selected-goods dialog appears only when at least one id is selected;
            // with zero ids the row reads "已选0件商品".
            if (chooseGoodsIdList.size() > 0){
                llLookMall.setVisibility(View.VISIBLE);
            }else{
                llLookMall.setVisibility(View.GONE);
            }
        }
    }
}
