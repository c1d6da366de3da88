/*
 * Robolectric tests of the single-order detail screen, run against the orders the AppRun server
 * holds for member 1. open() starts OrderMallInfoActivity with an order id and waits for the
 * status text to fill, which marks the detail load as done. act() presses an action, confirms its
 * dialog and waits for the screen to finish. The test then reads the server's order record through
 * order(). next() checks the next started intent before app.next() starts it, so the screen being
 * driven is the one the click launched.
 */
package com.mall.mallshop.order;

import static com.mall.mallshop.order.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.bean.OrderListBean;
import com.mall.mallshop.ui.activity.order.GoPingJiaActivity;
import com.mall.mallshop.ui.activity.order.OrderMallInfoActivity;
import com.mall.mallshop.ui.activity.order.OrderPayActivity;
import com.mall.mallshop.ui.activity.order.WuLiuActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: one order's detail with the actions of its status, and its logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        app.login("1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens an order's detail as the order list does, once it has loaded. */
    private OrderMallInfoActivity open(String id) throws Exception {
        OrderMallInfoActivity info = app.start(new Intent(RuntimeEnvironment.getApplication(), OrderMallInfoActivity.class).putExtra("ID", id));
        // While tv_order_type is still empty the detail has not loaded, and later reads would see
        // blank fields.
        AppRun.waitFor(() -> !text(info, R.id.tv_order_type).isEmpty());
        return info;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject order(String id) {
        // Looks the order up by orderId in the live server list, so each call sees the state left
        // by the last action.
        return app.server.state.find("orders", "orderId", id);
    }

    /** Taps an action of the detail, confirms its dialog and waits for the screen to close. */
    private static void act(Activity info, int action) throws Exception {
        // performClick still runs a hidden view's listener, so visibility is asserted to prove
        // this order's status offers the action.
        assertTrue(info.findViewById(action).isShown());
        info.findViewById(action).performClick();
        // tv_dialog_shi is the confirm button of the dialog the action opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_shi).performClick();
        AppRun.waitFor(info::isFinishing);
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // peek leaves the intent queued, so it is still there for app.next() to start.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return app.next();
    }

    /**
     * Order 501 is shipped. The detail shows its address, total and ship time, the logistics
     * screen lists two trace entries, and confirming receipt sets the server status to ROG.
     */
    @Test
    public void shippedOrderShowsItsLogisticsAndIsReceived() throws Exception {
        OrderMallInfoActivity info = open("501");
        assertEquals("待收货", text(info, R.id.tv_order_type));
        assertEquals("广东省广州市天河区天河路100号", text(info, R.id.tv_address));
        assertEquals("¥89.00", text(info, R.id.tv_all_money));
        assertEquals("发货时间 : 2024-03-02 14:00:00", text(info, R.id.tv_fahuo_time));
        RecyclerView goods = info.findViewById(R.id.rv_info);
        assertEquals("积木拼装玩具", ((TextView) item(goods, 0).findViewById(R.id.tv_goods_name)).getText().toString());

        // The logistics screen is opened on top of the detail, which stays alive so act() can
        // still use it afterwards.
        info.findViewById(R.id.tv_wuliu).performClick();
        WuLiuActivity wuliu = next(info, WuLiuActivity.class);
        AppRun.waitFor(() -> text(wuliu, R.id.tv_wuliu_status).equals("运输中"));
        assertEquals("顺丰速运 SF1234567890", text(wuliu, R.id.tv_number));
        assertEquals("深圳 寄往 广州", text(wuliu, R.id.tv_wuliu_address));
        assertEquals(2, ((RecyclerView) wuliu.findViewById(R.id.rv_info)).getAdapter().getItemCount());

        // Confirming receipt closes the detail. ROG is read from the server record, not from the
        // screen.
        act(info, R.id.tv_sure);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ROG", order("501").get("orderStatus").getAsString());
    }

    @Test
    public void eachStatusOffersItsActions() throws Exception {
        OrderMallInfoActivity unpaid = open("503");
        unpaid.findViewById(R.id.tv_pay).performClick();
        // Pay from the detail passes the order number and amount on to OrderPayActivity.
        OrderPayActivity pay = next(unpaid, OrderPayActivity.class);
        assertEquals("订单编号 O20240303503", text(pay, R.id.tv_order_num));
        assertEquals("129.00", text(pay, R.id.tv_money));
        // The logistics screen is started directly for unpaid 503, which is expected to show the
        // empty view ll_null.
        WuLiuActivity none = app.start(new Intent(RuntimeEnvironment.getApplication(), WuLiuActivity.class).putExtra("ID", "503"));
        AppRun.waitFor(() -> none.findViewById(R.id.ll_null).isShown());
        assertEquals("暂无物流信息", text(none, R.id.tv_error_msg));
        // Cancel has to come before delete. The detail is then reopened, and act() asserts that
        // tv_del_order is shown for the cancelled order.
        act(unpaid, R.id.tv_cancel_order);
        assertEquals("CANCELLED", order("503").get("orderStatus").getAsString());
        act(open("503"), R.id.tv_del_order);
        // Delete leaves the record on the server and adds a deleted field to it.
        assertTrue(order("503").has("deleted"));

        OrderMallInfoActivity paid = open("502");
        assertEquals("支付方式 : 余额支付", text(paid, R.id.tv_pay_type));
        paid.findViewById(R.id.tv_tixing).performClick();
        // The reminder has no dialog, so the wait is on the server record gaining remindDate.
        AppRun.waitFor(() -> order("502").has("remindDate"));
        paid.findViewById(R.id.tv_fahuo_tuiqian).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Submitting with no reason gives a toast. The same dialog object is then filled in and
        // submitted again.
        reason.findViewById(R.id.tv_reset_sure).performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_remark)).setText("不要了");
        reason.findViewById(R.id.tv_reset_sure).performClick();
        // A refund with a reason closes the detail, sets afterSaleStatus to APPLY and stores the
        // reason.
        AppRun.waitFor(paid::isFinishing);
        assertEquals("APPLY", order("502").get("afterSaleStatus").getAsString());
        assertEquals("不要了", order("502").get("refundReason").getAsString());

        OrderMallInfoActivity done = open("505");
        assertEquals("送人的", text(done, R.id.tv_order_remark));
        assertTrue(done.findViewById(R.id.tv_pingjia).isShown());
        done.findViewById(R.id.tv_pingjia).performClick();
        // The review intent carries the order id and the order's goods as a Serializable extra,
        // read through the same bean type the list uses.
        Intent review = shadowOf(done).getNextStartedActivity();
        assertEquals(GoPingJiaActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("505", review.getStringExtra("ID"));
        // The extra comes back as a raw Serializable, so the cast to the goods list is unchecked.
        @SuppressWarnings("unchecked")
        List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean> goods =
                (List<OrderListBean.ResultBean.RecordsBean.ShopGoodsListBean>) review.getSerializableExtra("MallInfo");
        assertEquals("740301", goods.get(0).getSkuId());
    }
}
