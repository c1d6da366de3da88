/*
 * Runs the order confirmation screen: it loads the shopper's default shipping address and a
 * checkout summary from the server, shows goods and totals grouped by shop, lets the user swap the
 * address, and submits the order before handing over to the payment screen. initView reads the
 * launch bundle and wires the views, then initData fires the address request and the checkout
 * request; their callbacks fill the shared mList and the price and address views. A different
 * address is picked in AddressManagerActivity, comes back through onActivityResult and is posted
 * by setAddress, whose reply repaints the same views. EventBus codes 4 and 18 rerun the checkout
 * load or the address load.
 */
package com.mall.mallshop.ui.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;
import com.mall.mallshop.bean.AddressListBean;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.bean.GetAddressBean;
import com.mall.mallshop.bean.OrderCreateBean;
import com.mall.mallshop.bean.OrderMallBean;
import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.nohttp.CustomHttpListener;
import com.mall.mallshop.ui.activity.my.AddressManagerActivity;
import com.mall.mallshop.ui.adapter.YouHuiQuanAdapter;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.GlideUtils;
import com.mall.mallshop.utils.HttpUtil;
import com.mall.mallshop.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Every tappable view, including the coupon dialog's confirm button, is given this activity as its
 * click listener, so all taps are routed by view id through onClick.
 */
