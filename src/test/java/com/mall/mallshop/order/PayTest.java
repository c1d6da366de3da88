/*
 * Robolectric tests of check-out and payment. They build an order from cart rows or a direct buy,
 * pick an address, place the order, then pay it with each of the pay options. login() logs a
 * member in and copies two fields of the member's server record into preferences. Server state is
 * set up by adding rows to the AppRun server lists. Results are read back from the same
 * JsonObjects, which the server changes in place. The WeChat reply goes through the SDK's
 * MMessageActV2.send, so WXPayEntryActivity receives it as an incoming answer.
 */
package com.mall.mallshop.order;

import static com.mall.mallshop.order.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.my.AddressManagerActivity;
import com.mall.mallshop.ui.activity.my.account.SetPayPwdActivity;
import com.mall.mallshop.ui.activity.order.OrderMallActivity;
import com.mall.mallshop.ui.activity.order.OrderPayActivity;
import com.mall.mallshop.ui.activity.order.PaySuccessActivity;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: checking out, choosing the address, creating the order and paying it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AppRun app;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs the member in, with what the login leaves about its phone and pay password. */
    private JsonObject login(String id) {
        app.login(id);
        JsonObject m = app.server.state.find("members", "memberId", id);
        // An empty payPassword is stored as NO, anything else as YES.
        PreferencesUtils.putString(ctx, SpParam.IS_SET_PAY, m.get("payPassword").getAsString().isEmpty() ? "NO" : "YES");
        PreferencesUtils.putString(ctx, SpParam.USER_PHONE, m.get("mobile").getAsString());
        return m;
    }

    private void address(String id, String member, String name, int def) {
        JsonObject a = new JsonObject();
        a.addProperty("addr_id", id);
        a.addProperty("memberId", member);
        a.addProperty("name", name);
        a.addProperty("mobile", "13900000000");
        a.addProperty("addr", name + "家");
        // def_addr 1 marks the default address, which check-out shows first. In the first test
        // that is address 21.
        a.addProperty("def_addr", def);
        a.addProperty("areaId", "440106");
        app.server.state.list("addresses").add(a);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T open(Class<T> cls, String... extras) throws Exception {
        Intent intent = new Intent(ctx, cls);
        // Extras come in key and value pairs. An odd count would throw
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return app.start(intent);
    }

    private JsonObject order(String sn) {
        // Looks orders up by orderSN. A newly placed order is instead found by the TRADE_SN extra.
        return app.server.state.find("orders", "orderSN", sn);
    }

    /** Picks a way on the pay screen and presses pay. */
    private void pay(OrderPayActivity pay, int way) {
        // way is the id of a pay option's radio button, which is selected before btn_pay is
        // pressed.
        pay.findViewById(way).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
    }

    /**
     * Member 2 checks out two units of 740401 from the cart, which puts the unit price at 178.00 /
     * 2 = 89.00.
     */
    @Test
    public void cartOrderWithChosenAddressPaidFromBalance() throws Exception {
        JsonObject me = login("2");
        address("21", "2", "小红", 1);
        address("22", "2", "小王", 0);
        JsonObject row = new JsonObject();
        row.addProperty("memberId", "2");
        row.addProperty("skuId", "740401");
        row.addProperty("goodsId", "7404");
        row.addProperty("shopId", "2");
        row.addProperty("num", 2);
        row.addProperty("checked", 1);
        app.server.state.list("cart").add(row);

        OrderMallActivity checkout = open(OrderMallActivity.class, "TYPE", "1");
        // Both the total and the default address arrive asynchronously, so both are waited for
        // together.
        AppRun.waitFor(() -> text(checkout, R.id.tv_all_money).equals("178.00") && text(checkout, R.id.tv_name).equals("小红"));
        assertEquals("积木拼装玩具", ((TextView) item(item(checkout.findViewById(R.id.rv_info), 0)
                .findViewById(R.id.rv_mall), 0).findViewById(R.id.tv_goods_name)).getText().toString());

        checkout.findViewById(R.id.ll_choose_address).performClick();
        // Choosing an address starts the address book for a result with FUNCTION 1. The test
        // starts that intent itself and passes the result back with receiveResult, because
        // Robolectric does not deliver results by itself.
        Intent ask = shadowOf(checkout).getNextStartedActivityForResult().intent;
        assertEquals("1", ask.getStringExtra("FUNCTION"));
        AddressManagerActivity book = app.start(ask);
        RecyclerView list = book.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping row 1 picks the non-default address and finishes the book at once.
        item(list, 1).performClick();
        assertTrue(book.isFinishing());
        shadowOf(checkout).receiveResult(ask, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        AppRun.waitFor(() -> text(checkout, R.id.tv_name).equals("小王"));

        ((EditText) checkout.findViewById(R.id.et_remark)).setText("周末送");
        // Placing the order empties the server cart, finishes check-out and starts the pay screen.
        // The new order is found on the server by that screen's TRADE_SN extra.
        checkout.findViewById(R.id.tv_xiadan).performClick();
        AppRun.waitFor(checkout::isFinishing);
        assertEquals(0, app.server.state.list("cart").size());
        OrderPayActivity pay = app.next();
        Bundle paid = pay.getIntent().getExtras();
        JsonObject made = app.server.state.find("orders", "tradeSN", paid.getString("TRADE_SN"));
        assertEquals("小王", made.getAsJsonObject("consigneeInfo").get("consigneeName").getAsString());
        assertEquals("周末送", made.get("remark").getAsString());
        assertEquals("178.00", text(pay, R.id.tv_money));

        // rb_3 opens a password dialog, and the test only sets its text, so filling it submits. A
        // wrong password leaves the order at CONFIRM.
        pay(pay, R.id.rb_3);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_dialog_withdraw_pwd)).setText("654321");
        AppRun.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CONFIRM", made.get("orderStatus").getAsString());

        pay(pay, R.id.rb_3);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_dialog_withdraw_pwd)).setText("123456");
        // The right password finishes the pay screen, sets PAID_OFF, leaves a balance of 22.00,
        // and passes the trade number on as ID.
        AppRun.waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("PAID_OFF", made.get("orderStatus").getAsString());
        assertEquals("22.00", me.get("balance").getAsString());
        PaySuccessActivity done = app.next();
        assertEquals(paid.getString("TRADE_SN"), done.getIntent().getStringExtra("ID"));
    }

    @Test
    public void noAddressNoPayPasswordAndUnpaidBillingStandIns() throws Exception {
        login("2");
        int orders = app.server.state.list("orders").size();
        // TYPE 2 is a direct buy of SKUID and NUM: 3 × 129.00 = 387.00.
        OrderMallActivity buy = open(OrderMallActivity.class, "TYPE", "2", "SKUID", "740101", "NUM", "3");
        AppRun.waitFor(() -> text(buy, R.id.tv_all_money).equals("387.00"));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.ll_no_address).getVisibility());
        // Without an address the order is refused with a toast, and the server order count is
        // unchanged.
        buy.findViewById(R.id.tv_xiadan).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, app.server.state.list("orders").size());

        // Logging in as member 1 rewrites the preferences as well. Member 1's record leads to the
        // toast that asks for a pay password first.
        login("1");
        JsonObject unpaid = order("O20240303503");
        OrderPayActivity pay = open(OrderPayActivity.class, "TYPE", "2", "PRICE", "129.00", "YUNJINBI", "0", "ORDER_SN", "O20240303503");
        pay(pay, R.id.rb_3);
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPwdActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        pay(pay, R.id.rb_2);
        AppRun.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // rb_1 reports that WeChat is not installed. The reply below is still sent, so that
        // WXPayEntryActivity's handling runs.
        pay(pay, R.id.rb_1);
        AppRun.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        PayResp cancelled = new PayResp();
        // errCode -2 is the reply this test names cancelled.
        cancelled.errCode = -2;
        // The Args address this app's WXPayEntryActivity, and toBundle writes the response fields
        // the way the SDK reads them back.
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = ctx.getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        cancelled.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token"); // as the WeChat app marks its answers
        // Toasts are reset so that the check below sees only what the entry activity shows.
        ShadowToast.reset();
        MMessageActV2.send(ctx, answer);
        WXPayEntryActivity wx = app.next();
        // The entry activity handles the reply, finishes at once and shows the failure toast.
        assertTrue(wx.isFinishing());
        assertTrue(ShadowToast.showedToast("支付失败"));
        // Nothing was paid: the order stays CONFIRM, member 1's balance reads 100.00, and the pay
        // screen stays open for another try.
        assertEquals("CONFIRM", unpaid.get("orderStatus").getAsString());
        assertEquals("100.00", app.server.state.find("members", "memberId", "1").get("balance").getAsString());
        assertTrue(!pay.isFinishing());
    }
}
