/*
 * Collects a front and a back photo of an identity card and uploads both to the member
 * certification endpoint. Tapping either card area stores which side is being filled in `type` and
 * opens a single-image picker. onActivityResult takes the compressed image, rejects it if too
 * large, keeps it in card_op or card_ob and shows it in place of the placeholder. The submit
 * button only calls commit once both files are set. On a successful upload, commit records the
 * verified flag in preferences, posts an event and closes the screen.
 */
package com.mall.mallshop.ui.activity.my;

import android.app.Activity;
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
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AuthActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llSfz1;
    private ImageView ivSfz1;
    private LinearLayout llSfz2;
    private ImageView ivSfz2;
    private Button btnAuth;

    /**
     * Set in onClick just before the picker opens, and read in onActivityResult to decide which
     * side the returned image belongs to; because only one value is kept, the side tapped last
     * receives the result.
     */
    private int type;//0、正面 1、反面

    private String name = "";//姓名
    private String idCard = "";//身份证号

    /**
     * Both stay null until an image passes the size check in onActivityResult; the btn_auth case
     * relies on that null to block submission, and commit wraps each one in a FileBinary.
     */
    private File card_op = null;//正面
    private File card_ob = null;//反面

    /**
     * Listeners go on both the placeholder layout and the preview image of each side, so the
     * picker can be reopened after the placeholder has been hidden and the preview shown.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        llSfz1 = (LinearLayout) findViewById(R.id.ll_sfz1);
        ivSfz1 = (ImageView) findViewById(R.id.iv_sfz1);
        llSfz2 = (LinearLayout) findViewById(R.id.ll_sfz2);
        ivSfz2 = (ImageView) findViewById(R.id.iv_sfz2);
        btnAuth = (Button) findViewById(R.id.btn_auth);

        changeTitle("实名认证");
        ivBack.setOnClickListener(this);
        llSfz1.setOnClickListener(this);
        ivSfz1.setOnClickListener(this);
        llSfz2.setOnClickListener(this);
        ivSfz2.setOnClickListener(this);
        btnAuth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_sfz1:
            case R.id.iv_sfz1:
                type = 0;
                initPhotoPickerSingleBack();
                break;

            case R.id.ll_sfz2:
            case R.id.iv_sfz2:
                type = 1;
                initPhotoPickerSingleBack();
                break;

            // The front is checked before the back, so when both are missing only the front-side
            // prompt appears; commit runs only when neither is null.
            case R.id.btn_auth:
                if (card_op == null){
                    showToast("请上传身份证正面照");
                    return;
                }

                if (card_ob == null){
                    showToast("请上传身份证反面照");
                    return;
                }

                commit();
                break;
        }
    }

    /**
     * Opens a single-image picker. The result comes back through onActivityResult with request
     * code PictureConfig.CHOOSE_REQUEST, so both places must use that constant.
     */
    private void initPhotoPickerSingleBack() {
        // compress(true) matters here: onActivityResult reads LocalMedia.getCompressPath(), so
        // turning compression off would change which path is read. Single selection mode is what
        // lets the result handler take only the first list entry.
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
                .enableCrop(false)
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
                .openClickSound(false)
                .recordVideoSecond(10)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens an Album picker limited to one image with the camera allowed, and sorts the chosen
     * file by its size from FileSizeUtil with unit flag 2: up to 1024 it is stored and shown at
     * once, above 1024 and up to 1024 * 6 it is compressed off the main thread by yasuo, and
     * anything larger gets a toast and is discarded.
     */
    private void getPhoto(final int type){
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {

                        String path = result.get(0).getPath();
                        final File file = new File(path);

                        LogUtils.e("文件原本大小：" + FileSizeUtil.getFileOrFilesSize(file,2));

                        // Decoded and quality-compressed before the size check, but only the first
                        // branch uses this bitmap; the yasuo path decodes its own from the
                        // compressed output.
                        Bitmap bitmap = PhotoUtil.qualityCompress(BitmapFactory.decodeFile(String.valueOf(file)),40,15);


                        if (FileSizeUtil.getFileOrFilesSize(file,2) <= 1024){
                            //当图片不超过1M的时候，不用处理
                            switch (type){
                                case 1:
                                    card_op = file;
                                    llSfz1.setVisibility(View.GONE);
                                    ivSfz1.setVisibility(View.VISIBLE);
                                    ivSfz1.setImageBitmap(bitmap);
                                    break;
                                case 2:
                                    card_ob = file;
                                    llSfz2.setVisibility(View.GONE);
                                    ivSfz2.setVisibility(View.VISIBLE);
                                    ivSfz2.setImageBitmap(bitmap);
                                    break;
                            }
                        }else if (FileSizeUtil.getFileOrFilesSize(file,2) > 1024 && FileSizeUtil.getFileOrFilesSize(file,2) <= 1024 * 6){

                            // Compression runs on a new thread so file work does not block the
                            // picker callback; views are updated from yasuo only through
                            // runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    yasuo(file,type);

                                }
                            }).start();

                        }else {
                            showToast("该图片过大，请上传6M以下的图片");
                            return;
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
     * Compresses the file with Luban. Files below 50 are left as they are (the ignoreBy unit noted
     * on that line), and the filter skips empty paths and .gif files. onSuccess applies the same
     * 450 limit as onActivityResult before storing the file and updating the preview.
     */
    private void yasuo(final File file, final int type){



        Luban.with(this)
                .load(file)
                .putGear(3)
                .ignoreBy(50) //用于设定多少KB以下不压缩
                .filter(new CompressionPredicate(){
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtils.e("压缩之前");
                    }

                    @Override
                    public void onSuccess(File file) {

                        LogUtils.e("压缩后文件大小：" +FileSizeUtil.getFileOrFilesSize(file,2));

                        if (FileSizeUtil.getFileOrFilesSize(file,2) > 450){
                            showToast("该图片过大，请上传4M以下的图片");
                            return;
                        }

                        final Bitmap bitmap = PhotoUtil.qualityCompress(BitmapFactory.decodeFile(String.valueOf(file)),40,15);

                        switch (type){
                            case 1:
                                card_op = file;
                                // View changes are posted with runOnUiThread so they run on the
                                // main thread whichever thread delivers onSuccess; the file field
                                // itself is assigned on the callback thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llSfz1.setVisibility(View.GONE);
                                        ivSfz1.setVisibility(View.VISIBLE);
                                        ivSfz1.setImageBitmap(bitmap);
                                    }
                                });
                                break;
                            case 2:
                                card_ob = file;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llSfz2.setVisibility(View.GONE);
                                        ivSfz2.setVisibility(View.VISIBLE);
                                        ivSfz2.setImageBitmap(bitmap);
                                    }
                                });
                                break;
                        }



                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("压缩出现问题" + e.getMessage());
                        showToast("图片处理失败，请重新选择图片");
                    }
                }).launch();

    }

    /**
     * 提交
     */

    private void commit(){

        // Sends a multipart request: cardName and cardNo as text fields from name and idCard, the
        // front file as IdentityCardFrontThum, the back file as IdentityCardBeforThum, and the
        // stored user token in the Authentication header. Connect and read timeouts are 40 * 1000
        // ms = 40 s each.
        try {

            HashMap<String, Object> param = new HashMap<>();
            param.put("cardName",name);
            param.put("cardNo",idCard);
            mRequest = HttpUtil.create(HttpIP.IP + "members/memberCertification",param);
            mRequest.add("IdentityCardFrontThum",new FileBinary(card_op));
            mRequest.add("IdentityCardBeforThum",new FileBinary(card_ob));
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            mRequest.setConnectTimeout(40 * 1000);
            mRequest.setReadTimeout(40 * 1000);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext,true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {

                    // The verified flag is written to preferences before event 6 is posted, so
                    // code that reads IS_SHIMING while handling the event already sees "YES";
                    // finish() comes last and closes this screen.
                    try {

                        PreferencesUtils.putString(mContext,SpParam.IS_SHIMING,"YES");

                        EventBusUtil.sendEvent(new Event(6));
                        finish();
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinally(JSONObject result, String code, boolean ok) {
                    super.onFinally(result, code, ok);

                }
            },true,true);

        }catch (Exception e){

        }

    }


    /**
     * Handles only RESULT_OK together with PictureConfig.CHOOSE_REQUEST. A null Intent, for
     * example from a cancelled picker, returns before any field changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null){
            return;
        }

        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                        // An empty selection leaves both files and the previews unchanged.
                        if (selectList.size() == 0){
                            return;
                        }

                        // Only the first entry is used, which matches the picker's
                        // single-selection mode; the path is the compressed copy, not the
                        // original.
                        File file = new File(selectList.get(0).getCompressPath());


                        // Measured with FileSizeUtil unit flag 2; a result above 450 is rejected
                        // with a toast and is not stored, so the side keeps its earlier file or
                        // stays null.
                        if (FileSizeUtil.getFileOrFilesSize(file,2) > 450){
                            showToast("该图片过大，请上传4M以下的图片");
                            return;
                        }

                        // Any type other than 0 is treated as the back side; Glide loads the
                        // preview straight from the stored File.
                        if (type == 0){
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

                        break;

                }
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }
}
