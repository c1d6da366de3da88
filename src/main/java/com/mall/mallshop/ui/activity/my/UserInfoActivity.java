/*
 * Shows the signed-in member's profile (avatar, member name, nickname, area, sex) and lets each
 * part be changed. The screen is filled only from values cached in preferences, and every
 * successful change writes its new value back there before the view is refreshed. The avatar path
 * runs through the album picker, then a background thread that calls yasuo, then Luban
 * compression, then uploadHead. Sex is chosen with a lazily built picker that calls uploadSex.
 * Area and nickname are edited in other screens, and the results come back through the EventBus
 * handler Event.
 */
package com.mall.mallshop.ui.activity.my;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.ChooseCityBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.FileBean;
import com.mall.mallshop.bean.FileListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.address.ChooseProActivity;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.FileSizeUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoActivity extends BaseActivity {
    private ImageView ivBack;

    private LinearLayout llUserPic;
    private CircleImageView ivUserPic;
    private LinearLayout llMemberName;
    private TextView tvMemberName;
    private ImageView ivCopy;
    private LinearLayout llNickname;
    private TextView tvNickName;
    private LinearLayout llArea;
    private TextView tvAddress;
    private LinearLayout llSex;
    private TextView tvSex;
    /**
     * Built on the first tap of the sex row, then kept and shown again on later taps.
     */
    private OptionsPickerView sexPickView;

    /**
     * Holds the picked image file; yasuo replaces it with the compressed file before uploadHead
     * reads it.
     */
    private File logo;
    private String headPic;
    private String name;
    private String phone;
    private String address;
    private String sname;

    /**
     * Picker labels; index 0 is "男" and index 1 is "女", and the picker callback relies on that
     * order.
     */
    private ArrayList<String> sexList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);

        llUserPic = findViewById(R.id.ll_user_pic);
        ivUserPic = findViewById(R.id.iv_user_pic);
        llMemberName = findViewById(R.id.ll_member_name);
        tvMemberName = findViewById(R.id.tv_member_name);
        ivCopy = findViewById(R.id.iv_copy);
        llNickname = findViewById(R.id.ll_nickname);
        tvNickName = findViewById(R.id.tv_nick_name);
        llArea = findViewById(R.id.ll_area);
        tvAddress = findViewById(R.id.tv_address);
        llSex = findViewById(R.id.ll_sex);
        tvSex = findViewById(R.id.tv_sex);




        changeTitle("个人资料");


        // Fills every field from the preferences cache; initData makes no network call, so these
        // values come from the last login or edit.
        GlideUtils.loadImageViewUser(mContext, PreferencesUtils.getString(mContext, SpParam.HEAD_PIC, ""), ivUserPic);
        tvMemberName.setText(PreferencesUtils.getString(mContext, SpParam.USER_NAME,""));
        tvNickName.setText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME,""));
        tvAddress.setText(PreferencesUtils.getString(mContext, SpParam.ADDRESS,""));
        tvSex.setText(PreferencesUtils.getString(mContext, SpParam.SEX,""));

        // Must be filled before initTypePicker passes the list to setPicker, because the picker
        // keeps this order.
        sexList.add("男");
        sexList.add("女");

        ivBack.setOnClickListener(this);
        llUserPic.setOnClickListener(this);
        llNickname.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llSex.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_user_pic:
                // multipleChoice combined with selectCount(1) lets the user pick at most one
                // image, so the result handler only reads entry 0.
                Album.image(this) // Image selection.
                        .multipleChoice()

                        .camera(true)
                        .columnCount(3)
                        .selectCount(1)

                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(@NonNull ArrayList<AlbumFile> resultList) {
                                String pathStr = resultList.get(0).getPath();
                                LogUtils.e("file 路径：" + pathStr);
                                // new File never returns null, so the check below always passes
                                // and compression always starts.
                                logo = new File(pathStr);
                                if (logo != null) {
                                    //压缩图片
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            yasuo(logo);
                                        }
                                    }).start();

                                }
                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {
                            }
                        })
                        .start();

                break;

            case R.id.ll_nickname:
                startActivity(ChangeNickNameActivity.class);

                break;

            case R.id.iv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the cached USER_NAME from preferences, which is the same value initView
                // put into tvMemberName.
                cmb.setText(PreferencesUtils.getString(mContext, SpParam.USER_NAME,""));
                showToast("复制成功!");
                break;

            case R.id.ll_area:
                Bundle bundle=new Bundle();
                // FUNCTION=USER_CITY tells ChooseProActivity which flow it is serving; the chosen
                // area comes back as event code 1 in Event below.
                bundle.putString("FUNCTION","USER_CITY");
                startBundleActivity(ChooseProActivity.class,bundle);


                break;

            case R.id.ll_sex:
                initTypePicker();

                break;
            default:
                break;
        }
    }

    //压缩图片
    private void yasuo(File file) {
        // Luban does not compress images under the ignoreBy threshold of 50, so a small file
        // reaches onSuccess unchanged.
        Luban.with(this)
                .load(file)
                .ignoreBy(50)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false for an empty path or a ".gif" path keeps Luban from
                        // compressing that file.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        LogUtils.e("压缩之前");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        LogUtils.e("压缩后文件大小：" + FileSizeUtil.getFileOrFilesSize(file, 2));
                        // The result is rejected when getFileOrFilesSize in mode 2 returns more
                        // than 450.00; otherwise the compressed file replaces logo and the upload
                        // starts.
                        if (FileSizeUtil.getFileOrFilesSize(file, 2) > 450.00) {
                            showToast("该图片过大，请上传4M以下的图片");
                        } else {
                            logo = file;
                            uploadHead();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        LogUtils.e("压缩出现问题" + e.getMessage());
                        showToast("图片处理失败，请重新选择图片");
                    }
                }).launch();    //启动压缩
    }

    //上传一个文件
    private void uploadFile() {
        try {
            Map<String, Object> param = new HashMap<>();

            // Posts logo as the "file" part to the "upload" endpoint; the handler leaves the
            // returned FileBean unused.
            mRequest = HttpUtil.create(HttpIP.IP + "upload", param);
            mRequest.add("file",new FileBinary(logo));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FileBean>(mContext, true, FileBean.class) {
                @Override
                public void doWork(FileBean bean) {
                    try {


                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonRoot, String responseStr, boolean isSuccess) {
                    super.onFinally(jsonRoot, responseStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void uploadMoreFile() {
        try {
            // The same logo file is added twice under the "files" part for "batchUpload".
            List<Binary> list = new ArrayList<>();
            list.add(new FileBinary(logo));
            list.add(new FileBinary(logo));
            Map<String, Object> param = new HashMap<>();


            mRequest = HttpUtil.create(HttpIP.IP + "batchUpload", param);
            mRequest.add("files", list);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FileListBean>(mContext, true, FileListBean.class) {
                @Override
                public void doWork(FileListBean bean) {
                    try {


                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonRoot, String responseStr, boolean isSuccess) {
                    super.onFinally(jsonRoot, responseStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //上传头像
    private void uploadHead() {
        try {
            Map<String, Object> param = new HashMap<>();

            mRequest = HttpUtil.create(HttpIP.IP + "members/changeMemberPhoto", param);
            mRequest.add("file",new FileBinary(logo));
            // The member endpoints identify the user by the stored USER_TOKEN sent in the
            // Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        // The result string from the server is saved as the new HEAD_PIC, and the
                        // avatar is reloaded from that value.
                        PreferencesUtils.putString(mContext,SpParam.HEAD_PIC,bean.getResult());
                        GlideUtils.loadImageViewUser(mContext,PreferencesUtils.getString(mContext,SpParam.HEAD_PIC),ivUserPic);

                        // Posts code 2, the same code the Event handler below handles by reloading
                        // nickname and sex from preferences.
                        EventBusUtil.sendEvent(new Event<String>(2));


                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonRoot, String responseStr, boolean isSuccess) {
                    super.onFinally(jsonRoot, responseStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //上传性别
    private void uploadSex(final String sex) {
        try {
            Map<String, Object> param = new HashMap<>();
            // sex is "1" or "2"; the picker maps index 0 to "1" and index 1 to "2".
            param.put("sex",sex);

            mRequest = HttpUtil.create(HttpIP.IP + "members/changeMemberSex", param);

            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean) {
                    try {
                        // Anything other than "1" is saved as "女". For example, choosing index 1
                        // sends "2", and "2" is stored as "女".
                        if(sex.equals("1")){
                            PreferencesUtils.putString(mContext,SpParam.SEX,"男");
                        }else{
                            PreferencesUtils.putString(mContext,SpParam.SEX,"女");
                        }

                        tvSex.setText(PreferencesUtils.getString(mContext,SpParam.SEX));
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonRoot, String responseStr, boolean isSuccess) {
                    super.onFinally(jsonRoot, responseStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //选择性别
    private void initTypePicker() {
        // The picker is built once and reused, so its listener and sexList binding are set only on
        // the first call.
        if (sexPickView == null) {
            //条件选择器
            sexPickView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    uploadSex(String.valueOf(options1+1));
                }
            }).setTitleText("选择性别")
                    //设置分割线颜色
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    //设置滚轮文字大小
                    .setContentTextSize(16)
                    //确定按钮文字颜色(可自定义)
                    .setSubmitColor(getResources().getColor(R.color.red))
                    //取消按钮文字大小
                    .setSubCalSize(16)
                    //取消按钮文字颜色（可自定义）
                    .setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    //设置两条线间的距离
                    .setLineSpacingMultiplier(2.5f)
                    .build();
            sexPickView.setPicker(sexList);

        }
        sexPickView.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Codes other than 1 and 2 fall through and are ignored.
        switch (event.getCode()) {
            case 1:
                // Code 1 carries a ChooseCityBean. Its address is only cached and shown; no
                // request is sent from here.
                ChooseCityBean bean= (ChooseCityBean) event.getData();
                PreferencesUtils.putString(mContext,SpParam.ADDRESS,bean.address);
                tvAddress.setText(PreferencesUtils.getString(mContext,SpParam.ADDRESS));
                //个人资料---修改地址
                break;

            case 2://修改昵称
                // Code 2 only re-reads preferences, so whoever posts it must have written
                // NICK_NAME or SEX before posting.
                tvNickName.setText(PreferencesUtils.getString(mContext,SpParam.NICK_NAME));
                tvSex.setText(PreferencesUtils.getString(mContext,SpParam.SEX));
                break;
        }
    }
}
