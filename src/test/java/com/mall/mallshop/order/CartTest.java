/*
 * Robolectric tests of the cart tab in the main screen, run against the server state that AppRun
 * holds. setUp writes three cart rows for member 1 straight into the server's cart list, then
 * starts MainActivity and taps the fourth tab. It keeps the ShopFragment's root view and waits
 * until the shop list shows two groups. Each test then clicks check boxes, quantity buttons,
 * delete and check-out, and checks both the total on screen and the server rows. A click must
 * therefore reach the server and the list must refresh before each waiting assertion can pass.
 */
package com.mall.mallshop.order;

import static com.mall.mallshop.order.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.order.OrderMallActivity;
import com.mall.mallshop.ui.fragment.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the cart tab lists the stand-in's cart by shop; checks, quantities, delete and check-out. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private AppRun app;
    private MainActivity main;
    /**
     * Root view of the cart fragment, found in setUp. Every lookup below goes through it, so it
     * stays null, and every helper fails, if no ShopFragment is attached.
     */
    private View cart;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // The seeded rows carry the same memberId as the logged-in member.
        app.login("1");
        // SKUs 740001 and 740101 belong to shop 1 and 740501 to shop 2, so the list groups them
        // into two shops. The totals below fix the unit prices at 199.00, 129.00 and 69.00: 199 +
        // 2 × 129 + 69 = 526.00.
        put("740001", "7400", "1", 1);
        put("740101", "7401", "1", 2);
        put("740501", "7405", "2", 1);
        // The rows are added before the activity starts, so the first cart load already contains
        // them.
        main = app.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.ll_four).performClick();
        // The fragment list is read only after AppRun.idle() returns, once the tab click has been
        // handled.
        AppRun.idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) cart = f.getView();
        }
        // A count of two shop groups shows that the cart load has finished, not just that the
        // adapter exists.
        AppRun.waitFor(() -> shops().getAdapter().getItemCount() == 2);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the start's permission request
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** What the goods page leaves in the cart: one row per SKU, checked. */
    private void put(String sku, String goods, String shop, int num) {
        // The row goes into the live server list without any request. Checked 1 makes every row
        // start selected, which the starting total of 526.00 relies on.
        JsonObject row = new JsonObject();
        row.addProperty("memberId", "1");
        row.addProperty("skuId", sku);
        row.addProperty("goodsId", goods);
        row.addProperty("shopId", shop);
        row.addProperty("num", num);
        row.addProperty("checked", 1);
        app.server.state.list("cart").add(row);
    }

    private JsonObject row(String sku) {
        // Linear search by skuId. It returns the stored object itself, so later reads see server
        // updates, and it returns null once the SKU has been deleted.
        for (JsonElement e : app.server.state.list("cart")) {
            if (e.getAsJsonObject().get("skuId").getAsString().equals(sku)) return e.getAsJsonObject();
        }
        return null;
    }

    private RecyclerView shops() {
        return cart.findViewById(R.id.rv_info);
    }

    private View goods(int shop, int pos) {
        // Reaches the goods row in two steps: first the shop row at index shop in rv_info, then
        // the row at pos in that shop's own rv_mall list.
        return item(item(shops(), shop).findViewById(R.id.rv_mall), pos);
    }

    /** The bottom bar: check all, total, coins and check-out. */
    private View bar() {
        // The bar is reached as the parent of the check-all box because the bar itself is not
        // looked up by id.
        return (View) cart.findViewById(R.id.cb_all).getParent();
    }

    private String total() {
        return ((TextView) bar().findViewById(R.id.tv_price)).getText().toString();
    }

    /**
     * The order of steps matters. Unchecking 740101 first makes it the only row the later delete
     * leaves, and the add step sets the total that delete starts from.
     */
    @Test
    public void checkQuantityDeleteAndCheckOut() throws Exception {
        assertEquals("¥526.00", total());
        assertEquals("5", ((TextView) bar().findViewById(R.id.tv_yjb)).getText().toString());
        assertEquals("童趣玩具店", ((TextView) item(shops(), 1).findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("2", ((TextView) goods(0, 1).findViewById(R.id.tv_shop_count)).getText().toString());

        // Unchecking the second goods of shop 0 (two units of 740101) gives 526.00 − 2 × 129.00 =
        // 268.00. It also writes checked 0 to that server row.
        goods(0, 1).findViewById(R.id.cb_mall).performClick();
        AppRun.waitFor(() -> total().equals("¥268.00"));
        assertEquals(0, row("740101").get("checked").getAsInt());

        // One more 740001 at 199.00 raises 268.00 to 467.00 and sets the server num to 2.
        goods(0, 0).findViewById(R.id.iv_add).performClick();
        AppRun.waitFor(() -> total().equals("¥467.00"));
        assertEquals(2, row("740001").get("num").getAsInt());
        assertEquals("2", ((TextView) goods(0, 0).findViewById(R.id.tv_shop_count)).getText().toString());

        // After the confirm dialog, delete removes the checked rows 740001 and 740501. The
        // remaining 740101 row is unchecked, so one shop group is left and the total is 0.00.
        cart.findViewById(R.id.tv_head_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_shi).performClick();
        AppRun.waitFor(() -> app.server.state.list("cart").size() == 1 && shops().getAdapter().getItemCount() == 1);
        assertEquals("740101", app.server.state.list("cart").get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals("¥0.00", total());

        // With nothing checked, check-out shows a toast and starts no activity.
        cart.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择要下单的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((CheckBox) cart.findViewById(R.id.cb_all)).performClick();
        // Check-all selects the one remaining row: 2 × 129.00 = 258.00.
        AppRun.waitFor(() -> total().equals("¥258.00"));
        cart.findViewById(R.id.tv_buy).performClick();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderMallActivity.class.getName(), order.getComponent().getClassName());
        // Cart check-out opens the order screen with TYPE 1, the same extra PayTest uses to open a
        // check-out from cart rows.
        assertEquals("1", order.getStringExtra("TYPE"));
    }

    /**
     * The shop box follows its goods in both directions. One unchecked item clears it, checking
     * the shop checks all its goods, and unchecking a shop unchecks its goods on screen and on the
     * server.
     */
    @Test
    public void shopFlagFollowsItsGoodsCheckOutTakesCheckedGoodsAndQuantityStaysAboveZero() throws Exception {
        CheckBox shop = item(shops(), 0).findViewById(R.id.cb_shop);
        assertTrue(shop.isChecked());
        goods(0, 0).findViewById(R.id.cb_mall).performClick();
        // Unchecking 740001 gives 526.00 − 199.00 = 327.00.
        AppRun.waitFor(() -> total().equals("¥327.00"));
        // The shop box is looked up again instead of reusing the variable shop, since the list may
        // bind a new view after it refreshes.
        assertFalse(((CheckBox) item(shops(), 0).findViewById(R.id.cb_shop)).isChecked());

        item(shops(), 0).findViewById(R.id.cb_shop).performClick();
        // Checking shop 0 checks 740001 again, bringing the total back to 526.00.
        AppRun.waitFor(() -> total().equals("¥526.00"));
        assertTrue(((CheckBox) goods(0, 0).findViewById(R.id.cb_mall)).isChecked());
        assertEquals(1, row("740001").get("checked").getAsInt());

        item(shops(), 1).findViewById(R.id.cb_shop).performClick();
        // Unchecking shop 1 drops its single 740501 row: 526.00 − 69.00 = 457.00.
        AppRun.waitFor(() -> total().equals("¥457.00"));
        assertEquals(0, row("740501").get("checked").getAsInt());
        assertFalse(((CheckBox) goods(1, 0).findViewById(R.id.cb_mall)).isChecked());

        // Check-out takes checked goods of a shop that is not itself checked.
        goods(0, 0).findViewById(R.id.cb_mall).performClick();
        // Unchecking 740001 leaves only 740101 checked: 457.00 − 199.00 = 258.00. Shop 0's own box
        // is now off while one of its goods is still checked.
        AppRun.waitFor(() -> total().equals("¥258.00"));
        cart.findViewById(R.id.tv_buy).performClick();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderMallActivity.class.getName(), order.getComponent().getClassName());

        // 740501 is at quantity 1. The minus button refuses, shows a toast and leaves the server
        // num at 1.
        goods(1, 0).findViewById(R.id.iv_jian).performClick();
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row("740501").get("num").getAsInt());
    }
}
