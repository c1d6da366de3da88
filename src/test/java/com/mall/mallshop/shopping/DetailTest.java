/*
 * Covers the goods detail screen: its loaded fields, favourite toggling, share dialog, shop link
 * and full review list, plus the spec dialog that has to be completed before adding to cart or
 * buying. open() waits for a non-empty price, the sign that the details have arrived. choose()
 * works on whatever spec dialog was shown last, and inCart() reads the server's cart quantity per
 * SKU. The cart badge on the home screen is watched as items are added, and a logged-out user is
 * sent to login first and can then pick a spec and add to the cart.
 */
package com.mall.mallshop.shopping;

import static com.mall.mallshop.shopping.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.mall.AllPingJiaActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.order.OrderMallActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: goods detail with favourite, share, reviews, the spec choice before cart or buy, and the cart badge. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private MallInfoActivity open(String id) throws Exception {
        MallInfoActivity detail = Ui.open(app, MallInfoActivity.class, "ID", id);
        // A non-empty price text marks the goods response as applied; checking fields earlier
        // could read defaults.
        AppRun.waitFor(() -> text(detail, R.id.tv_price).length() > 0);
        return detail;
    }

    private int inCart(String skuId) {
        JsonObject row = app.server.state.find("cart", "skuId", skuId);
        // A missing cart row counts as quantity 0, so callers can wait for a row to appear.
        return row == null ? 0 : row.get("num").getAsInt();
    }

    /** Taps the tag of each spec row of the open spec dialog, then its confirm button. */
    private static Dialog choose(int... tags) {
        // Always the most recently shown dialog, so callers must have just opened the spec dialog.
        Dialog spec = ShadowDialog.getLatestDialog();
        for (int i = 0; i < tags.length; i++) {
            ((ViewGroup) Ui.row(spec.findViewById(R.id.rv_guige), i).findViewById(R.id.id_flowlayout)).getChildAt(tags[i]).performClick();
        }
        // Confirm is tapped even when no tags were given, which tests the empty-selection path.
        spec.findViewById(R.id.tv_guige_sure).performClick();
        return spec;
    }

    @Test
    public void detailShowsGoodsAndKeepsFavouriteShareReviewsAndShop() throws Exception {
        app.login("1");
        // Adds 24 comment copies without images. Copies whose content is longer than two
        // characters get five stars and the rest get two; together with the original this gives
        // the 25 comments and 60% good rate asserted below.
        Ui.copies(app, "comments", "commentContent", "音质很好，续航给力。", 24).forEach(c -> {
            c.addProperty("star", c.get("commentContent").getAsString().length() > 2 ? "5" : "2");
            c.remove("shareGoodsImgs");
        });
        MallInfoActivity detail = open("7400");
        assertEquals("无线蓝牙耳机", text(detail, R.id.tv_title));
        assertEquals("199.00", text(detail, R.id.tv_price));
        assertEquals("评价(25条)", text(detail, R.id.tv_pingjia_count));
        assertEquals("60%", text(detail, R.id.tv_haopinglv));
        assertEquals("星河自营旗舰店", text(detail, R.id.tv_shop_name));

        // The first tap creates a favourites row for 7400 and the second tap deletes it, so the
        // icon toggles on the server.
        detail.findViewById(R.id.iv_collect).performClick();
        AppRun.waitFor(() -> app.server.state.find("favourites", "goodsId", "7400") != null);
        detail.findViewById(R.id.iv_collect).performClick();
        AppRun.waitFor(() -> app.server.state.find("favourites", "goodsId", "7400") == null);

        detail.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Picking a share target must close the share dialog.
        share.findViewById(R.id.ll_weixin).performClick();
        assertFalse(share.isShowing());

        detail.findViewById(R.id.tv_jindian).performClick();
        // The enter-shop link carries the goods' shop ID, 1.
        assertEquals("1", Ui.opened(ShopActivity.class, "SHOP_ID"));

        detail.findViewById(R.id.tv_all_pingjia).performClick();
        AllPingJiaActivity reviews = app.next();
        assertEquals("60%", text(reviews, R.id.tv_haopinglv));
        RecyclerView rv = reviews.findViewById(R.id.rv_info);
        // The full review list shows 20 of the 25 comments first, and load-more brings in the
        // remaining 5.
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        assertEquals("923", text(Ui.row(rv, 0), R.id.tv_pingjia));
        assertTrue(((SmartRefreshLayout) reviews.findViewById(R.id.refreshLayout)).autoLoadMore());
        AppRun.waitFor(() -> Ui.count(rv) == 25);
    }

    @Test
    public void cartBuyAndSpecTappedBeforeTheDetailsArriveOpenNothing() throws Exception {
        app.login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallInfoActivity.class).putExtra("ID", "7400");
        // The screen is built and tapped while the test holds the server object's monitor, which
        // the test relies on to keep the detail response from arriving before the taps.
        synchronized (app.server) {
            MallInfoActivity detail = Robolectric.buildActivity(MallInfoActivity.class, intent).setup().get();
            // Cart, buy and spec-choice are all tapped before any details exist.
            for (int id : new int[]{R.id.tv_add_gouwu, R.id.tv_buy, R.id.ll_choose}) detail.findViewById(id).performClick();
            // None of the three taps may start an activity.
            assertNull(Ui.peek());
        }
    }

    @Test
    public void specMustBeChosenBeforeCartAndBuyAndTheBadgeFollows() throws Exception {
        app.login("1");
        MainActivity main = Ui.home(app);
        // The second home block's image opens the dress detail, and the test waits for its title
        // before using the buttons.
        Ui.row(main.findViewById(R.id.rv_info), 1).findViewById(R.id.iv_pic).performClick();
        MallInfoActivity detail = app.next();
        AppRun.waitFor(() -> "真丝连衣裙".equals(text(detail, R.id.tv_title)));

        detail.findViewById(R.id.tv_add_gouwu).performClick();
        // Confirming with no spec chosen must not add to the cart.
        Dialog spec = choose();
        // Choosing only the first spec row is still incomplete; after 300 ms the cart is empty and
        // the dialog is still open.
        choose(1);
        AppRun.pass(Duration.ofMillis(300));
        assertEquals(0, app.server.state.list("cart").size());
        assertTrue(spec.isShowing());
        // With both rows chosen, the price becomes that SKU's ¥369.00 and the add goes to SKU
        // 740203.
        choose(1, 0);
        assertEquals("¥369.00", text(spec, R.id.tv_guige_price));
        AppRun.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, inCart("740203"));
        assertFalse(spec.isShowing());
        // The badge lives on the home screen and updates from the server after the add.
        AppRun.waitFor(() -> "1".equals(text(main, R.id.tv_shop_count)));

        // Buy reuses the same dialog and keeps the spec chosen before; iv_add raises the quantity
        // to 2, which appears as the NUM extra.
        detail.findViewById(R.id.tv_buy).performClick();
        spec.findViewById(R.id.iv_add).performClick();
        spec.findViewById(R.id.tv_guige_sure).performClick();
        Intent order = Ui.started();
        assertEquals(OrderMallActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("740203", order.getStringExtra("SKUID"));
        assertEquals("2", order.getStringExtra("NUM"));
        detail.findViewById(R.id.ll_choose).performClick();
        // Adding from the spec row with the quantity still at 2 takes the cart from 1 to 3 pieces
        // of 740203.
        spec.findViewById(R.id.tv_dialog_add_gouwu).performClick();
        AppRun.waitFor(() -> inCart("740203") == 3);
        assertEquals("蓝色 , M , 2件", text(detail, R.id.tv_yixuan));

        // Goods 7401 has no spec to choose, so adding and buying go straight through without the
        // dialog.
        MallInfoActivity plain = open("7401");
        plain.findViewById(R.id.tv_add_gouwu).performClick();
        AppRun.waitFor(() -> inCart("740101") == 1);
        // The badge reads 2 while the cart quantities total 4 (3 + 1), so it does not follow the
        // total of quantities.
        AppRun.waitFor(() -> "2".equals(text(main, R.id.tv_shop_count)));
        plain.findViewById(R.id.tv_buy).performClick();
        assertEquals("740101", Ui.opened(OrderMallActivity.class, "SKUID"));
    }

    @Test
    public void loggedOutUserLogsInAndThenChoosesTheSpec() throws Exception {
        MallInfoActivity detail = open("7402");
        // Favouriting while logged out opens login instead.
        detail.findViewById(R.id.iv_collect).performClick();
        Ui.opened(LoginActivity.class, null);
        detail.findViewById(R.id.tv_add_gouwu).performClick();
        // The add-to-cart tap also opens login; app.next() takes that second login screen and
        // fills it in.
        LoginActivity login = app.next();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_choose)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(login::isFinishing);
        // Gives the detail screen time to see the login before the add-to-cart tap is repeated.
        AppRun.pass(Duration.ofMillis(300));
        detail.findViewById(R.id.tv_add_gouwu).performClick();
        choose(0, 1);
        AppRun.waitFor(() -> inCart("740202") == 1);
        // The detail screen itself shows a single review in its preview list.
        assertEquals(1, Ui.count(detail.findViewById(R.id.rv_pingjia)));
    }
}
