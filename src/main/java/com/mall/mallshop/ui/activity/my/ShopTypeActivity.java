/*
 * Lists the shop's product categories loaded from the server and lets the user add, rename and
 * delete them, each through its own request. initView builds the list and its click handlers,
 * initData loads it, and an event bus message with code 7 reloads it. Every request callback
 * shares the activity's mList, which the adapter renders; each success edits that list in place
 * and then calls notifyDataSetChanged, and llNo is shown instead of the list when it is empty. The
 * dialogs are inner classes that bind their views into activity fields and call back into addType
 * or rename.
 */
package com.mall.mallshop.ui.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.AddTypeBean;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.ShopTypeBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.LogUtils;
import com.mall.mallshop.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Holds the views of the screen and also of its dialogs; the dialog view fields are filled only
 * when a dialog's onCreate runs, and each new dialog overwrites them.
 */
public class ShopTypeActivity extends BaseActivity {
    private EditText etEncoding;
    private ImageView ivBack;
    private LinearLayout llNo;
    /**
     * Rows shown by the adapter; every callback edits this one instance rather than replacing it,
     * so the adapter keeps drawing the same list.
     */
    private List<ShopTypeBean.ResultBean> mList;
    /**
     * Last add dialog shown; addType dismisses it only after a successful add, so a failed add
     * leaves it open with the typed name.
     */
    private AddTypeDialog dialog;
    private EditText etResetName;
    private RecyclerView rvInfo;
    private DelTypeDialog delDialog;
    /**
     * Last rename dialog opened from a row; rename dismisses it only on success.
     */
    private ResetNameDialog resetNameDialog;
    private TextView tvDialogCancel;
    private TextView tvDialogSure;
    private TextView tvHeadTitleRight;
    private TextView tvResetCancel;
    private TextView tvResetSure;
    private TypeAdapter typeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitleRight = (TextView) findViewById(R.id.tv_head_title_right);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        //初始化界面
        changeTitle("商品分类");
        tvHeadTitleRight.setText("添加");

