/*
 * Scans a QR code from the live camera or from a picked gallery image, and opens a live room when
 * the code points to one. Recognition results arrive in onScanQRCodeSuccess through the
 * QRCodeView.Delegate set in initView. A result carrying the YFBBqrcodeType= marker goes to
 * parseQrcode, which extracts the room id and calls getLiveInfo. The server reply picks the anchor
 * or the audience screen, and this activity finishes once that request ends. Rejected or
 * unparseable codes stop recognition and show a dialog that cannot be cancelled; its buttons
 * either leave the screen or call startSpot to scan again.
 */
package com.mall.mallshop.ui.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.live.TCCameraAnchorActivity;
import com.mall.mallshop.ui.activity.live.TCPlayBackActivity;
import com.mall.mallshop.ui.dialog.NormalDialog;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.RealPathFromUriUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QrcodeScanActivity extends BaseActivity implements QRCodeView.Delegate {

    private static final String TAG = "QrcodeScanActivity";

    private ZXingView mZXingView;
    private ImageView ivBack;
    private TextView tvTitleRight;
    private Intent intent;
    /**
     * noHaveDialog and errorDialog are built once on first use and then reused. failDialog is
     * rebuilt on every call because its message changes with the cause.
     */
    private NormalDialog noHaveDialog;
    private NormalDialog failDialog;
    private NormalDialog errorDialog;
    /**
     * Passed to startActivityForResult in openAlbum and checked in onActivityResult, so only the
     * gallery pick is handled there.
     */
    private final int REQUEST_CODE_PIC_PHOTO = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mZXingView = findViewById(R.id.zxingview);
        ivBack = findViewById(R.id.iv_back);
        tvTitleRight = findViewById(R.id.tv_head_title_right);

        changeTitle("扫描二维码");
        tvTitleRight.setText("相册");
        tvTitleRight.setTextColor(Color.WHITE);

        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        // Makes this activity the delegate, so recognition results and camera errors come back to
        // onScanQRCodeSuccess and onScanQRCodeOpenCameraError.
        mZXingView.setDelegate(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right://选择相册
                // The album path asks for storage and camera permission first, and openAlbum runs
                // only from onGranted.
                AndPermission.with(mContext).runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                openAlbum();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                // When a permission is permanently denied, the runtime prompt
                                // cannot appear again, so the system settings page is opened. A
                                // one-time denial does nothing.
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                    AndPermission.permissionSetting(mContext).execute();
                                }
                            }
                        })
                        .start();
                break;
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // ACTION_OPEN_DOCUMENT exists only from KitKat on, so older systems use
        // ACTION_GET_CONTENT. Both branches limit the picker to image MIME types.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4系统以下
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PIC_PHOTO);
        } else {//4.4及以上系统
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // CATEGORY_OPENABLE limits results to items that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PIC_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the album request code is handled, and a cancelled pick is
        // ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_PIC_PHOTO) {
                if (null != data) {
                    mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
                    Uri originalUri = data.getData();
                    // decodeQRCode is given a file path, so the picker's content Uri is converted
                    // to a path first. The decoded text then reaches onScanQRCodeSuccess, the same
                    // callback a camera scan uses.
                    String realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(this, originalUri);//获取图片的路径
                    LogUtils.e("扫码图片路径:" + realPathFromUri);
                    mZXingView.decodeQRCode(realPathFromUri);
                } else {
                    initErrorDialog();
                }
            }
        }
    }

    /**
     * Called when the picker returns OK with no data. The dialog is created lazily and only once,
     * and back presses or outside taps cannot dismiss it. One button id finishes the activity; the
     * other restarts recognition with startSpot.
     */
    private void initErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new NormalDialog(mContext, R.style.Dialog,
                    "图片已损坏，请重新选择", "退出", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_dialog_fo:
                            finish();
                            break;
                        case R.id.tv_dialog_shi:
                            mZXingView.startSpot();
                            break;
                    }
                }
            });
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
        }
        errorDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopCamera in onStop, so the camera runs only while the screen is visible,
        // including after coming back from the album picker.
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.e("二维码信息：" + result);
        // An empty result shows the "not found" dialog. A non-empty result is handled inside the
        // try, so any exception thrown while parsing shows the fail dialog instead of crashing.
        // For example, text with no "id=", or no "&" after it, throws in getId.
        if (!TextUtils.isEmpty(result)) {
            try {
                vibrate();
                // Stops recognition so no further results arrive while a dialog or the room
                // request is pending. The dialogs' confirm button restarts it.
                mZXingView.stopSpot();
                if (result.contains("YFBBqrcodeType=")) {
                    parseQrcode(result);
                } else {
                    initFailDialog("无法解析示例商城以外的二维码信息");
                }
            } catch (Exception e) {
                mZXingView.stopSpot();
                initFailDialog("二维码解析失败");
            }
        } else {
            initNoHaveDialog();
        }
    }

    /**
     * 解析二维码
     *
     * @param qrcode 待解析的信息
     */
    private void parseQrcode(String qrcode) {
        // Example: text ending in "...?id=12&k=vYFBBqrcodeType=AVROOM" splits into codes[0]
        // "...?id=12&k=v" and codes[1] "AVROOM". Only an exact "AVROOM" after the marker is
        // accepted; any other value, including trailing text, shows the fail dialog.
        String[] codes = qrcode.split("YFBBqrcodeType=");
        switch (codes[1]) {
            case "AVROOM":
                String id = getId(codes[0]);
                getLiveInfo(id);
                break;
            default:
                initFailDialog("二维码解析失败");
                break;
        }

    }

    /**
     * 直播间ID
     */
    private String getId(String info) {
        // Takes the segment after the first "id=" up to its first "&". From "...?id=12&k=v" this
        // gives "12".
        String[] infos = info.split("id=");
        return infos[1].substring(0, infos[1].indexOf("&"));
    }

    private void getLiveInfo(String id) {
        try {
            LogUtils.e("解析二维码直播间ID:" + id);
            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", id);
            mRequest = HttpUtil.createHeader(HttpIP.IP + "members/av/intoAvRoom", params);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetLiveInfoBean>(mContext,
                    true, GetLiveInfoBean.class) {
                @Override
                public void doWork(GetLiveInfoBean getLiveInfoBean) {
                    // An empty group id only shows the "closed" toast and opens no room, but
                    // onFinally still finishes the scanner.
                    if (TextUtils.isEmpty(getLiveInfoBean.getResult().getGroup_id())) {
                        showToast("该直播已关闭");
                        return;
                    }

                    //是主播进入主播直播间
                    if (getLiveInfoBean.getResult().getMemberType().equals("ANCHOR")) {
                        intent = new Intent(mContext, TCCameraAnchorActivity.class);
                    } else {//普通用户进入观众直播间
                        intent = new Intent(mContext, TCPlayBackActivity.class);
                    }
                    intent.putExtra("GetLivInfoBean", getLiveInfoBean.getResult());
                    startActivity(intent);
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSuccess) {
                    super.onFinally(jsonObject, msg, isSuccess);
                    // Runs after the request completes, whether or not doWork opened a room, so
                    // going back from the live screen skips this scanner.
                    finish();
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 二维码解析失败
     */
    private void initFailDialog(String message) {
        // Works like the other dialogs (cannot be cancelled, exit or rescan) but takes its message
        // from the caller.
        failDialog = new NormalDialog(mContext, R.style.Dialog,
                message, "退出", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_dialog_fo:
                        finish();
                        break;
                    case R.id.tv_dialog_shi:
                        mZXingView.startSpot();
                        break;
                }
            }
        });
        failDialog.setCanceledOnTouchOutside(false);
        failDialog.setCancelable(false);
        failDialog.show();
    }

    /**
     * 该二维码不存在
     */
    private void initNoHaveDialog() {
        // Shown for an empty scan result. It is created once and reused afterwards.
        if (noHaveDialog == null) {
            noHaveDialog = new NormalDialog(mContext, R.style.Dialog,
                    "二维码不存在", "退出", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_dialog_fo:
                            finish();
                            break;
                        case R.id.tv_dialog_shi:
                            mZXingView.startSpot();
                            break;
                    }
                }
            });
            noHaveDialog.setCanceledOnTouchOutside(false);
            noHaveDialog.setCancelable(false);
        }
        noHaveDialog.show();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown, and the activity stays open.
        showToast("打开相机时出错");
    }
}
