/*
 * Lets the user review every product in one order and submit the reviews. initView builds one
 * review entry per product from the intent, and the outer adapter binds each entry's score
 * buttons, text box and picture grid straight into that entry. The entries live in the shared
 * mList, which the adapters and the publish flow all read and edit. On publish, entries without
 * pictures become comment beans at once. Entries with pictures are compressed on a worker thread
 * and uploaded, and each upload adds its own bean. commit() sends the order review once mJsonList
 * holds one bean per entry.
 */
package com.mall.mallshop.ui.activity.order;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.FileListBean;
import com.mall.mallshop.bean.GoPingJiaBean;
import com.mall.mallshop.bean.OrderListBean;
import com.mall.mallshop.bean.ToPingJiaBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.nohttp.CustomProgress;
import com.mall.mallshop.ui.views.RatingBar;
import com.mall.mallshop.ui.views.yulan.ImagePagerActivity;
import com.mall.mallshop.utils.CommonUtil;
import com.mall.mallshop.utils.EventBusUtil;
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
 * Activity holding the store ratings, the per-product entries and the accumulated comment beans
 * that commit() serializes.
 */
public class GoPingJiaActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitleRight;
    private RecyclerView rvInfo;
    private GoPingJiaAdapter goPingJiaAdapter;
    /**
     * One entry per ordered product, in intent order. Each entry's picList holds picture paths
     * plus at most one empty-string placeholder that renders as the "add picture" tile.
     */
    private List<GoPingJiaBean> mList;
    private RatingBar ratingMiaoshu;
    /**
     * Store ratings start at 4 and are overwritten by the rating bar listeners. The float from
     * each bar is truncated by the int cast, so 3.5 becomes 3.
     */
    private int miaoshu=4;
    private RatingBar ratingWuliu;
    private int wuliu=4;
    private RatingBar ratingFuwu;
    private int fuwu=4;
    private String order_id;
    /**
     * Comment beans collected for the current publish attempt. Publish clears it, and commit()
     * runs only when its size equals mList's size.
     */
    private List<ToPingJiaBean.GoodsCommentsBean> mJsonList;
    /**
     * Non-cancelable progress dialog shown while pictures are compressed and dismissed when an
     * upload starts or compression fails.
     */
    private CustomProgress yasuoDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_go_pingjia;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);

        rvInfo = (RecyclerView) findViewById(R.id.rv_info);

        ratingMiaoshu = (RatingBar) findViewById(R.id.rating_miaoshu);
        ratingWuliu = (RatingBar) findViewById(R.id.rating_wuliu);
        ratingFuwu = (RatingBar) findViewById(R.id.rating_fuwu);
        changeTitle("发表评价");
        tvHeadTitleRight.setText("发布");

        // Both extras must be supplied by the caller. "ID" becomes the order id sent in commit(),
        // and a missing "MallInfo" list would throw in the loop below.
        order_id = getIntent().getStringExtra("ID");
        List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> orderGoods = (List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean>) getIntent().getSerializableExtra("MallInfo");

        yasuoDialog = new CustomProgress(mContext, R.style.Custom_Progress);
        yasuoDialog.setTitle("压缩中");
        yasuoDialog.setContentView(R.layout.progress_custom);
        yasuoDialog.setCancelable(false);


        // Each entry starts with score 3, which the adapter shows as rb_1. It also gets empty text
        // fields, a picture list holding only the placeholder, and three empty lists.
        mJsonList = new ArrayList<>();
        mList = new ArrayList<>();
        for (int i = 0; i < orderGoods.size(); i++) {
            List<String> mPicStrList = new ArrayList<>();
            mPicStrList.add("");
            mList.add(new GoPingJiaBean(orderGoods.get(i).getSkuId(), orderGoods.get(i).getGoodsLogo(), 3, "", "", mPicStrList, new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        goPingJiaAdapter = new GoPingJiaAdapter(mContext, R.layout.item_go_pingjia, mList);
        rvInfo.setAdapter(goPingJiaAdapter);

        // Each listener overwrites the matching store rating as soon as the bar changes, so
        // commit() always reads the latest values.
        ratingMiaoshu.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                miaoshu = (int)RatingCount;
            }
        });
        ratingWuliu.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                wuliu = (int) RatingCount;
            }
        });
        ratingFuwu.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                fuwu = (int)RatingCount;
            }
        });
        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);

    }

    /**
     * Binds one product row: its logo, a three-button score group, the review text box and a
     * three-column picture grid. All edits are written directly into the row's GoPingJiaBean.
     */
    class GoPingJiaAdapter extends CommonAdapter<GoPingJiaBean> {

        /**
         * Holds the same bean objects as the activity's list, because addAll copies references, so
         * edits made through either list reach the same entries.
         */
        private List<GoPingJiaBean> mList = new ArrayList<>();
        private ImageGridAdapter adapter;
        private Context mContext;
        private List<Binary> picBinaryList = new ArrayList<>();
        private List<File> picFileList = new ArrayList<>();
        private List<String> fileStrList = new ArrayList<>();

        public GoPingJiaAdapter(Context context, int layoutId, List<GoPingJiaBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<GoPingJiaBean> data) {
            mList = data;
        }

        /**
         * RecyclerView reuses row views, so the old score listener and text watcher must be
         * detached before the view is filled with this entry's values. Otherwise they would write
         * into another entry.
         */
        @Override
        protected void convert(ViewHolder holder, final GoPingJiaBean dataBean, int position) {

            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, dataBean.logo, ivPic);
            RadioGroup radioGroup = holder.getView(R.id.rg_record);
            radioGroup.setOnCheckedChangeListener(null);
            // Score to button mapping is inverted: 1 selects rb_3, 2 selects rb_2, and anything
            // else (3 by default) selects rb_1. The listener below applies the reverse mapping.
            radioGroup.check(dataBean.score == 1 ? R.id.rb_3 : dataBean.score == 2 ? R.id.rb_2 : R.id.rb_1);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.rb_1:
                            dataBean.score = 3;
                            break;
                        case R.id.rb_2:
                            dataBean.score = 2;
                            break;
                        case R.id.rb_3:
                            dataBean.score = 1;
                            break;
                        default:
                            break;
                    }
                }
            });
            EditText etContent = holder.getView(R.id.et_pingjia);
            // The previous watcher is kept in a view tag keyed by the EditText id. Removing it
            // before setText stops this entry's text from being written into the entry the view
            // showed before.
            if (etContent.getTag(R.id.et_pingjia) instanceof TextWatcher) {
                etContent.removeTextChangedListener((TextWatcher) etContent.getTag(R.id.et_pingjia));
            }
            etContent.setText(dataBean.content);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke stores the full current text, so the entry always holds what
                    // is on screen.
                    dataBean.content = s.toString();
                    LogUtils.e("评论内容：" + dataBean.content);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            etContent.addTextChangedListener(watcher);
            etContent.setTag(R.id.et_pingjia, watcher);
            RecyclerView recyclerView = holder.getView(R.id.rv_pic);
            // A new grid adapter is created on every bind over the entry's own picList, and the
            // row position is passed so delete clicks can find the entry in the activity's mList.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            adapter = new ImageGridAdapter(mContext, R.layout.item_pic_grid, dataBean.picList,position);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The placeholder is the empty string. Tapping it opens the picker, and
                    // tapping a real picture opens the full-screen viewer.
                    if(dataBean.picList.get(position).equals("")){
                        addPhoto(dataBean.picList);
                    }else {
                        String[] pics = dataBean.picList.toArray(new String[dataBean.picList.size()]);
                        List<String> list = new LinkedList<>();
                        // Skip the empty "add picture" placeholder
                        for (String p : pics) {
                            if (!p.equals("")) {
                                list.add("file://" + p);
                            }
                        }
                        String[] urls = list.toArray(new String[list.size()]);
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        intent.putExtra("image_urls", urls);
                        // The index is the tapped position in picList, placeholder included. The
                        // URL array leaves out the placeholder.
                        intent.putExtra("image_index", position);
                        startActivity(intent);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });


        }
        /**
         * Requests camera permission with request code 1, then opens a multi-select album. Picked
         * paths go into the entry's list, and the placeholder is kept only while fewer than three
         * pictures exist.
         */
        private void addPhoto(final List<String> picPathList) {
            MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.CAMERA},
                    new MPermissionUtils.OnPermissionListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onPermissionGranted() {
                            // List.remove(Object) drops the first placeholder, so the size counts
                            // only real pictures. With one picture already chosen, selectCount
                            // becomes 3 - 1 = 2.
                            picPathList.remove("");
                            Album.image(mContext) // Image selection.
                                    .multipleChoice()
                                    .camera(true)
                                    .columnCount(3)
                                    .selectCount(3 - picPathList.size())
                                    .onResult(new Action<ArrayList<AlbumFile>>() {
                                        @Override
                                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                            for (int i = 0; i < result.size(); i++) {
                                                String path = result.get(i).getPath();
                                                picPathList.add(path);
                                            }
                                            // Removes any placeholder that is still in the list
                                            // before one is added back at the end, so the tile
                                            // always comes last.
                                            for (int i = 0; i < picPathList.size(); i++) {
                                                if (picPathList.get(i).equals("")) {
                                                    picPathList.remove("");
                                                }
                                            }
                                            // Three pictures per product is the limit, so a full
                                            // list gets no placeholder and no add tile.
                                            if (picPathList.size() < 3) {
                                                picPathList.add("");
                                            }

                                            // Notifies the outer adapter, so every row rebinds and
                                            // each gets a new grid adapter over its updated
                                            // picList.
                                            goPingJiaAdapter.notifyDataSetChanged();


                                        }
                                    })
                                    .onCancel(new Action<String>() {
                                        @Override
                                        public void onAction(@NonNull String result) {
                                            // The placeholder was taken out before the picker
                                            // opened, so a cancel has to put it back or the add
                                            // tile would vanish.
                                            if (picPathList.size() < 3) {
                                                picPathList.add("");
                                            }
                                            goPingJiaAdapter.notifyDataSetChanged();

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
    }

    /**
     * Grid cell for one picture path. The empty string shows the upload tile with no delete
     * button, and a real path shows the image with a delete button.
     */
    public class ImageGridAdapter extends CommonAdapter<String> {
        private Context mContext;
        /**
         * Index of the owning entry in the activity's mList, used by the delete handler.
         */
        private int listPos;

        public ImageGridAdapter(Context context, int layoutId, List<String> datas,int listPos) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.listPos = listPos;
        }

        @Override
        protected void convert(ViewHolder holder, final String dataBean, int position) {
            ImageView imageView = holder.getView(R.id.iv);
            ImageView imageViewDelete = holder.getView(R.id.iv_delete);
            if (dataBean.equals("")) {
                imageView.setImageResource(R.mipmap.shangchuanzhaopian);
                imageViewDelete.setVisibility(View.GONE);
            } else {
                if (dataBean.contains("http")) {
                    GlideUtils.loadImageView(mContext, dataBean, imageView);
                } else {
                    LogUtils.e("dsataBean:"+dataBean);
                    GlideUtils.loadImageView(mContext, "file://" + dataBean, imageView);
                }
                imageViewDelete.setVisibility(View.VISIBLE);
            }
            imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mList here is the activity's list, because this class is nested in the
                    // activity and not in GoPingJiaAdapter. Placeholders are removed first, then
                    // entries equal to this cell's path.
                    for (int i = 0; i < mList.get(listPos).picList.size(); i++) {
                        if (mList.get(listPos).picList.get(i).equals("")) {
                            mList.get(listPos).picList.remove(i);
                        }
                    }
                    for (int i = 0; i < mList.get(listPos).picList.size(); i++) {
                        if (mList.get(listPos).picList.get(i).equals(dataBean)) {
                            mList.get(listPos).picList.remove(i);
                        }
                    }
                    // One placeholder is appended after the deletion, since a list that just lost
                    // a picture has room for another.
                    mList.get(listPos).picList.add("");
                    // Only this grid is refreshed, because the deletion changes nothing outside
                    // the entry's picture list.
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Publish rebuilds the comment list from scratch. The binary and file lists are
            // cleared too, so a repeated tap does not add to data from an earlier attempt.
            case R.id.tv_head_title_right:
                mJsonList.clear();
                for(int j=0;j<mList.size();j++){
                    mList.get(j).picBinaryList.clear();
                    mList.get(j).picFileList.clear();
                    LogUtils.e("mList.get(position).picList:"+mList.get(j).picList.size());
                    // Drops the placeholder so that only real paths are turned into File objects
                    // for compression.
                    for(int o=0;o<mList.get(j).picList.size();o++){
                        if(mList.get(j).picList.get(o).equals("")){
                            mList.get(j).picList.remove("");
                        }
                    }
                    if(mList.get(j).picList.size()>=1){
                        for(int k=0;k<mList.get(j).picList.size();k++){
                            File file = new File(mList.get(j).picList.get(k));
                            mList.get(j).picFileList.add(file);
                        }
                    }else {
                        // An entry with no pictures gets its placeholder back so its grid still
                        // shows the add tile.
                        mList.get(j).picList.add("");
                    }

                    // Entries with files are compressed on a new thread each, and their beans
                    // arrive later from uploadMoreFile. Entries without files produce a bean here
                    // with an empty image string.
                    if(mList.get(j).picFileList.size()>0){
                        int position = j;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    yasuo(position);
                                }
                            }).start();
                    }else {
                        ToPingJiaBean.GoodsCommentsBean goodsCommentsBean = new ToPingJiaBean.GoodsCommentsBean();
                        goodsCommentsBean.setContent(mList.get(j).content);
                        goodsCommentsBean.setSku_id(mList.get(j).sku_id);
                        goodsCommentsBean.setGrade(mList.get(j).score);
                        goodsCommentsBean.setCommentImg("");
                        mJsonList.add(goodsCommentsBean);
                    }
                }
                LogUtils.e("mJsonList.size="+mJsonList.size());
                // Commit is immediate only when no entry had pictures. For example, with three
                // products where one has photos, this loop adds two beans, 2 != 3, and the upload
                // callback adds the third and commits. Beans from uploads are appended in
                // completion order.
                if(mJsonList.size()==mList.size()){
                    commit();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Runs on the UI thread after every file of one entry compressed successfully. It uploads that
     * entry's binaries in one batch request and turns the returned paths into its comment bean.
     */
    private void uploadMoreFile(final int position) {
        yasuoDialog.dismiss();
        try {
            HashMap<String, String> data = new HashMap<String, String>();
            mRequest = HttpUtil.create(HttpIP.IP + "batchUpload", data);
           // All of the entry's compressed files are sent under the single "files" parameter.
           mRequest.add("files", mList.get(position).picBinaryList);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FileListBean>(mContext, true, FileListBean.class) {
                @Override
                public void doWork(FileListBean fileListBean) {
                    try {
                        // Clearing first keeps only this upload's returned paths if the entry was
                        // published before.
                        mList.get(position).fileStrList.clear();
                        mList.get(position).fileStrList.addAll(fileListBean.getResult().getPaths());
                        StringBuilder sb = new StringBuilder();

                        ToPingJiaBean.GoodsCommentsBean goodsCommentsBean = new ToPingJiaBean.GoodsCommentsBean();
                        goodsCommentsBean.setContent(mList.get(position).content);
                        goodsCommentsBean.setSku_id(mList.get(position).sku_id);
                        goodsCommentsBean.setGrade(mList.get(position).score);
                        // Paths are joined with a trailing comma. Returned paths "a.jpg" and
                        // "b.jpg" give "a.jpg,b.jpg,", and an empty result gives "".
                        if (mList.get(position).fileStrList.size() > 0) {
                            for (int i = 0; i < mList.get(position).fileStrList.size(); i++) {
                                sb.append(mList.get(position).fileStrList.get(i)+",");
                            }
                            goodsCommentsBean.setCommentImg(sb.toString());
                        } else {
                            goodsCommentsBean.setCommentImg("");
                        }
                        mJsonList.add(goodsCommentsBean);
                        // Whichever callback adds the last missing bean triggers the single
                        // commit.
                        if(mJsonList.size()==mList.size()){
                            LogUtils.e("去提交啊");
                            commit();
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject result, String what, boolean isSuccess) {
                    super.onFinally(result, what, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the whole review as one JSON string in the "commentContent" field. It carries the
     * order id, the three store ratings as strings, and every product comment bean.
     */
    private void commit() {
        try {
            ToPingJiaBean pingJiaBean = new ToPingJiaBean();
            pingJiaBean.setOrderId(order_id);
            pingJiaBean.setShop_deliverycredit(String.valueOf(wuliu));
            pingJiaBean.setShop_desccredit(String.valueOf(miaoshu));
            pingJiaBean.setShop_servicecredit(String.valueOf(fuwu));
            pingJiaBean.setGoodsComments(mJsonList);

            HashMap<String, String> data = new HashMap<String, String>();
            LogUtils.e("提交没");
            data.put("commentContent",CommonUtil.Beans2Json(pingJiaBean,ToPingJiaBean.class));
            mRequest = HttpUtil.create(HttpIP.IP + "v1/order/orders/remark", data);
            // The stored user token is sent in the Authentication header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        showToast("评价成功");
                        // On success, posts event code 16 through EventBusUtil before closing the
                        // screen.
                        EventBusUtil.sendEvent(new Event(16));
                        finish();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject result, String what, boolean isSuccess) {
                    super.onFinally(result, what, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }


    // Compresses every picture of the item; uploads once all of them are compressed
    private void yasuo(final int position) {
        // A one-element array lets the anonymous callbacks change the flag. It is shared by all
        // files of this one entry and stops the dialog from reappearing after a failure.
        final boolean[] failed = {false};
        for (int i = 0; i < mList.get(position).picFileList.size(); i++) {
            // One Luban job per file. Per the library's settings, ignoreBy(50) leaves files under
            // 50 KB uncompressed, and the filter returns false for empty or .gif paths so those
            // are passed through unchanged.
            Luban.with(GoPingJiaActivity.this)
                    .load(mList.get(position).picFileList.get(i))
                    .ignoreBy(50)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            LogUtils.e("压缩之前");
                            // onStart fires for each file, so without this check a later file
                            // would show the dialog again after an earlier failure closed it.
                            if (!failed[0]) {
                                yasuoDialog.show();
                            }
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.e("压缩后文件大小：" + FileSizeUtil.getFileOrFilesSize(file, 2));
                            // A file over this limit gets a toast and closes the dialog. It is
                            // never added to picBinaryList.
                            if (FileSizeUtil.getFileOrFilesSize(file, 2) > 600) {
                                failed[0] = true;
                                yasuoDialog.dismiss();
                                showToast("该图片过大，请上传8M以下的图片");
                            } else {
                                mList.get(position).picBinaryList.add(new FileBinary(file));
                                // The upload starts only when every file produced a binary. An
                                // oversized or failed file is never counted, so that entry is not
                                // uploaded and commit() is not reached.
                                if (mList.get(position).picBinaryList.size() == mList.get(position).picFileList.size()) {
                                    // Compression callbacks may come off the main thread, so the
                                    // upload, which touches the dialog and the request queue, is
                                    // posted to the UI thread.
                                    GoPingJiaActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadMoreFile(position);
                                        }
                                    });
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Marks the entry as failed and closes the dialog. The user must tap
                            // publish again, which restarts compression for every entry.
                            yasuoDialog.dismiss();
                            failed[0] = true;
                            LogUtils.e("压缩出现问题" + e.getMessage());
                            showToast("图片压缩失败，请重新发布");
                        }
                    }).launch();
        }
    }
}