        mList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        // The adapter is given this same list instance, so later in-place edits to mList are what
        // it draws after notifyDataSetChanged.
        typeAdapter = new TypeAdapter(mContext, R.layout.item_shop_type, mList);
        rvInfo.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Only categories that hold goods open the goods screen; NAME carries the category
                // name and SHOP_ID carries the category id, not the shop id.
                if (mList.get(position).getGoodsNum() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NAME", String.valueOf(mList.get(position).getCatName()));
                    bundle.putString("SHOP_ID", String.valueOf(mList.get(position).getCatId()));
                    startBundleActivity(MallTypeActivity.class, bundle);
                } else {
                    showToast("该分类暂无商品");
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Deletion is offered only for a category with zero goods; for any other row the
                // long press does nothing but is still consumed.
                if (mList.get(position).getGoodsNum() == 0) {
                    AlertView alertView = new AlertView("确定删除该分类？", null,
                            "取消", new String[]{"确定"}, null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position0) {
                            // Only index 0, the single entry of the button array, starts the
                            // delete; position is the row that was long-pressed, captured when the
                            // alert was built.
                            switch (position0) {
                                case 0:
                                    delType(position);
                                    break;
                            }
                        }
                    });
                    alertView.show();
                }
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            }
        });

        //设置监听
        ivBack.setOnClickListener(this);
        tvHeadTitleRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            HashMap<String, Object> param = new HashMap<>();
            // Every request in this screen sends Client=1 and puts the stored user token in the
            // Authentication header.
            param.put("Client", "1");

            mRequest = HttpUtil.create(HttpIP.IP + "members/diyshop/shopList", param);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopTypeBean>(mContext, true, ShopTypeBean.class) {

                @Override
                public void doWork(ShopTypeBean shopTypeBean) {
                    try {
                        // Clears before adding so a reload after an event replaces the rows
                        // instead of appending duplicates.
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(shopTypeBean.getResult());

                        typeAdapter.setData(mList);
                        typeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String e, boolean isNetErr) {
                    super.onFinally(jo, e, isNetErr);
                    // Runs after success or failure, so a failed first load shows the empty view
                    // while a failed reload keeps the old rows on screen.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void delType(final int pos) {
        LogUtils.e("POS:" + pos);
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("Client", "1");
            // Read before the request is built; a position past the end of mList throws here and
            // the outer catch drops the delete without any message.
            final ShopTypeBean.ResultBean delBean = mList.get(pos);
            param.put("catId", String.valueOf(delBean.getCatId()));

            mRequest = HttpUtil.create(HttpIP.IP + "members/diyshop/deleteShopCat", param);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        // Removes the row captured when the request was built. If the list was
                        // reloaded in between, that row is no longer present and nothing is dropped.
                        mList.remove(delBean);

                        typeAdapter.setData(mList);
                        typeAdapter.notifyDataSetChanged();
                        // Visibility is toggled here because this request's onFinally does not, so
                        // deleting the last row is what switches to the empty view.
                        if (mList.size() < 1) {
                            llNo.setVisibility(View.VISIBLE);
                            rvInfo.setVisibility(View.GONE);
                        } else {
                            llNo.setVisibility(View.GONE);
                            rvInfo.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String e, boolean isNetErr) {
                    super.onFinally(jo, e, isNetErr);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Delivered on the main thread, so initData may touch views; only code 7 triggers a reload and
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 7) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_head_title_right:
                // A new dialog is built on each tap, so its name field starts empty every time.
                dialog = new AddTypeDialog(this, R.style.Dialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            default:
                break;
        }
    }

    private void addType(String strName) {
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("Client", "1");
            param.put("catName", strName);

            mRequest = HttpUtil.create(HttpIP.IP + "members/diyshop/addMemberShopCat", param);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddTypeBean>(mContext, true, AddTypeBean.class) {

                @Override
                public void doWork(AddTypeBean addTypeBean) {
                    try {
                        // The new row is built from the server's reply with goodsNum set to 0, so
                        // it can be deleted by long press at once and tapping it shows the
                        // no-goods toast.
                        ShopTypeBean.ResultBean bean = new ShopTypeBean.ResultBean();
                        bean.setCatId(addTypeBean.getResult().getCatId());
                        bean.setGoodsNum(0);
                        bean.setCatName(addTypeBean.getResult().getCatName());
                        bean.setShopId(addTypeBean.getResult().getShopId());

                        // Inserted at index 0, so the new category sits at the top until the next
                        // reload replaces the whole list.
                        mList.add(0, bean);
                        // The list cannot be empty right after the insert, so the empty view is
                        // hidden without checking the size.
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                        typeAdapter.setData(mList);
                        typeAdapter.notifyDataSetChanged();

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String e, boolean isNetErr) {
                    super.onFinally(jo, e, isNetErr);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void rename(final int pos, final String strName) {
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("Client", "1");
            param.put("catName", strName);
            // The row object is captured when the request is built; on success its name is changed
            // in place, and the adapter redraws that same object.
            final ShopTypeBean.ResultBean renameBean = mList.get(pos);
            param.put("catId", String.valueOf(renameBean.getCatId()));

            mRequest = HttpUtil.create(HttpIP.IP + "members/diyshop/renameMemberShopCat", param);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean emptyBean) {
                    try {
                        renameBean.setCatName(strName);
                        // A rename never changes the row count, so only the list itself needs to
                        // be made visible here.
                        rvInfo.setVisibility(View.VISIBLE);
                        typeAdapter.setData(mList);
                        typeAdapter.notifyDataSetChanged();

                        if (resetNameDialog != null) {
                            resetNameDialog.dismiss();
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String e, boolean isNetErr) {
                    super.onFinally(jo, e, isNetErr);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    class TypeAdapter extends CommonAdapter<ShopTypeBean.ResultBean> {

        /**
         * A separate copy filled from the constructor's list; convert draws from the bean handed
         * in by the superclass rather than from this field.
         */
        private List<ShopTypeBean.ResultBean> mList = new ArrayList<>();
        private Context mContext;

        public TypeAdapter(Context context, int layoutId, List<ShopTypeBean.ResultBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Only reassigns this adapter's own field to the given list; it does not pass the list to
         * the superclass.
         */
        public void setData(List<ShopTypeBean.ResultBean> data) {
            this.mList = data;
        }

        @Override
        protected void convert(ViewHolder holder, final ShopTypeBean.ResultBean bean, final int position) {
            holder.setText(R.id.tv_name, bean.getCatName());
            holder.setText(R.id.tv_num, "商品数量：" + bean.getGoodsNum());
            holder.setOnClickListener(R.id.tv_reset_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重命名
                    resetNameDialog = new ResetNameDialog(mContext, R.style.Dialog, position, bean.getCatName());
                    resetNameDialog.setCanceledOnTouchOutside(false);
                    resetNameDialog.show();
                }
            });
        }
    }

    /**
     * Collects a new category name; a non-empty trimmed name is passed to addType, which dismisses
     * the dialog only on success.
     */
    class AddTypeDialog extends Dialog implements View.OnClickListener {
        private Context mContext;

        public AddTypeDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_add_type);
            initView();
        }

        private void initView() {
            // Writes into activity fields, so these views belong to the most recently created add
            // dialog.
            etEncoding = (EditText) findViewById(R.id.et_encoding);
            tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
            tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);


            tvDialogCancel.setOnClickListener(this);
            tvDialogSure.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    // The activity's dialog field is assigned before show, so this check passes
                    // whenever the dialog was opened from the header button.
                    if (dialog != null) {
                        dismiss();
                    }
                    break;
                case R.id.tv_dialog_sure:
                    // Trimming means a name made only of spaces is rejected with a toast and the
                    // dialog stays open.
                    String strName = etEncoding.getText().toString().trim();
                    if (TextUtils.isEmpty(strName)) {
                        showToast("类名不能为空");
                        return;
                    }
                    addType(strName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Edits one category's name; pos indexes mList as it stood when the row was bound, and
     * yuanName is the text shown on opening.
     */
    class ResetNameDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private int pos;
        private String yuanName;

        public ResetNameDialog(Context context, int themeResId, int pos, String yuanName) {
            super(context, themeResId);
            this.mContext = context;
            this.pos = pos;
            this.yuanName = yuanName;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_reset_name);
            initView();
        }

        private void initView() {
            // Writes into the activity's rename view fields, which DelTypeDialog also uses, so
            // whichever of the two was created last owns them.
            etResetName = (EditText) findViewById(R.id.et_reset_name);
            tvResetCancel = (TextView) findViewById(R.id.tv_reset_cancel);
            tvResetSure = (TextView) findViewById(R.id.tv_reset_sure);

            etResetName.setText(yuanName);

            tvResetCancel.setOnClickListener(this);
            tvResetSure.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_reset_cancel:
                    // resetNameDialog is assigned before show in the row's click handler, so this
                    // check passes for a dialog opened from a row.
                    if (resetNameDialog != null) {
                        dismiss();
                    }
                    break;
                case R.id.tv_reset_sure:
                    // A name of only spaces trims to empty and is rejected with a toast, leaving
                    // the dialog open.
                    String strName = etResetName.getText().toString().trim();
                    if (TextUtils.isEmpty(strName)) {
                        showToast("类名不能为空");
                        return;
                    }
                    // Dismissal is left to rename's success callback, so a failed request keeps
                    // the edited text in the dialog.
                    rename(pos, strName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflates the rename layout, and its confirm button calls rename in the same way as
     * ResetNameDialog; pos and yuanName play the same roles as there.
     */
    class DelTypeDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private int pos;
        private String yuanName;

        public DelTypeDialog(Context context, int themeResId, int pos, String yuanName) {
            super(context, themeResId);
            this.mContext = context;
            this.pos = pos;
            this.yuanName = yuanName;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_reset_name);
            initView();
        }

        private void initView() {
            etResetName = (EditText) findViewById(R.id.et_reset_name);
            tvResetCancel = (TextView) findViewById(R.id.tv_reset_cancel);
            tvResetSure = (TextView) findViewById(R.id.tv_reset_sure);

            etResetName.setText(yuanName);

            tvResetCancel.setOnClickListener(this);
            tvResetSure.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_reset_cancel:
                    // The dismiss check looks at resetNameDialog rather than at any field holding
                    // this dialog, so it passes only once a rename dialog has been created.
                    if (resetNameDialog != null) {
                        dismiss();
                    }
                    break;
                case R.id.tv_reset_sure:
                    String strName = etResetName.getText().toString().trim();
                    if (TextUtils.isEmpty(strName)) {
                        showToast("类名不能为空");
                        return;
                    }
                    // Like the rename dialog, a confirmed non-empty name goes to rename with the
                    // stored pos, and dismissal depends on rename's success callback closing
                    // resetNameDialog.
                    rename(pos, strName);
                    break;
                default:
                    break;
            }
        }
    }

}
