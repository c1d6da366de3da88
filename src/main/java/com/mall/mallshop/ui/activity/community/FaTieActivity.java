/*
 * Lets the user write a text post with up to nine images and publish it. picList feeds the grid
 * and holds local image paths, with an empty-string entry that ImageGridAdapter draws as the add
 * tile. On publish, onClick turns the real paths into files and hands them to yasuo on a
 * background thread. yasuo compresses each file with Luban and collects the results in
 * picBinaryList; once every file has succeeded, uploadMoreFile sends them to batchUpload and
 * stores the returned paths in fileStrList. fatie then posts the text and the comma-joined paths.
 * A post without images goes straight to fatie.
 */
package com.mall.mallshop.ui.activity.community;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.FileListBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.nohttp.CustomProgress;
import com.mall.mallshop.ui.views.yulan.ImagePagerActivity;
import com.mall.mallshop.utils.FileSizeUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.MPermissionUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发帖
 */
public class FaTieActivity extends BaseActivity {
    private ImageView ivBack;

    private TextView tvHeadTitleRight;

    private EditText etTitle;

    private RecyclerView rvInfo;

    /**
     * Grid data source of local paths; the "" placeholder is appended at the end whenever fewer
     * than nine images are chosen.
     */
    private List<String> picList;
    //压缩之后图片集合
    private List<Binary> picBinaryList;

    /**
     * Non-cancelable progress dialog shown while images are compressed; hidden when the upload
     * starts or a compression fails.
     */
    private CustomProgress yasuoDialog;
    //待压缩的图片文件
    private List<File> picFileList;

    /**
     * Trimmed post text, read when publishing and sent by fatie as the content parameter.
     */
    private String content;

    /**
     * Kept as a field so the album callbacks and the delete buttons can refresh the grid after
     * changing picList.
     */
    private ImageGridAdapter adapter;

    //上传图片返回的路径集合
    private List<String> fileStrList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fatie;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        etTitle = (EditText) findViewById(R.id.et_title);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        changeTitle("发布动态");
        tvHeadTitleRight.setText("发布");

        // The dialog cannot be cancelled, so only the dismiss calls in yasuo and uploadMoreFile
        // close it.
        yasuoDialog = new CustomProgress(mContext, R.style.Custom_Progress);
        yasuoDialog.setTitle("压缩中");
        yasuoDialog.setContentView(R.layout.progress_custom);
        yasuoDialog.setCancelable(false);

        // The grid starts with only the placeholder, so the user first sees a single add tile.
        picList = new ArrayList<>();
        picList.add("");

        picBinaryList = new ArrayList<>();
        fileStrList = new ArrayList<>();
        picFileList = new ArrayList<>();

