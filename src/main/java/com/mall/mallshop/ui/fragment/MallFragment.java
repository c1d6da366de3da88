/*
 * Shows a paged feed of shop posts in one of two modes, hot posts or posts from followed shops,
 * chosen by a radio group. A signed-in user can like posts, follow or unfollow shops, comment on
 * posts and reply to comments. initData fetches one page for the current type and index and either
 * replaces or appends to mList; the pull-to-refresh handlers, the tab switch and the event handler
 * all drive it. MallAdapter binds each post and builds a nested PingLunAdapter for its comments.
 * Taps store the target post, the target comment and the dialog mode in fragment fields, which the
 * dialog's confirm callback reads to call pinglun or comment.
 */
package com.mall.mallshop.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseFragment;
import com.mall.mallshop.bean.EmptyBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.PingLunDongTaiBean;
import com.mall.mallshop.bean.YunShangQuanBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.community.FaTieActivity;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.dialog.CommentEditDialog;
import com.mall.mallshop.ui.views.CircleImageView;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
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
 * 云商圈
 */
public class MallFragment extends BaseFragment {
    /**
     * Header icon whose clicks go to onClick, which opens the post editor, a toast or the login
     * screen.
     */
    private ImageView ivHeadTitleRight;


    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    private View viewLine;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView nsv;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Rows are bound from mList; every response handler and helper below edits this list in place
     * and then notifies mallAdapter.
     */
    private MallAdapter mallAdapter;
    private ArrayList<YunShangQuanBean.ResultBean> mList;

    /**
     * 1-based page number sent as "page". Refresh, tab switch and event code 8 reset it to 1;
     * load-more raises it.
     */
    private int index = 1;
    /**
     * True only from onLoadMore until that request's onFinally; it tells doWork to append the page
     * instead of replacing the list.
     */
    private boolean isLoadMore = false;
    /**
     * Set false when a load-more returns an empty page; while false, a pull-up asks for the same
     * index again instead of advancing.
     */
    private boolean isHaveMore = true;
    private int type = 1; //1表示动态，2表示关注

    /**
     * One dialog serves both new comments and replies; pinglunType, dyId, commentId, dyPos and
     * pinglunPos tell its confirm callback where the text goes.
     */
    private CommentEditDialog commentEditDialog;
    private int pinglunType = 0; // 0,未选择，1表示动态列表-评论，2表示评论的评论列表-回复

    private String dyId; //动态的ID
    private String commentId;//评论的ID

    private String nickName;
    /**
     * dyPos indexes mList and pinglunPos indexes that post's childComments. Both are recorded at
     * tap time, so the server reply is applied to whatever sits at those indexes when it arrives.
     */
    private int dyPos; //动态在集合中的位置
    private int pinglunPos; //评论在集合中的位置

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        ivHeadTitleRight = view.findViewById(R.id.iv_head_title_right);

        rgRecord = view.findViewById(R.id.rg_record);
        rb1 = view.findViewById(R.id.rb_1);
        rb2 = view.findViewById(R.id.rb_2);
        viewLine = view.findViewById(R.id.view_line);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        nsv = view.findViewById(R.id.nsv);
        rvInfo = view.findViewById(R.id.rv_info);
        llNo = view.findViewById(R.id.ll_no);

        // Either tab empties the list and restarts at page 1 of the new type. The scroll is posted
        // so it runs after the pending layout pass.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1: //动态
                        type = 1;
                        nsv.post(new Runnable() {
                            @Override
                            public void run() {
                                nsv.scrollTo(0, nsv.getTop());
                            }
                        });
                        break;

