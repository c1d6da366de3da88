/*
 * Tests the package screens: the category strip with paged package lists, the package detail with
 * quantity, deposit and totals, and the two order paths. Checking the support box turns the order
 * into an application, while paying first requires accepting an agreement dialog and then opens
 * the pay screen. The cloud-warehouse test creates its orders directly over HTTP, marks two as
 * waiting to enter, and checks that each tab pages on its own, that a refund changes the server
 * status, and that the stock tab hides the order list's refresh layout.
 */
package com.mall.mallshop.shopping;

import static com.mall.mallshop.shopping.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.mall.YunTaoCanActivity;
import com.mall.mallshop.ui.activity.mall.YunTaoCanInfoActivity;
import com.mall.mallshop.ui.activity.my.YunCangKuActivity;
import com.mall.mallshop.ui.activity.order.OrderPayActivity;
import com.mall.mallshop.ui.dialog.XieYiDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: package categories and pages, the package order (application, or payment after the agreement), the cloud warehouse. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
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

    private JsonArray orders() {
        // Package orders as stored by the server, in insertion order.
        return app.server.state.list("vpackageOrders");
    }

    private YunTaoCanInfoActivity info(String id) throws Exception {
        YunTaoCanInfoActivity info = Ui.open(app, YunTaoCanInfoActivity.class, "ID", id);
        // Waits for a non-empty name, so the amounts read afterwards come from the loaded package.
        AppRun.waitFor(() -> text(info, R.id.tv_name).length() > 0);
        return info;
    }

    @Test
    public void categoryStripPagesPackagesAndApplicationOrdersAtOnce() throws Exception {
        // 21 copies of package 3 put 22 packages in its category, more than one page of 20.
        Ui.copies(app, "packages", "vpackageId", "3", 21);
        YunTaoCanActivity list = Ui.open(app, YunTaoCanActivity.class);
        RecyclerView head = list.findViewById(R.id.rv_head), rv = list.findViewById(R.id.rv_info);
        // The first category shows two packages before the strip is tapped.
        AppRun.waitFor(() -> Ui.count(rv) == 2);
        assertEquals("数码套餐", text(Ui.row(head, 1), R.id.tv_title));
        Ui.tap(head, 1);
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        // The tapped category's underline becomes visible, marking it selected.
        assertEquals(View.VISIBLE, Ui.row(head, 1).findViewById(R.id.iv_title_line).getVisibility());
        assertTrue(((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore());
        // Load-more appends the 2 remaining packages to the first 20.
        AppRun.waitFor(() -> Ui.count(rv) == 22);
        assertEquals("蓝牙耳机云套餐", text(Ui.row(rv, 0), R.id.tv_name));
        Ui.tap(rv, 0);
        YunTaoCanInfoActivity info = app.next();
        AppRun.waitFor(() -> "蓝牙耳机云套餐".equals(text(info, R.id.tv_name)));
        // The deposit label shows its 30% rate; at quantity 1 the total is ¥597.00.
        assertEquals("订金(30%) : ", text(info, R.id.tv_dingjin));
        assertEquals("¥597.00", text(info, R.id.tv_all_money));
        info.findViewById(R.id.iv_jian).performClick();
        // Quantity starts at 1 and cannot go lower, so minus only shows a toast.
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.iv_add).performClick();
        // Plus makes the quantity 2, doubling the total to ¥1194.00; the V amount shows +400.00v.
        assertEquals("¥1194.00", text(info, R.id.tv_all_money));
        assertEquals("+400.00v", text(info, R.id.tv_all_v));

        ((CheckBox) info.findViewById(R.id.cb_fuchi)).setChecked(true);
        // With the support box checked, the button asks to apply instead of to pay.
        assertEquals("去申请", text(info, R.id.tv_fukuan));
        info.findViewById(R.id.tv_fukuan).performClick();
        AppRun.waitFor(info::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = orders().get(0).getAsJsonObject();
        // An application is created at once with status WAITAUDIT and the chosen quantity of 2.
        assertEquals("WAITAUDIT", order.get("status").getAsString());
        assertEquals("2", order.get("num").getAsString());

        // Another category starts again at its first page.
        Ui.tap(head, 0);
        AppRun.waitFor(() -> Ui.count(rv) == 2);
    }

    @Test
    public void paymentWaitsForTheAgreement() throws Exception {
        YunTaoCanInfoActivity info = info("1");
        // Without the support box, paying first shows the agreement dialog.
        info.findViewById(R.id.tv_fukuan).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof XieYiDialog);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_cancel).performClick();
        // Cancelling closes the dialog and creates no order.
        assertFalse(agreement.isShowing());
        assertEquals(0, orders().size());
        info.findViewById(R.id.tv_fukuan).performClick();
        // The second tap must show a new agreement dialog, not the one just cancelled.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof XieYiDialog && ShadowDialog.getLatestDialog() != agreement);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tongyi).performClick();
        AppRun.waitFor(() -> Ui.peek() != null);
        Intent pay = Ui.started();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // Agreeing creates a WAITPAY order and opens payment with price 89.70, type 3 and that
        // order's sn.
        assertEquals("89.70", pay.getStringExtra("PRICE"));
        assertEquals("3", pay.getStringExtra("TYPE"));
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(order.get("sn").getAsString(), pay.getStringExtra("ORDER_SN"));
        assertEquals("WAITPAY", order.get("status").getAsString());
    }

    private void post(String path, String form) throws Exception {
        // Posts a form straight to the server, bypassing the screens, with the Authentication
        // header the test sets itself.
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authentication", "t1");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream sends the request and throws on an error status, so a failed post fails
        // the test.
        c.getInputStream().close();
    }

    @Test
    public void warehouseTabsPageOnTheirOwnAndAPaidPackageIsRefunded() throws Exception {
        // Creates 22 warehouse orders for package 1, more than one page.
        for (int i = 0; i < 22; i++) post("v1/vclub/vpackageOrders", "vpackageId=1&num=1&isSupported=0&vpackageServiceType=VWAREHOUSE");
        // The first two stored orders become paid, waiting to enter and refundable, so they appear
        // under the third tab.
        for (int i = 0; i < 2; i++) {
            JsonObject paid = orders().get(i).getAsJsonObject();
            paid.addProperty("status", "WAITENTER");
            paid.addProperty("isRefundable", "1");
        }
        YunCangKuActivity ck = Ui.open(app, YunCangKuActivity.class);
        RecyclerView rv = ck.findViewById(R.id.rv_order), stock = ck.findViewById(R.id.rv_cangku);
        SmartRefreshLayout pull = ck.findViewById(R.id.refreshLayout_order);
        // The all-orders tab pages on its own: 20, then 22, then the end-of-data toast.
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        assertTrue(pull.autoLoadMore());
        AppRun.waitFor(() -> Ui.count(rv) == 22);
        assertTrue(pull.autoLoadMore());
        AppRun.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        ck.findViewById(R.id.rb_2).performClick();
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        // The second tab's 20 rows are still unpaid, so each shows its pay button.
        assertEquals(View.VISIBLE, Ui.row(rv, 0).findViewById(R.id.tv_fukuan).getVisibility());

        ck.findViewById(R.id.rb_3).performClick();
        AppRun.waitFor(() -> Ui.count(rv) == 2);
        // The third tab lists the two paid orders, and its first row shows the second stored
        // order's sn.
        String sn = orders().get(1).getAsJsonObject().get("sn").getAsString();
        assertEquals("订单编号：" + sn, text(Ui.row(rv, 0), R.id.tv_order_num));
        Ui.row(rv, 0).findViewById(R.id.tv_tuikuan).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        // Confirming the refund dialog makes the server mark that order REFUNDED.
        sure.findViewById(R.id.tv_dialog_shi).performClick();
        AppRun.waitFor(() -> "REFUNDED".equals(app.server.state.find("vpackageOrders", "sn", sn).get("status").getAsString()));

        ck.findViewById(R.id.rb_4).performClick();
        AppRun.waitFor(() -> Ui.count(stock) == 1);
        assertEquals("剩余商品个数:5", text(Ui.row(stock, 0), R.id.tv_shengyu_num));
        // The stock tab shows its one goods with the remaining count, and hides the order list's
        // refresh layout.
        assertEquals(View.GONE, pull.getVisibility());
    }
}