        // Three-column grid, matching the three columns the album picker uses.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rvInfo.setLayoutManager(manager);
        adapter = new ImageGridAdapter(mContext, R.layout.item_pic_grid, picList);
        rvInfo.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LogUtils.e("点击照片4：" + picList.size() + "==" + position);
                // The placeholder opens the picker, and a real image opens the full-screen
                // preview.
                if (picList.get(position).equals("")) {
                    addPhoto();
                } else {
                    String[] arrays = picList.toArray(new String[picList.size()]);
                    List<String> urllist = new LinkedList<>();
                    String[] strs;
                    for (String url : arrays) {
                        // 跳过“添加图片”占位项
                        if (!url.equals("")) {
                            urllist.add("file://" + url);
                        }
                    }
                    strs = urllist.toArray(new String[urllist.size()]);
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", strs);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_head_title_right) {
            // Both lists are cleared on each publish tap; yasuo starts the upload only when
            // picBinaryList reaches the file count, which relies on it starting empty.
            picBinaryList.clear();
            picFileList.clear();
            // Drops the placeholder so no File is built for an empty path.
            for (int i1 = 0; i1 < picList.size(); i1++) {
                if (picList.get(i1).equals("")) {
                    picList.remove("");
                }
            }
            // Each remaining path becomes a File for compression, in grid order.
            if (picList.size() >= 1) {
                for (int j = 0; j < picList.size(); j++) {
                    File file = new File(picList.get(j));
                    picFileList.add(file);
                }
            }
            // The placeholder is restored below 9 images so the grid keeps its add tile.
            if (picList.size() < 9) {
                picList.add("");
            }
            // The post text is checked only after the image list is rebuilt, so an empty text
            // still leaves the grid with its add tile.
            content = etTitle.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("动态内容不能为空");
            } else {
                //有图片
                if (picFileList.size() > 0) {
                    // Compression runs off the UI thread; yasuo posts the upload back with
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            yasuo(picFileList);
                        }
                    }).start();
                } else {
                    // Clears paths from any earlier upload, so fatie sends an empty thumList.
                    fileStrList.clear();
                    fatie();
                }
            }
        }

    }


    /*
     * 发送多张图片方法
     */
    private void uploadMoreFile() {
        // Closes the compression dialog before the upload request, which shows its own progress
        // through CustomHttpListener.
        yasuoDialog.dismiss();
        try {
            LogUtils.e("发布图片动态啦");
            HashMap<String, String> mParams = new HashMap<>();
            // Every compressed image is sent in one multipart request under the "files" key.
            mRequest = HttpUtil.create(HttpIP.IP + "batchUpload", mParams);
            mRequest.add("files", picBinaryList);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FileListBean>(mContext, true, FileListBean.class) {
                @Override
                public void doWork(FileListBean baseResult) {
                    try {
                        // Replaces rather than appends, so the paths match this upload only before
                        // fatie reads them.
                        fileStrList.clear();
                        fileStrList.addAll(baseResult.getResult().getPaths());
                        fatie();
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String responseResult, boolean isstate) {
                    super.onFinally(jo, responseResult, isstate);
                }
            }, true, true);
        } catch (Exception ignored) {

        }
    }

    //执行发帖操作
    private void fatie() {
        // When there are no images, this is called directly after fileStrList is cleared.
        LogUtils.e("picBinaryList长度:" + picBinaryList.size());
        try {
            HashMap<String, String> mParams = new HashMap<>();
            mParams.put("content", content);

            // Joins the uploaded paths and cuts the trailing comma: ["a", "b"] builds "a,b," and
            // sends "a,b".
            StringBuilder stringBuilder = new StringBuilder();
            if (fileStrList.size() > 0) {
                for (int i = 0; i < fileStrList.size(); i++) {
                    stringBuilder.append(fileStrList.get(i) + ",");
                }
                String  str=stringBuilder.toString();
                mParams.put("thumList", str.substring(0,str.length()-1));
            } else {
                mParams.put("thumList", "");
            }


            // The publish call carries the user's saved token in the Authentication header.
            mRequest = HttpUtil.create(HttpIP.IP + "members/dynamics/publish", mParams);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean baseResult) {
                    try {
                        // On success the screen closes; no result is passed back to the caller.
                        showToast("发布成功");
                        finish();
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String responseResult, boolean isstate) {
                    super.onFinally(jo, responseResult, isstate);
                }
            }, true, false);
        } catch (Exception ignored) {

        }
    }

    //添加图片
    private void addPhoto() {
        //检查相机权限
        MPermissionUtils.requestPermissionsResult(mContext, 1,
                new String[]{
                        Manifest.permission.CAMERA
                },
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onPermissionGranted() {
                        // Removing the placeholder first means selectCount counts only real
                        // images: with three images chosen, the picker allows 9 - 3 = 6 more.
                        picList.remove("");
                        Album.image(mContext) // Image selection.
                                .multipleChoice()
                                .camera(true)
                                .columnCount(3)
                                .selectCount(9 - picList.size())
                                .onResult(new Action<ArrayList<AlbumFile>>() {
                                    @Override
                                    public void onAction(@NonNull ArrayList<AlbumFile> result) {

                                        // New selections are appended after the images already in
                                        // the grid.
                                        for (int i = 0; i < result.size(); i++) {
                                            AlbumFile albumFile = result.get(i);
                                            String path = albumFile.getPath();
                                            picList.add(path);
                                        }
                                        LogUtils.e("选择照片1：" + picList.size());
                                        // Clears out any placeholder still in the list before one
                                        // is added back at the end.
                                        for (int i = 0; i < picList.size(); i++) {
                                            if (picList.get(i).equals("")) {
                                                picList.remove("");
                                            }
                                        }
                                        LogUtils.e("选择照片2：" + picList.size());
                                        // Restores the add tile only while there is room; at nine
                                        // images the grid shows no add tile.
                                        if (picList.size() < 9) {
                                            picList.add("");
                                        }
                                        LogUtils.e("选择照片3：" + picList.size());
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .onCancel(new Action<String>() {
                                    @Override
                                    public void onAction(@NonNull String result) {
                                        // Puts back the placeholder removed before the picker
                                        // opened, so cancelling leaves the grid as it was.
                                        if (picList.size() < 9) {
                                            picList.add("");
                                        }
                                        LogUtils.e("取消选择照片：" + result);
                                    }
                                })
                                .start();

                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开相机权限");
                    }
                });
    }


    //压缩
    private void yasuo(List<File> files) {
        // Each file is compressed by its own Luban launch, so the callbacks below fire once per
        // file and may finish in any order.
        for (int i = 0; i < files.size(); i++) {
            Luban.with(this)
                    .load(files.get(i))
                    .ignoreBy(50)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returns false for empty paths and GIFs, so Luban leaves those files
                            // uncompressed.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用，显示压缩中弹窗
                            LogUtils.e("压缩之前");
                            // onStart fires once per file, so the dialog may be shown several
                            // times. uploadMoreFile, a too-large result or a failed compression
                            // dismisses it.
                            yasuoDialog.show();
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            LogUtils.e("压缩后文件大小：" + FileSizeUtil.getFileOrFilesSize(file, 2));
                            // A result above 600 as measured by FileSizeUtil with unit argument 2
                            // is not added. picBinaryList then never reaches the file count, so
                            // the upload does not start for this publish tap.
                            if (FileSizeUtil.getFileOrFilesSize(file, 2) > 600) {
                                showToast("该图片过大，请上传8M以下的图片");
                                yasuoDialog.dismiss();
                            } else {
                                // The upload starts only when every file is accounted for: with
                                // three files, the third successful result triggers it, whichever
                                // file it is.
                                picBinaryList.add(new FileBinary(file));
                                if (picBinaryList.size() == files.size()) {
                                    // Posts uploadMoreFile to the UI thread, since it touches the
                                    // dialog and starts the network request.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadMoreFile();
                                        }
                                    });
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            yasuoDialog.dismiss();
                            // After a failure the other files may still succeed, but the count
                            // stays short, so no upload happens.
                            LogUtils.e("压缩出现问题" + e.getMessage());
                            showToast("图片压缩失败，请重试");
                        }
                    }).launch();
        }

    }


    /**
     * Inner class so the delete button can change the activity's picList and refresh the shared
     * adapter.
     */
    public class ImageGridAdapter extends CommonAdapter<String> {
        private Context mContext;

        public ImageGridAdapter(Context context, int pItem, List<String> data) {
            super(context, pItem, data);
            mContext = context;
        }

        @Override
        protected void convert(ViewHolder holder, final String dataBean, int position) {
            ImageView ivPic = holder.getView(R.id.iv);
            ImageView ivDelete = holder.getView(R.id.iv_delete);
            // The empty entry shows the upload icon with no delete button; real images show the
            // delete button.
            if (dataBean.equals("")) {
                ivPic.setImageResource(R.mipmap.shangchuanzhaopian);
                ivDelete.setVisibility(View.GONE);
            } else {
                if (dataBean.contains("http")) {
                    GlideUtils.loadImageView(mContext, dataBean, ivPic);
                } else {
                    LogUtils.e("dsataBean:"+dataBean);
                    GlideUtils.loadImageView(mContext, "file://" + dataBean, ivPic);
                }

                ivDelete.setVisibility(View.VISIBLE);
            }

            // Delete removes the placeholder, then the entry equal to this item's path, and then
            // appends the placeholder again.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < picList.size(); i++) {
                        if (picList.get(i).equals("")) {
                            picList.remove(i);
                        }
                    }
                    for (int i = 0; i < picList.size(); i++) {
                        if (picList.get(i).equals(dataBean)) {
                            picList.remove(i);
                        }
                    }
                    // After a deletion at most eight images remain, so the add tile is always
                    // restored here.
                    picList.add("");


                    adapter.notifyDataSetChanged();
                }
            });

        }


    }


}
