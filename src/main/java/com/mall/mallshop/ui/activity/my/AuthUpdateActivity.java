/*
 * Lets the user re-submit the front and back photos of their ID card for real-name verification
 * and upload them to the server. Clicking either photo area records which side is wanted in type,
 * then opens the picker. onActivityResult stores the chosen compressed file in card_op or card_ob
 * and shows a preview. The confirm button requires both files before commit sends a multipart
 * request. On success, commit marks the user as verified in preferences, broadcasts an event and
 * closes the screen.
 */
package com.mall.mallshop.ui.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.FileSizeUtil;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PhotoUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能：更新实名认证
 */

public class AuthUpdateActivity extends BaseActivity {
    private ImageView ivBack, ivSfz1, ivSfz2;
    private LinearLayout llSfz1, llSfz2;
    private Button btnAuth;
    /**
     * Sent as the cardName and cardNo form fields by commit; nothing in this class assigns them
     * after initialisation.
     */
    private String name = "", idCard = "";
    /**
     * Front (card_op) and back (card_ob) photo files; each stays null until a picture for that
     * side is accepted, and the confirm button refuses to submit while either is null.
     */
    private File card_op = null, card_ob = null;
    /**
     * Side the next picker result belongs to: onClick sets 0 for the front and 1 for the back, and
     * onActivityResult treats 0 as front and any other value as back.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llSfz1 = (LinearLayout) findViewById(R.id.ll_sfz1);
        ivSfz1 = (ImageView) findViewById(R.id.iv_sfz1);
        llSfz2 = (LinearLayout) findViewById(R.id.ll_sfz2);
        ivSfz2 = (ImageView) findViewById(R.id.iv_sfz2);
        btnAuth = (Button) findViewById(R.id.btn_auth);
        changeTitle("更新实名");
        ivBack.setOnClickListener(this);
        llSfz1.setOnClickListener(this);
        ivSfz1.setOnClickListener(this);
        llSfz2.setOnClickListener(this);
        ivSfz2.setOnClickListener(this);
        btnAuth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_sfz1:
            case R.id.iv_sfz1:
                // type has to be set before the picker opens because the result arrives later in
                // onActivityResult, which reads this field to choose the side.
                type = 0;
                initPhotoPickerSingleBack();
                break;

            case R.id.ll_sfz2:
            case R.id.iv_sfz2:
                type = 1;
                initPhotoPickerSingleBack();
                break;

            case R.id.btn_auth:
                // The front is checked first, so with both missing only the front-photo toast is
                // shown.
                if (card_op == null) {
                    showToast("请上传身份证正面照");
                    return;
                }
                if (card_ob == null) {
                    showToast("请上传身份证反面照");
                    return;
                }
                commit();
                break;
        }
    }

    /**
     * Opens the image picker for one image with the camera allowed. Request code CHOOSE_REQUEST must match
     * the check in onActivityResult. compress(true) is what gives each result the compressed path
     * read there.
     */
    private void initPhotoPickerSingleBack() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(false)
                .imageFormat(".png")
                .enableCrop(false)  // 是否裁剪
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)// 是否开启点击声音
                .recordVideoSecond(10)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Alternative picker using the Album library with one selectable image and the camera allowed.
     * The image is routed by its size as FileSizeUtil reports it with unit argument 2. Up to 1024
     * it is stored directly with a preview. Above 1024 up to 6144 it goes to yasuo on a new
     * thread. Anything larger is rejected with a toast. In this method 1 selects the front and 2
     * the back.
     */
    private void getPhoto(final int type) {
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        String pathOne = result.get(0).getPath();
                        final File file = new File(pathOne);
                        LogUtils.e("文件原本大小：" + FileSizeUtil.getFileOrFilesSize(file, 2));
                        // The preview bitmap is decoded from the original file and passed through
                        // PhotoUtil.qualityCompress with 40 and 15; the stored file itself is the
                        // unmodified original.
                        final Bitmap finalBitmap = PhotoUtil.qualityCompress(BitmapFactory.decodeFile(String.valueOf(file)), 40, 15);
                        // Example: a size of 800 takes this branch and is stored as is; 3000 goes
                        // to yasuo; 7000 gets the too-large toast.
                        if (FileSizeUtil.getFileOrFilesSize(file, 2) <= 1024) {//1024
                            // A type other than 1 or 2 falls through without storing anything.
                            switch (type) {
                                case 1:
                                    card_op = file;
                                    llSfz1.setVisibility(View.GONE);
                                    ivSfz1.setVisibility(View.VISIBLE);
                                    ivSfz1.setImageBitmap(finalBitmap);
                                    break;
                                case 2:
                                    card_ob = file;
                                    llSfz2.setVisibility(View.GONE);
                                    ivSfz2.setVisibility(View.VISIBLE);
                                    ivSfz2.setImageBitmap(finalBitmap);
                                    break;
                            }
                        } else if (FileSizeUtil.getFileOrFilesSize(file, 2) > 1024 && FileSizeUtil.getFileOrFilesSize(file, 2) <= 6144) {//6144
                            // Compression is started from a background thread, which is why
                            // yasuo's success handler posts its view changes through
                            // runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    yasuo(file, type);
                                }
                            }).start();
                        } else {
                            showToast("该图片过大，请上传6M以下的图片");
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                })
                .start();
    }

    /**
     * Compresses the picked file with Luban and then stores the result for the given side (1
     * front, 2 back). putGear(3) selects Luban's compression level. ignoreBy(50) leaves files
     * under 50 KB uncompressed. After compression the result is checked against the same 450 limit
     * used in onActivityResult.
     */
    private void yasuo(File file, final int type) {
        Luban.with(this)
                .load(file)
                .putGear(3)
                .ignoreBy(50)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns true only for paths Luban should compress, so empty paths and
                        // GIF files are passed through unchanged.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtils.e("压缩之前");
                    }

                    @Override
                    public void onSuccess(final File file1) {
                        LogUtils.e("压缩后文件大小：" + FileSizeUtil.getFileOrFilesSize(file1, 2));
                        // A compressed file still above 450 is dropped, and the side keeps
                        // whatever file it had before.
                        if (FileSizeUtil.getFileOrFilesSize(file1, 2) > 450) {
                            showToast("该图片过大，请上传4M以下的图片");
                            return;
                        }

                        // The preview is decoded from the compressed file here, on the callback's
                        // thread, and only the finished bitmap is handed to the UI thread.
                        final Bitmap finalBitmap = PhotoUtil.qualityCompress(BitmapFactory.decodeFile(String.valueOf(file1)), 40, 15);

                        // Only the field is assigned on this thread; visibility changes and
                        // setImageBitmap are posted to the UI thread because views may only be
                        // touched there.
                        switch (type) {
                            case 1:
                                card_op = file1;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llSfz1.setVisibility(View.GONE);
                                        ivSfz1.setVisibility(View.VISIBLE);
                                        ivSfz1.setImageBitmap(finalBitmap);
                                    }
                                });

                                break;
                            case 2:
                                card_ob = file1;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llSfz2.setVisibility(View.GONE);
                                        ivSfz2.setVisibility(View.VISIBLE);
                                        ivSfz2.setImageBitmap(finalBitmap);
                                    }
                                });

                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is stored for this side, and the user is asked to
                        // pick the picture again.
                        LogUtils.e("压缩出现问题" + e.getMessage());
                        showToast("图片处理失败，请重新选择图片");
                    }
                }).launch();
    }

    /**
     * Builds the verification request from the two name fields, then adds both photos as file
     * parts and the stored user token as the Authentication header. The request is queued through
     * CallServer, and any exception while building it is swallowed, so nothing is sent and no
     * message is shown. Callers must ensure card_op and card_ob are non-null, which onClick checks
     * before calling.
     */
    private void commit() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("cardName", name);
            map.put("cardNo", idCard);
            mRequest = HttpUtil.create(HttpIP.IP + "members/memberCertification", map);
            mRequest.add("IdentityCardFrontThum", new FileBinary(card_op));
            mRequest.add("IdentityCardBeforThum", new FileBinary(card_ob));
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            // Both timeouts are 40000 ms, i.e. 40 seconds, giving the two image uploads more time
            // than a plain form request.
            mRequest.setConnectTimeout(40000);
            mRequest.setReadTimeout(40000);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        // Records the verified state locally so other screens can read it from
                        // preferences without asking the server.
                        PreferencesUtils.putString(mContext, SpParam.IS_SHIMING, "YES");

                        // Event code 6 is posted through EventBusUtil before finishing so that
                        // subscribers can react to the completed verification.
                        EventBusUtil.sendEvent(new Event<>(6));
                        finish();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String resultCode, boolean isNetError) {
                    super.onFinally(jo, resultCode, isNetError);
                }
            }, true, true);

        } catch (Exception e) {

        }
    }

    /**
     * Handles the PictureSelector result. It does nothing without data, for other request codes or
     * results, or for an empty selection. It takes the compressed path of the first item. A file
     * larger than 450 (FileSizeUtil unit 2) is rejected with a toast and leaves the side
     * unchanged. Otherwise the file is stored for the side held in type, and Glide loads the
     * preview straight from that file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return null data; returning here keeps obtainMultipleResult from
        // being called without a result intent.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0){
                return;
            }
            File file = new File(selectList.get(0).getCompressPath());
            if (FileSizeUtil.getFileOrFilesSize(file, 2) > 450) {
                showToast("该图片过大，请上传4M以下的图片");
                return;
            }
            // Any value other than 0 is treated as the back, so the switch in onClick only needs
            // to set 0 or 1.
            if (type==0){
                card_op = file;
                llSfz1.setVisibility(View.GONE);
                ivSfz1.setVisibility(View.VISIBLE);
                Glide.with(this).load(card_op).into(ivSfz1);
            }else {
                card_ob = file;
                llSfz2.setVisibility(View.GONE);
                ivSfz2.setVisibility(View.VISIBLE);
                Glide.with(this).load(card_ob).into(ivSfz2);
            }
        }
    }
}