public class OrderMallActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvName, tvPhone, tvIsMoren, tvAddress, tvAddressType, tvPeisongType, tvYouhuiquan, tvMallPrice, tvYouhui, tvYunfei, tvAllMoney,tvYjb, tvXiadan,tvSure;
    private EditText etFapiaoNum, etRemark,etFapiaoTaitou;
    private RecyclerView rvInfo,rvYouhui;
    /**
     * Checkout items grouped by shop; the same list object is handed to OrderMallAdapter and each
     * server reply clears and refills it in place rather than replacing it.
     */
    private List<OrderMallBean.ResultBean.CheckoutGoodsItemsBean> mList;
    private OrderMallAdapter orderMallAdapter;
    private YouHuiQuanAdapter youHuiQuanAdapter;
    private LinearLayout llChooseAddress, llNoAddress,llFapiao,llLingquan;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    /**
     * Request code for the address picker; onActivityResult acts on it only when the picker
     * returns result code 2.
     */
    private static final int CHOOSE_ADDRESS = 1;
    private Bundle bundle;
    /**
     * add_id is the address the order goes out with: it stays null until getAddress finds a
     * default or setAddress succeeds, and tapping tv_xiadan is refused while it is empty.
     */
    private String skuId, num, remark,add_id;
    private Dialog youhuiDialog;
    private List<String> youhuiList;
    /**
     * Launch mode from the bundle: "1" loads the checkout through checkout/data, any other value
     * uses checkout/buynow, and "2" is the mode in which SKUID and NUM are read.
     */
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_order;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvIsMoren = (TextView) findViewById(R.id.tv_is_moren);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llNoAddress = (LinearLayout) findViewById(R.id.ll_no_address);
        tvAddressType = (TextView) findViewById(R.id.tv_address_type);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        tvPeisongType = (TextView) findViewById(R.id.tv_peisong_type);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        llFapiao=(LinearLayout)findViewById(R.id.ll_fapiao);
        etFapiaoTaitou = (EditText) findViewById(R.id.et_fapiao_taitou);
        etFapiaoNum = (EditText) findViewById(R.id.et_fapiao_num);
        llLingquan=(LinearLayout)findViewById(R.id.ll_lingquan);
        tvYouhuiquan = (TextView) findViewById(R.id.tv_youhuiquan);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvMallPrice = (TextView) findViewById(R.id.tv_mall_price);
        tvYouhui = (TextView) findViewById(R.id.tv_youhui);
        tvYunfei = (TextView) findViewById(R.id.tv_yunfei);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        tvYjb= (TextView) findViewById(R.id.tv_yjb);
        tvXiadan = (TextView) findViewById(R.id.tv_xiadan);
        // The bundle must carry TYPE, since type.equals is called on it directly.
        bundle = getBundle();
        type=bundle.getString("TYPE");
        // skuId and num stay null for any other TYPE, so the buy-now request would then send null
        // values.
        if (type.equals("2")){
            skuId=bundle.getString("SKUID");
            num=bundle.getString("NUM");
        }
        // Title reads "Confirm order".
        changeTitle("确认订单");
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvInfo.setLayoutManager(manager);
        // The adapter starts empty; it fills only when the checkout reply arrives in initData or
        // setAddress.
        orderMallAdapter = new OrderMallAdapter(mContext, R.layout.item_order_mall, mList);
        rvInfo.setAdapter(orderMallAdapter);
        ivBack.setOnClickListener(this);
        llLingquan.setOnClickListener(this);
        llNoAddress.setOnClickListener(this);
        llChooseAddress.setOnClickListener(this);
        llNoAddress.setOnClickListener(this);
        tvXiadan.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // The default-address request is queued before the checkout request; their replies update
        // separate views, so the order they arrive in does not change the result.
        getAddress();
        HashMap map = null;
        try {
            map = new HashMap();
            // Only the buy-now path sends parameters; the checkout/data request goes out with an
            // empty map.
            if (type.equals("1")){
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/checkout/data", map);
            }else{
                map.put("num", num);
                map.put("skuID", skuId);
                mRequest = HttpUtil.create(HttpIP.IP + "v1/order/checkout/buynow", map);
            }
            // Every request on this screen carries the saved user token in the Authentication
            // header.
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderMallBean>(mContext, true, OrderMallBean.class) {
                @Override
                public void doWork(OrderMallBean bean) {
                    // A reply missing any nested field throws inside this block and is swallowed,
                    // leaving the views with their previous values.
                    try {
                        // Clearing and refilling the existing list keeps the adapter pointing at
                        // the object it was built with.
                        if (mList.size() > 0) {
                            mList.clear();

                        }
                        mList.addAll(bean.getResult().getCheckoutGoodsItems());
                        orderMallAdapter.setData(mList);
                        orderMallAdapter.notifyDataSetChanged();

                        tvAllMoney.setText(bean.getResult().getCheckoutPrice().getTotal_price());
                        // The check is a string comparison, so "0" hides the line while a value
                        // such as "12" shows it as "12".
                        if (!bean.getResult().getCheckoutPrice().getTotal_vgold().equals("0")) {
                            tvYjb.setVisibility(View.VISIBLE);
                            tvYjb.setText(bean.getResult().getCheckoutPrice().getTotal_vgold());
                        } else {
                            tvYjb.setVisibility(View.GONE);
                        }

                        tvMallPrice.setText(bean.getResult().getCheckoutPrice().getGoods_price());
                        tvYouhui.setText(bean.getResult().getCheckoutPrice().getDiscount_price());
                        // An is_free_freight of "0" prints the free-shipping label ("免运费"); any
                        // other value prints freight_price as the server sent it.
                        if (bean.getResult().getCheckoutPrice().getIs_free_freight().equals("0")) {
                            tvYunfei.setText("免运费");
                        } else {
                            tvYunfei.setText(bean.getResult().getCheckoutPrice().getFreight_price());
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String what, boolean isCache) {
                    super.onFinally(jo, what, isCache);
                    // After the base handling, any what other than "1" closes the screen.
                    if (!what.equals("1")) {
                        finish();
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the user's default address; the reply is a list and only its first entry is shown
     * and stored as add_id.
     */
    private void getAddress() {
        HashMap map = null;
        try {
            map = new HashMap();
            mRequest = HttpUtil.create(HttpIP.IP + "v1/consigneeAddress/getDefault", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAddressBean>(mContext, true, GetAddressBean.class) {
                @Override
                public void doWork(GetAddressBean bean) {
                    try {
                        // An empty list shows the "no address" panel, and add_id keeps whatever
                        // value it had before.
                        if (bean.getResult().size() > 0) {
                            llNoAddress.setVisibility(View.GONE);
                            llChooseAddress.setVisibility(View.VISIBLE);
                            add_id=bean.getResult().get(0).getAddr_id();
                            tvName.setText(bean.getResult().get(0).getName());
                            tvPhone.setText(bean.getResult().get(0).getMobile());
                            // The four parts are joined with no separator, e.g. province, city,
                            // region and street text run together into one line.
                            tvAddress.setText(bean.getResult().get(0).getProvince().getAreaName() + bean.getResult().get(0).getCity().getAreaName() + bean.getResult().get(0).getRegion().getAreaName() + bean.getResult().get(0).getAddr());
                            // The default badge shows only when def_addr is exactly 1.
                            tvIsMoren.setVisibility(bean.getResult().get(0).getDef_addr()==1?View.VISIBLE:View.GONE);
                        } else {
                            llNoAddress.setVisibility(View.VISIBLE);
                            llChooseAddress.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String what, boolean isCache) {
                    super.onFinally(jo, what, isCache);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread because both branches end up touching views; code 4 reloads the
     * whole checkout (and the default address), code 18 reloads only the default address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 4:
                initData();
                break;
            case 18:
                getAddress();
                break;
        }
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_choose_address:
            case R.id.ll_no_address:
                // Both the filled and the empty address panels open the address manager in pick
                // mode (FUNCTION "1") and wait for a result.
                Intent intent = new Intent(mContext, AddressManagerActivity.class);
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            case R.id.ll_lingquan:
                // The coupon dialog is built on first tap and reused afterwards.
                if (youhuiDialog==null){
                    initYouHuiDialog();
                }
                youhuiDialog.show();
                break;
            // tv_sure exists only inside the coupon dialog, so this case fires only after
            // initYouHuiDialog has run.
            case R.id.tv_sure:
                if (youhuiDialog!=null){
                    youhuiDialog.dismiss();
                }
                break;
            case R.id.tv_xiadan:
                // The remark is captured before the address check so createOrder sends the text as
                // it stands at the tap.
                remark=etRemark.getText().toString().trim();
                if (TextUtils.isEmpty(add_id)){
                    showToast("请选择收货地址");
                    return;
                }
                createOrder();
                break;
        }
    }

    /**
     * Last address returned by the picker; setAddress's callback reads it, so it must be assigned
     * before setAddress is called, as onActivityResult does.
     */
    private AddressListBean.ResultBean addressBean;

    /**
     * Submits the order; the request body holds only the remark, so the items and address come
     * from what the earlier checkout and setAddress calls sent to the server.
     */
    private void createOrder() {
        HashMap map = null;
        try {
            map = new HashMap();
            map.put("remark", remark);
            mRequest = HttpUtil.create(HttpIP.IP + "v1/order/create", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderCreateBean>(mContext, true, OrderCreateBean.class) {
                @Override
                public void doWork(OrderCreateBean bean) {
                    try {
                        Bundle bundle=new Bundle();
                        // Event code 11 is posted before the payment screen opens so other
                        // subscribers see the order was created.
                        EventBusUtil.sendEvent(new Event(11));
                        // The payment screen receives TYPE "1" with the total price, the coin
                        // total under YUNJINBI and the trade number it pays against.
                        bundle.putString("TYPE","1");
                        bundle.putString("PRICE",bean.getResult().getTotalPrice());
                        bundle.putString("YUNJINBI",bean.getResult().getTotalVGold());
                        bundle.putString("TRADE_SN",bean.getResult().getTradeSN());
                        startBundleActivity(OrderPayActivity.class,bundle);
                        // Finishing here means going back from payment does not return to an order
                        // that has already been submitted.
                        finish();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String what, boolean isCache) {
                    super.onFinally(jo, what, isCache);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 means an address was picked; any other result leaves the current
        // address in place.
        if (resultCode == 2) {
            switch (requestCode) {
                case CHOOSE_ADDRESS:
                    //显示地址界面
                    addressBean = (AddressListBean.ResultBean) data.getSerializableExtra("AddressInfo");
                    if (addressBean!=null){
                        setAddress(String.valueOf(addressBean.getAddr_id()));
                    }
                    break;
            }
        }
    }

    /**
     * Posts the chosen address id to the checkout; the reply has the same shape as the initial
     * checkout load, because freight and totals can change with the address.
     */
    private void setAddress(String address_id) {
        HashMap map = null;
        try {
            map = new HashMap();
            map.put("consigneeAddressId", address_id);
            mRequest = HttpUtil.create(HttpIP.IP + "v1/order/checkout/setOrderConsigneeAddress", map);
            mRequest.addHeader("Authentication", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderMallBean>(mContext, true, OrderMallBean.class) {
                @Override
                public void doWork(OrderMallBean bean) {
                    try {
                        if (mList.size() > 0) {
                            mList.clear();

                        }
                        mList.addAll(bean.getResult().getCheckoutGoodsItems());
                        orderMallAdapter.setData(mList);
                        orderMallAdapter.notifyDataSetChanged();

                        tvAllMoney.setText(bean.getResult().getCheckoutPrice().getTotal_price());
                        if (!bean.getResult().getCheckoutPrice().getTotal_vgold().equals("0")) {
                            tvYjb.setVisibility(View.VISIBLE);
                            tvYjb.setText(bean.getResult().getCheckoutPrice().getTotal_vgold());
                        } else {
                            tvYjb.setVisibility(View.GONE);
                        }

                        tvMallPrice.setText(bean.getResult().getCheckoutPrice().getGoods_price());
                        tvYouhui.setText(bean.getResult().getCheckoutPrice().getDiscount_price());
                        if (bean.getResult().getCheckoutPrice().getIs_free_freight().equals("0")) {
                            tvYunfei.setText("免运费");
                        } else {
                            tvYunfei.setText(bean.getResult().getCheckoutPrice().getFreight_price());
                        }



                        // The address panel is updated only after the server accepts the address,
                        // so a failed call keeps showing the old address and the old add_id.
                        llNoAddress.setVisibility(View.GONE);
                        llChooseAddress.setVisibility(View.VISIBLE);
                        add_id=address_id;
                        tvName.setText(addressBean.getName());
                        tvPhone.setText(addressBean.getMobile());
                        tvAddress.setText(addressBean.getProvince().getAreaName() + addressBean.getCity().getAreaName() + addressBean.getRegion().getAreaName() + addressBean.getAddr());
                        tvIsMoren.setVisibility(addressBean.getDef_addr()==1?View.VISIBLE:View.GONE);

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String what, boolean isCache) {
                    super.onFinally(jo, what, isCache);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Binds one row per shop: logo, name, freight, item count, subtotal and coin total, plus a
     * nested list of that shop's goods.
     */
    class OrderMallAdapter extends CommonAdapter<OrderMallBean.ResultBean.CheckoutGoodsItemsBean> {
        private List<OrderMallBean.ResultBean.CheckoutGoodsItemsBean> mList = new ArrayList<>();
        private Context mContext;

        public OrderMallAdapter(Context context, int layoutId, List<OrderMallBean.ResultBean.CheckoutGoodsItemsBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(datas);
        }

        /**
         * Swaps only the private mList reference; convert never reads mList and draws from the
         * item it is given.
         */
        public void setData(List<OrderMallBean.ResultBean.CheckoutGoodsItemsBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, OrderMallBean.ResultBean.CheckoutGoodsItemsBean item, int position) {
            ImageView iv_pic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, item.getShopLogo(), iv_pic);
            holder.setText(R.id.tv_shop_name, item.getShopName());
            // A shop freight of "0" hides the currency sign and prints the free-shipping label;
            // any other value is shown with the sign.
            if (item.getShopFreightTotal().equals("0")){
                holder.setVisible(R.id.tv_yunfei_fuhao, false);
                holder.setText(R.id.tv_yunfei,"免运费");
            }else{
                holder.setVisible(R.id.tv_yunfei_fuhao, true);
                holder.setText(R.id.tv_yunfei,item.getShopFreightTotal());
            }

            // With goodsNum 3 this reads "共 3 件  小计：", followed by the shop subtotal in
            // tv_shop_price.
            holder.setText(R.id.tv_mall_count, "共 " + item.getGoodsNum() + " 件  小计：");
            holder.setText(R.id.tv_shop_price, item.getShopPriceTotal());
            if (!item.getShopVGoldTotal().equals("0")) {
                holder.setVisible(R.id.tv_shop_yjb, true);
                holder.setText(R.id.tv_shop_yjb, item.getShopVGoldTotal());
            } else {
                holder.setVisible(R.id.tv_shop_yjb, false);
            }
            // A fresh layout manager and goods adapter are created on every bind, so a recycled
            // row always shows the current shop's goods.
            RecyclerView recyclerView = holder.getView(R.id.rv_mall);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(manager);
            OrderMallGoodsAdapter adapter = new OrderMallGoodsAdapter(mContext, R.layout.item_order_mall_goods, item.getGoodsList());
            recyclerView.setAdapter(adapter);
        }

        /**
         * Binds one goods line inside a shop row: image, name, spec, quantity, sale price and
         * points.
         */
        class OrderMallGoodsAdapter extends CommonAdapter<OrderMallBean.ResultBean.CheckoutGoodsItemsBean.GoodsListBean> {
            private List<OrderMallBean.ResultBean.CheckoutGoodsItemsBean.GoodsListBean> mMallList = new ArrayList<>();

            public OrderMallGoodsAdapter(Context context, int layoutId, List<OrderMallBean.ResultBean.CheckoutGoodsItemsBean.GoodsListBean> datas) {
                super(context, layoutId, datas);
                this.mMallList.clear();
                this.mMallList.addAll(datas);
            }

            public void setData(List<OrderMallBean.ResultBean.CheckoutGoodsItemsBean.GoodsListBean> list) {
                this.mMallList = list;
            }

            @Override
            protected void convert(ViewHolder holder, OrderMallBean.ResultBean.CheckoutGoodsItemsBean.GoodsListBean item, int position) {
                ImageView iv_pic = holder.getView(R.id.iv_pic);
                GlideUtils.loadImageView(mContext, item.getGoodsLogo(), iv_pic);
                holder.setText(R.id.tv_goods_name, item.getGoodsName());
                holder.setText(R.id.tv_guige, item.getSpec());
                holder.setText(R.id.tv_shop_count, "x" + item.getNum());
                holder.setText(R.id.tv_price, item.getSalePrice());
                // A coinVpoint of 5 renders as "+5v".
                holder.setText(R.id.tv_v, "+" + item.getCoinVpoint() + "v");
                ImageView ivYjb = holder.getView(R.id.iv_mall_status);
                // When saleCoinCloud is not "0" the coin icon and amount show; otherwise the icon
                // goes INVISIBLE, keeping its space so rows stay aligned, and the amount is
                // hidden.
                if (!item.getSaleCoinCloud().equals("0")) {
                    ivYjb.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.iv_mall_status, R.mipmap.yjb1);
                    holder.setVisible(R.id.tv_yjb, true);
                    holder.setText(R.id.tv_yjb, item.getSaleCoinCloud());
                } else {
                    ivYjb.setVisibility(View.INVISIBLE);
                    holder.setVisible(R.id.tv_yjb, false);
                }
            }
        }
    }

    /**
     * Builds the coupon dialog once; its confirm button reuses the activity's click listener,
     * which dismisses the dialog.
     */
    private void initYouHuiDialog() {
        youhuiDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_lingquan, null);
        rvYouhui=(RecyclerView)view.findViewById(R.id.rv_youhui);
        tvSure=(TextView)view.findViewById(R.id.tv_sure);
        youhuiList=new ArrayList<>();
        for(int i=0;i<2;i++){
            youhuiList.add("第"+i+"个");
        }
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvYouhui.setLayoutManager(manager);
        youHuiQuanAdapter = new YouHuiQuanAdapter(this, R.layout.item_youhui_quan, youhuiList);
        rvYouhui.setAdapter(youHuiQuanAdapter);
        tvSure.setOnClickListener(this);
        youhuiDialog.setContentView(view);
        // Pins the dialog to the bottom edge at full screen width with a height that wraps its
        // content.
        Window window = youhuiDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
    }
}
