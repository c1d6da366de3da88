/*
 * Robolectric tests of the order list with its status tabs and of the refund list, both run
 * against member 1's orders in the AppRun server. tab() clicks a tab and waits until the list has
 * the expected count and its first row shows the expected status. That shows the tab's load has
 * replaced the previous list. shown() asserts that a row's button is visible before returning it,
 * which ties each action to the statuses that offer it. Every step changes the shared server
 * records, so later steps depend on the earlier ones.
 */
package com.mall.mallshop.order;

import static com.mall.mallshop.order.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.order.GoPingJiaActivity;
import com.mall.mallshop.ui.activity.order.OrderActivity;
import com.mall.mallshop.ui.activity.order.OrderPayActivity;
import com.mall.mallshop.ui.activity.order.TuiKuanActivity;
import com.mall.mallshop.ui.activity.order.TuiKuanMallInfoActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: my orders by status tab with the actions of each status, and refunds. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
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

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        return app.start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private JsonObject order(String id) {
        return app.server.state.find("orders", "orderId", id);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_info);
    }

    /** Picks a status tab and waits for its orders, the first in the status given. */
    private static void tab(OrderActivity orders, int tab, int count, String first) throws Exception {
        orders.findViewById(tab).performClick();
        // A check on the count alone could pass on the old list when two tabs have the same size.
        // The first row's status tells them apart.
        AppRun.waitFor(() -> list(orders).getAdapter().getItemCount() == count && status(orders, 0).equals(first));
    }

    private static String status(Activity a, int pos) {
        return ((TextView) item(list(a), pos).findViewById(R.id.tv_order_status)).getText().toString();
    }

    private static View shown(Activity a, int pos, int id) {
        View v = item(list(a), pos).findViewById(id);
        // performClick works on hidden views as well, so visibility is asserted to prove that the
        // row's status offers this button.
        assertTrue(v.isShown());
        return v;
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_shi).performClick();
    }

    private static void refundReason(String reason) {
        // The text goes in exactly as given, blanks included, before the submit button is pressed.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_remark)).setText(reason);
        d.findViewById(R.id.tv_reset_sure).performClick();
    }

    @Test
    public void tabsListOrdersAndEachStatusOffersItsActions() throws Exception {
        OrderActivity orders = open(OrderActivity.class);
        // The all-orders tab starts with five orders. Rows 0 to 4 each show a button of their own
        // status, and row 0's action bar is hidden.
        AppRun.waitFor(() -> list(orders).getAdapter().getItemCount() == 5);
        assertEquals("已完成", status(orders, 0));
        assertFalse(item(list(orders), 0).findViewById(R.id.ll_function).isShown());
        shown(orders, 1, R.id.tv_pingjia);
        assertEquals("¥129.00", ((TextView) shown(orders, 2, R.id.tv_all_price)).getText().toString());
        shown(orders, 3, R.id.tv_tixing);
        shown(orders, 4, R.id.tv_wuliu);

        // rb_2 lists the single unpaid order, 503.
        tab(orders, R.id.rb_2, 1, "待付款");
        shown(orders, 0, R.id.tv_pay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // Pay from the list sends TYPE 2 with the order number and the price as strings, unlike
        // cart check-out, which uses TYPE 1.
        assertEquals("2", pay.getStringExtra("TYPE"));
        assertEquals("O20240303503", pay.getStringExtra("ORDER_SN"));
        assertEquals("129.00", pay.getStringExtra("PRICE"));
        shown(orders, 0, R.id.tv_cancel_order).performClick();
        confirm();
        // Cancelling the only unpaid order empties the tab, so the empty view ll_no appears.
        AppRun.waitFor(() -> orders.findViewById(R.id.ll_no).isShown());
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCELLED", order("503").get("orderStatus").getAsString());

        tab(orders, R.id.rb_1, 5, "已完成");
        // Row 2 is the one whose total showed 503's 129.00. Now cancelled, it offers delete, which
        // drops the list from 5 to 4 while the server keeps the record with a deleted field.
        shown(orders, 2, R.id.tv_del_order).performClick();
        confirm();
        AppRun.waitFor(() -> list(orders).getAdapter().getItemCount() == 4);
        assertTrue(order("503").has("deleted"));

        // rb_3 holds 502, waiting for shipment. The reminder shows a toast and sets remindDate on
        // the server.
        tab(orders, R.id.rb_3, 1, "待发货");
        shown(orders, 0, R.id.tv_tixing).performClick();
        AppRun.waitFor(() -> order("502").has("remindDate"));
        assertEquals("提醒发货成功", ShadowToast.getTextOfLatestToast());

        tab(orders, R.id.rb_4, 1, "待收货");
        shown(orders, 0, R.id.tv_sure).performClick();
        confirm();
        // Confirming receipt of 501 empties the rb_4 tab.
        AppRun.waitFor(() -> orders.findViewById(R.id.ll_no).isShown());
        assertEquals("ROG", order("501").get("orderStatus").getAsString());

        // With 501 received, rb_5 lists two orders. The first is 504, and its review intent
        // carries both of its goods.
        tab(orders, R.id.rb_5, 2, "已收货");
        shown(orders, 0, R.id.tv_pingjia).performClick();
        Intent review = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoPingJiaActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("504", review.getStringExtra("ID"));
        assertEquals(2, ((List<?>) review.getSerializableExtra("MallInfo")).size());
    }

    /**
     * The refund list starts with 502 in a refused state. Re-applying, cancelling, applying again
     * from the order list with a reason, and cancelling from the refund detail are each checked
     * against afterSaleStatus on the server.
     */
    @Test
    public void refundNeedsAReasonAndIsListedUntilCancelled() throws Exception {
        TuiKuanActivity refunds = open(TuiKuanActivity.class);
        AppRun.waitFor(() -> list(refunds).getAdapter().getItemCount() == 1);
        assertEquals("商家拒绝退款", status(refunds, 0));
        // Re-applying from the refund list needs only a confirm, no reason. The status text
        // changes and the re-apply button hides.
        shown(refunds, 0, R.id.tv_fahuo_tuiqian).performClick();
        confirm();
        AppRun.waitFor(() -> "APPLY".equals(order("502").get("afterSaleStatus").getAsString()));
        assertEquals("退款中", status(refunds, 0));
        assertFalse(item(list(refunds), 0).findViewById(R.id.tv_fahuo_tuiqian).isShown());
        shown(refunds, 0, R.id.tv_cancel_order).performClick();
        confirm();
        // Cancelling the refund clears afterSaleStatus to an empty string, and the row leaves the
        // list.
        AppRun.waitFor(() -> list(refunds).getAdapter().getItemCount() == 0);
        assertEquals("", order("502").get("afterSaleStatus").getAsString());

        OrderActivity orders = open(OrderActivity.class);
        AppRun.waitFor(() -> list(orders).getAdapter().getItemCount() == 5);
        tab(orders, R.id.rb_3, 1, "待发货");
        shown(orders, 0, R.id.tv_fahuo_tuiqian).performClick();
        // A reason of only spaces is refused like an empty one, and the server status stays empty.
        refundReason("  ");
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals("", order("502").get("afterSaleStatus").getAsString());
        refundReason("拍错了");
        AppRun.waitFor(() -> "APPLY".equals(order("502").get("afterSaleStatus").getAsString()));
        assertEquals("拍错了", order("502").get("refundReason").getAsString());

        TuiKuanActivity again = open(TuiKuanActivity.class);
        AppRun.waitFor(() -> list(again).getAdapter().getItemCount() == 1);
        item(list(again), 0).performClick();
        // The single refund row opens TuiKuanMallInfoActivity, which app.next() starts from the
        // queued intent.
        TuiKuanMallInfoActivity info = app.next();
        // The test waits for the cancel button to show as the sign that the detail has loaded.
        AppRun.waitFor(() -> info.findViewById(R.id.tv_cancel_order).isShown());
        assertEquals("待发货", ((TextView) info.findViewById(R.id.tv_order_type)).getText().toString());
        // The detail shows the order's own status, not the refund status, and offers no re-apply
        // while a refund is open.
        assertFalse(info.findViewById(R.id.tv_fahuo_tuiqian).isShown());
        info.findViewById(R.id.tv_cancel_order).performClick();
        confirm();
        AppRun.waitFor(info::isFinishing);
        assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", order("502").get("afterSaleStatus").getAsString());
        // The earlier refund screen refreshes after the detail closes and ends with zero rows.
        AppRun.waitFor(() -> list(again).getAdapter().getItemCount() == 0);
    }
}