                    case R.id.rb_2: //关注
                        type = 2;
                        nsv.post(new Runnable() {
                            @Override
                            public void run() {
                                nsv.scrollTo(0, nsv.getTop());
                            }
                        });
                        break;
                }
                // Clearing and notifying before the request keeps the previous tab's rows from
                // showing while the new page loads.
                mList.clear();
                mallAdapter.notifyDataSetChanged();
                index = 1;
                initData();
            }
        });

        commentEditDialog = new CommentEditDialog(mContext);
        // Mode 1 posts a new comment on dyId. Any other value, including the initial 0, sends a
        // reply to commentId. The text is trimmed first.
        commentEditDialog.setDialogViewListener(new CommentEditDialog.DialogViewListener() {
            @Override
            public void onListSureClick(View v, String content) {
                if (pinglunType == 1) { //评论
                    pinglun(content.trim());
                } else { //回复
                    comment(content.trim());
                }
            }
        });

        // The list must exist before the adapter is built, since the adapter is handed this same
        // list.
        mList = new ArrayList<>();
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(llManager);
        mallAdapter = new MallAdapter(mContext, R.layout.item_yun_shangquan, mList);
        rvInfo.setAdapter(mallAdapter);

        //已登录添加关注列表，否则不添加
        if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
            rb2.setVisibility(View.VISIBLE);
        } else {
            rb2.setVisibility(View.GONE);
        }

        setPullRefresher();  //添加刷新加载监听


        ivHeadTitleRight.setOnClickListener(this);
    }

    /**
     * Pull-down reloads page 1 and replaces the list; pull-up sets isLoadMore before initData so
     * the result is appended. Example: after pages 1 and 2, a pull-up asks for page 3. If page 3
     * is empty, isHaveMore turns false and the next pull-up asks for page 3 again.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }
        });
    }

    /**
     * Requests 20 items of page index from the hot or the followed endpoint, chosen by type, with
     * the stored token as the Authentication header. How the result is merged depends on
     * isLoadMore at reply time.
     */
    @Override
    public void initData() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(index));
            map.put("pageSize", "20");
            //1热门动态列表2关注的动态列表
            if (type == 1) {
                mRequest = HttpUtil.create(HttpIP.IP + "members/dynamics/getHotDynamics", map);
            } else {
                mRequest = HttpUtil.create(HttpIP.IP + "members/dynamics/getAttentionDynamics", map);
            }
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YunShangQuanBean>(mContext, true, YunShangQuanBean.class) {
                @Override
                public void doWork(YunShangQuanBean baseEntity) {
                    try {
                        // On append, an empty page turns isHaveMore off and shows a toast.
                        // Otherwise the rows go after the current end and only that range is
                        // notified. Example: with 20 rows and 20 new ones, they are inserted at 20
                        // with count 20.
                        if (isLoadMore) {
                            ArrayList<YunShangQuanBean.ResultBean> tempList = new ArrayList<>();
                            tempList.addAll(baseEntity.getResult());
                            if (tempList.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int currentIndex = mList.size();
                                mList.addAll(currentIndex, tempList);
                                mallAdapter.setData(mList);
                                mallAdapter.notifyItemRangeInserted(currentIndex, tempList.size());
                            }
                        } else {
                            // On refresh or first load, the page replaces mList wholesale.
                            // isHaveMore is reset so later pull-ups can advance again.
                            isHaveMore = true;
                            if (mList.size() > 0) {
                                mList.clear();
                            }
                            mList.addAll(baseEntity.getResult());
                            mallAdapter.setData(mList);
                            mallAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                    // onFinally runs for both success and failure. A failed load-more rolls index
                    // back, so the next pull-up retries the same page. Example: index 2 fails and
                    // goes back to 1, and the next pull-up asks for 2 again. The matching spinner
                    // is then stopped.
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here, so the next request replaces the list unless onLoadMore sets
                    // the flag again.
                    isLoadMore = false;

                    // An empty list swaps the whole refresh area for the llNo placeholder.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Signed-out users are sent to login. Signed-in users need FA_DONGTAI equal to "YES" to open
     * the post editor; otherwise they see a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_title_right:
                //先判断是否登录
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (PreferencesUtils.getString(mContext, SpParam.FA_DONGTAI).equals("YES")) {
                        startActivity(FaTieActivity.class);
                        return;
                    }
                    showToast("您暂无权限发布动态");
                    return;
                }
                startActivity(LoginActivity.class);
                break;
        }
    }

    /**
     * Runs on the main thread. Code 8 reloads page 1 only while the followed tab is active; on the
     * hot tab the list is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 4: //登陆成功
                rb2.setVisibility(View.VISIBLE);
                break;

            case 8:
                if (type == 2) { //关注列表刷新数据，动态列表不刷新
                    index = 1;
                    initData();
                }
                break;
        }
    }

    //动态列表适配器
    class MallAdapter extends CommonAdapter<YunShangQuanBean.ResultBean> {
        private Context mContext;

        /**
         * Holds only the adapter built by the latest convert call; each row's RecyclerView keeps
         * its own.
         */
        private PingLunAdapter pingLunAdapter;

        /**
         * A copy filled in the constructor; setData only repoints this field to the list it is
         * given.
         */
        private List<YunShangQuanBean.ResultBean> mList = new ArrayList<>();
        /**
         * Replaced with a fresh list for every bound row, then filled from that post's thumbnails.
         */
        private List<String> mPicList = new ArrayList<>();  //图片集合
        private List<YunShangQuanBean.ResultBean.ChildCommentsBean> mPingLunList = new ArrayList<>(); //评论集合

        public MallAdapter(Context context, int layoutId, List<YunShangQuanBean.ResultBean> list) {
            super(context, layoutId, list);
            mContext = context;
            mList.clear();
            mList.addAll(list);
        }

        public void setData(List<YunShangQuanBean.ResultBean> list) {
            mList = list;
        }


        /**
         * Fills one post's header, counts, follow and like state, images and comments. The
         * listeners it attaches capture this row's dataBean and position, so a tap acts on the
         * post as it was bound.
         */
        @Override
        protected void convert(final ViewHolder holder, final YunShangQuanBean.ResultBean dataBean, final int position) {
            CircleImageView civHead = holder.getView(R.id.civ_head);
            GlideUtils.loadImageView(mContext, dataBean.getMemberFace(), civHead);

            holder.setText(R.id.tv_dengji, dataBean.getGradeName());
            holder.setText(R.id.tv_name, dataBean.getMemberNikename());
            holder.setText(R.id.tv_time, dataBean.getCreateTime());//时间
            holder.setText(R.id.tv_content, dataBean.getContent());//内容

            holder.setText(R.id.tv_zan, String.valueOf(dataBean.getLikeNum()));
            holder.setText(R.id.tv_xiaoxi, String.valueOf(dataBean.getCommentNum()));


            //评论
            holder.setOnClickListener(R.id.tv_xiaoxi, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the dialog is already open, taps are ignored, so a second tap cannot
                    // change the target during an edit. Mode 1 plus dyId and dyPos mark this post
                    // as the comment target.
                    if (commentEditDialog != null && !commentEditDialog.isShowing()) {
                        dyPos = position;
                        dyId = dataBean.getDynamicsId();
                        pinglunType = 1;
                        commentEditDialog.show();
                    }
                }
            });

            // Only one of the two follow icons is visible, and each has its own listener below.
            // Any value other than "YES" counts as not following.
            if (dataBean.getIsAttention().equals("YES")) { //是否关注该店铺YES关注NO不关注
                holder.setVisible(R.id.iv_guanzhu, false);
                holder.setVisible(R.id.iv_yiguanzhu, true);

            } else {
                holder.setVisible(R.id.iv_guanzhu, true);
                holder.setVisible(R.id.iv_yiguanzhu, false);

            }

            if (dataBean.getIsLike().equals("YES")) {
                holder.setImageResource(R.id.iv_zan, R.mipmap.yizan2);
            } else {
                holder.setImageResource(R.id.iv_zan, R.mipmap.zan2);
            }
            // Opens the shop page, passing the post's shop id under "SHOP_ID".
            holder.setOnClickListener(R.id.tv_jindian, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SHOP_ID", dataBean.getShopId());
                    startBundleActivity(ShopActivity.class, bundle);
                }
            });


            //图片集合
            mPicList = new ArrayList<>();
            mPicList.addAll(dataBean.getThumbList());
            NineGridView nineGridView = holder.getView(R.id.nineGrid);
            // The grid is hidden when the post has no thumbnails.
            if (mPicList.size() > 0) {
                initNineGridView(nineGridView, mPicList);
                nineGridView.setVisibility(View.VISIBLE);
            } else {
                nineGridView.setVisibility(View.GONE);
            }

            // Each row gets a list of its own, since the row's comment adapter keeps it.
            mPingLunList = new ArrayList<>();
            //评论列表
            RecyclerView rvPingLunList = holder.getView(R.id.rv_pinglun);
            //6条及以上添加显示全部按钮，否则不显示
            if (dataBean.getChildComments().size() < 6) {
                mPingLunList.addAll(dataBean.getChildComments());
                holder.setVisible(R.id.rl_show_all_pinglun, false);
                holder.setVisible(R.id.tv_show_all_pinglun, false);
            } else {
                if (dataBean.isShowAll()) {
                    mPingLunList.addAll(dataBean.getChildComments());
                    holder.setVisible(R.id.rl_show_all_pinglun, false);
                    holder.setVisible(R.id.tv_show_all_pinglun, false);
                } else {
                    for (int i = 0; i < 6; i++) {
                        mPingLunList.add(dataBean.getChildComments().get(i));
                        holder.setVisible(R.id.rl_show_all_pinglun, true);
                        holder.setVisible(R.id.tv_show_all_pinglun, true);
                    }
                }
            }
            // The comment list is hidden entirely when nothing is to be shown.
            holder.setVisible(R.id.rv_pinglun, mPingLunList.size() > 0);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPingLunList.setLayoutManager(manager);

            // The post author's nickname is passed in as the name shown in front of every reply
            // line.
            pingLunAdapter = new PingLunAdapter(mContext, R.layout.item_yun_pinglun, mPingLunList, dataBean.getMemberNikename());
            rvPingLunList.setAdapter(pingLunAdapter);

            pingLunAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {

                    // The reply dialog opens only for comments whose isReply is "YES". pos indexes
                    // the full childComments, which lines up because the shown list is always a
                    // prefix of it.
                    if (dataBean.getChildComments().get(pos).getIsReply().equals("YES")) {
                        if (commentEditDialog != null && !commentEditDialog.isShowing()) {
                            commentId = dataBean.getChildComments().get(pos).getCommentId();
                            nickName = dataBean.getChildComments().get(pos).getNikeName();
                            pinglunType = 2;
                            dyPos = position;
                            pinglunPos = pos;
                            commentEditDialog.show();
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            //点击显示全部
            holder.setOnClickListener(R.id.tv_show_all_pinglun, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the bean, so later rebinds keep the list expanded;
                    // notifyItemChanged rebinds only this row.
                    dataBean.setShowAll(true);
                    mallAdapter.setData(mList);
                    mallAdapter.notifyItemChanged(position, "123");
                }
            });


            //加关注
            holder.setOnClickListener(R.id.iv_guanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success, changeAttention marks every loaded post from this shop as
                    // followed, not only this row.
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("shopId", dataBean.getShopId());
                            mRequest = HttpUtil.create(HttpIP.IP + "members/attention/followShop", map);
                            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                                @Override
                                public void doWork(EmptyBean baseEntity) {
                                    try {
                                        showToast("关注店铺成功");
                                        changeAttention(1, dataBean.getShopId());

                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                                    super.onFinally(object, msg, isSuccess);
                                }
                            }, true, true);
                        } catch (Exception e) {
                        }
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
            });


            //取消关注
            holder.setOnClickListener(R.id.iv_yiguanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success in the hot tab, this shop's posts stay listed but are marked not
                    // followed. In the followed tab, they are removed from the list.
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("shopId", dataBean.getShopId());
                            mRequest = HttpUtil.create(HttpIP.IP + "members/attention/cancelFollowShop", map);
                            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                                @Override
                                public void doWork(EmptyBean baseEntity) {
                                    try {
                                        showToast("取消关注该店铺");

                                        if (type == 1) { //动态列表
                                            changeAttention(2, dataBean.getShopId());
                                        } else { //关注列表
                                            cancelAttention(dataBean.getShopId());
                                        }


                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                                    super.onFinally(object, msg, isSuccess);
                                }
                            }, true, true);
                        } catch (Exception e) {
                        }
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
            });


            //点赞
            holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel or the like endpoint is chosen from the current isLike value. On
                    // success, the server's count is written and the flag is flipped, updating
                    // this holder directly without notifying the adapter.
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_TOKEN)) && PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("dyId", dataBean.getDynamicsId());
                            if (dataBean.getIsLike().equals("YES")) { //是否点赞YES点赞了NO没点赞
                                mRequest = HttpUtil.create(HttpIP.IP + "members/cancelDynamicsLike", map);
                            } else {
                                mRequest = HttpUtil.create(HttpIP.IP + "members/DynamicsLike", map);
                            }
                            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                                @Override
                                public void doWork(EmptyBean baseEntity) {
                                    try {
                                        // The result is parsed as the new like count. If parsing
                                        // throws, the catch below leaves both the count and the
                                        // icon unchanged.
                                        dataBean.setLikeNum(Integer.valueOf(baseEntity.getResult()));
                                        holder.setText(R.id.tv_zan, String.valueOf(dataBean.getLikeNum()));

                                        if (dataBean.getIsLike().equals("YES")) {
                                            dataBean.setIsLike("NO");
                                            holder.setImageResource(R.id.iv_zan, R.mipmap.zan2);
                                        } else {
                                            dataBean.setIsLike("YES");
                                            holder.setImageResource(R.id.iv_zan, R.mipmap.yizan2);
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                                    super.onFinally(object, msg, isSuccess);
                                }
                            }, true, false);
                        } catch (Exception e) {
                        }
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
            });

        }

        /**
         * @param nineGridView 图片列表layout
         * @param picList      图片集合数组
         */
        private void initNineGridView(NineGridView nineGridView, List<String> picList) {
            // Each URL serves as both the thumbnail and the full image. A null list gives an empty
            // grid.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if (picList != null) {
                for (String url : picList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
            nineGridView.setAdapter(adapter);
        }
    }

    //评论列表适配器
    class PingLunAdapter extends CommonAdapter<YunShangQuanBean.ResultBean.ChildCommentsBean> {
        private Context mContext;
        private List<YunShangQuanBean.ResultBean.ChildCommentsBean> mPingLunList = new ArrayList<>(); //评论集合
        /**
         * Name printed as the replier on every reply line of this post's comments; MallAdapter
         * passes in the post author's nickname.
         */
        private String huifuName;

        public PingLunAdapter(Context context, int layoutId, List<YunShangQuanBean.ResultBean.ChildCommentsBean> list, String name) {
            super(context, layoutId, list);
            mContext = context;
            mPingLunList.clear();
            mPingLunList.addAll(list);

            huifuName = name;
        }

        public void setData(List<YunShangQuanBean.ResultBean.ChildCommentsBean> list) {
            mPingLunList = list;
        }

        @Override
        protected void convert(ViewHolder holder, YunShangQuanBean.ResultBean.ChildCommentsBean dataBean, int position) {
            TextView tvPingLun = holder.getView(R.id.tv_pinglun); // 评论的人
            tvPingLun.setText(getOneDataText(dataBean.getNikeName() + " : " + dataBean.getContent(), 0, dataBean.getNikeName().length()));

            holder.setVisible(R.id.tv_huifu, dataBean.getReplyStatus().equals("YES"));  //是否回复(YES有回复NO无回复)
            TextView tvHuiFu = holder.getView(R.id.tv_huifu); // 我的名字回复他人
            // Example: huifuName "abc" and nickname "xy" give "abc回复xy : ...", styled over [0,3)
            // and [5,7); the two characters of 回复 sit between the ranges.
            tvHuiFu.setText(getTwoDataText(huifuName + "回复" + dataBean.getNikeName() + " : " + dataBean.getReplyContent(), 0, (huifuName.length()), (huifuName.length() + 2), (huifuName.length() + 2 + dataBean.getNikeName().length())));

        }

    }

    /**
     * Posts a new comment on dyId. On success, it clears the dialog text, builds a
     * ChildCommentsBean from the returned fields, appends it to the post at dyPos and redraws
     * every row.
     */
    private void pinglun(String str) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("content", str);
            map.put("dyId", dyId);
            mRequest = HttpUtil.create(HttpIP.IP + "members/dynamics/commentDynamics", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PingLunDongTaiBean>(mContext, true, PingLunDongTaiBean.class) {
                @Override
                public void doWork(PingLunDongTaiBean baseEntity) {
                    try {
                        commentEditDialog.clearContent();

                        YunShangQuanBean.ResultBean.ChildCommentsBean bean = new YunShangQuanBean.ResultBean.ChildCommentsBean();
                        bean.setCommentId(baseEntity.getResult().getCommentId());
                        bean.setMemberId(baseEntity.getResult().getMemberId());
                        bean.setNikeName(baseEntity.getResult().getNikeName());
                        bean.setContent(baseEntity.getResult().getContent());
                        bean.setCommentTime(baseEntity.getResult().getCommentTime());
                        bean.setIsReply(baseEntity.getResult().getIsReply());
                        bean.setReplyStatus(baseEntity.getResult().getReplyStatus());
                        bean.setReplyContent(baseEntity.getResult().getReplyContent());
                        mList.get(dyPos).getChildComments().add(bean);

                        // The count shown comes from the local comment list size. Example: 8
                        // becomes 9, and the post still shows only 6 unless show-all was tapped.
                        mList.get(dyPos).setCommentNum(mList.get(dyPos).getChildComments().size());
                        mallAdapter.setData(mList);
                        mallAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                    }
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
     * Sends a reply to commentId. On success, it clears the dialog and copies the returned name,
     * reply text and both flags onto the comment at pinglunPos of the post at dyPos.
     */
    private void comment(String str) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("content", str);
            map.put("commentId", commentId);
            mRequest = HttpUtil.create(HttpIP.IP + "members/replayCommentDynamics", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PingLunDongTaiBean>(mContext, true, PingLunDongTaiBean.class) {
                @Override
                public void doWork(PingLunDongTaiBean baseEntity) {
                    try {
                        commentEditDialog.clearContent();

                        mList.get(dyPos).getChildComments().get(pinglunPos).setNikeName(baseEntity.getResult().getNikeName());
                        mList.get(dyPos).getChildComments().get(pinglunPos).setReplyContent(baseEntity.getResult().getReplyContent());
                        mList.get(dyPos).getChildComments().get(pinglunPos).setIsReply(baseEntity.getResult().getIsReply());
                        mList.get(dyPos).getChildComments().get(pinglunPos).setReplyStatus(baseEntity.getResult().getReplyStatus());

                        mallAdapter.setData(mList);
                        mallAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                    }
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
     * type 1 marks as followed and any other value as not followed; this parameter shadows the
     * field of the same name. Every loaded post with this shopId is updated, since one shop can
     * have several posts in the list.
     */
    private void changeAttention(int type, String shopId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getShopId().equals(shopId)) {
                if (type == 1) {
                    mList.get(i).setIsAttention("YES");
                } else {
                    mList.get(i).setIsAttention("NO");
                }
            }
        }
        mallAdapter.setData(mList);
        mallAdapter.notifyDataSetChanged();
    }


    /**
     * Removes every post from this shop. The i-- re-checks the element that slides into slot i.
     * Example: [A,A,B] removing A: i=0 removes and gives [A,B], i drops to -1 and then 0, the
     * second A goes, leaving [B].
     */
    private void cancelAttention(String shopId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getShopId().equals(shopId)) {
                mList.remove(i);
                i--;
            }
        }
        mallAdapter.setData(mList);
        mallAdapter.notifyDataSetChanged();
    }


    //一个数据改变文本颜色和加粗
    private SpannableString getOneDataText(String data, int start1, int end1) {
        SpannableString builder = new SpannableString(data);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pinglun));
        builder.setSpan(colorSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        builder.setSpan(styleSpan, start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    //两个数据改变文本颜色和加粗
    private SpannableString getTwoDataText(String data, int start1, int end1, int start2, int end2) {
        SpannableString builder = new SpannableString(data);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pinglun));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.pinglun));
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        builder.setSpan(colorSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(styleSpan, start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A second StyleSpan is needed; reusing styleSpan here would move the bold off the first
        // range.
        StyleSpan styleSpan2 = new StyleSpan(android.graphics.Typeface.BOLD);
        builder.setSpan(colorSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(styleSpan2, start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
