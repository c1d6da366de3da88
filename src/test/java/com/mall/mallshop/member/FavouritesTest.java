/*
 * Toggles a goods favourite from the goods screen and a shop follow from the shop screen.
 * Meanwhile the collection screen and the follow list stay open and must refresh by themselves.
 * Each test waits for the empty views and toggles once. It then checks the rows, the server's list
 * size and the screen a row opens. Finally it toggles back and expects the lists and the server's
 * list to be empty again.
 */
package com.mall.mallshop.member;

import static com.mall.mallshop.member.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.my.CollectActivity;
import com.mall.mallshop.ui.activity.my.GuanZhuActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25: favourite goods and followed shops, listed in the collection tabs and the follow list. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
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

    /**
     * key may be null, and then no extra is put. The trailing wait uses a condition that already
     * holds, just as Ui.open does after each screen it opens.
     */
    private <T extends Activity> T start(Class<T> screen, String key, String value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) intent.putExtra(key, value);
        T a = app.start(intent);
        AppRun.waitFor(() -> true);
        return a;
    }

    /**
     * A list counts as empty when its no-data view is visible, not when its adapter has no items.
     */
    private static boolean empty(Activity list) {
        return list.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE;
    }

    @Test
    public void favouriteGoodsComeAndGo() throws Exception {
        CollectActivity collect = start(CollectActivity.class, null, null);
        // Member 1 starts with no favourite goods.
        AppRun.waitFor(() -> empty(collect));
        MallInfoActivity goods = start(MallInfoActivity.class, "ID", "7400");
        AppRun.waitFor(() -> text(goods, R.id.tv_title).equals("无线蓝牙耳机"));
        goods.findViewById(R.id.iv_collect).performClick();
        // The collection screen was started before the tap and is not restarted, so this wait only
        // passes if it reloads on its own.
        AppRun.waitFor(() -> !empty(collect));
        assertEquals(1, app.server.state.list("favourites").size());
        View row = row(collect, 0);
        assertEquals("无线蓝牙耳机", text(row, R.id.tv_name));
        // The row shows the price with two decimals and the V value as +20v.
        assertEquals("¥199.00", text(row, R.id.tv_price));
        assertEquals("+20v", text(row, R.id.tv_v));
        row.performClick();
        // Robolectric records the started intent instead of running the screen, so the goods id it
        // carries can be read off it.
        Intent opened = shadowOf(collect).getNextStartedActivity();
        assertEquals(MallInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7400", opened.getStringExtra("ID"));

        goods.findViewById(R.id.iv_collect).performClick();
        AppRun.waitFor(() -> empty(collect));
        assertEquals(0, app.server.state.list("favourites").size());
    }

    @Test
    public void followedShopsComeAndGo() throws Exception {
        GuanZhuActivity follows = start(GuanZhuActivity.class, null, null);
        CollectActivity collect = start(CollectActivity.class, null, null);
        // rb_2 switches the collection screen to its shop tab, which is checked alongside the
        // follow list.
        collect.findViewById(R.id.rb_2).performClick();
        AppRun.waitFor(() -> empty(follows) && empty(collect));
        ShopActivity shop = start(ShopActivity.class, "SHOP_ID", "1");
        // The button's label shows the shop reply has arrived and the shop is not yet followed.
        AppRun.waitFor(() -> text(shop, R.id.tv_guanzhu).equals("关注"));
        shop.findViewById(R.id.tv_guanzhu).performClick();
        AppRun.waitFor(() -> text(shop, R.id.tv_guanzhu).equals("已关注"));
        AppRun.waitFor(() -> !empty(follows) && !empty(collect));
        assertEquals("星河自营旗舰店", text(row(follows, 0), R.id.tv_shop_name));
        assertEquals("自营", text(row(follows, 0), R.id.tv_shop_type));
        assertEquals("星河自营旗舰店", text(row(collect, 0), R.id.tv_shop_name));
        // In the collection tab, shop rows hide their goods section.
        assertEquals(View.GONE, row(collect, 0).findViewById(R.id.ll_baobei).getVisibility());
        row(follows, 0).performClick();
        Intent opened = shadowOf(follows).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("SHOP_ID"));

        // Tapping the button again unfollows, and both open lists must drop the shop.
        shop.findViewById(R.id.tv_guanzhu).performClick();
        AppRun.waitFor(() -> empty(follows) && empty(collect));
        assertEquals(0, app.server.state.list("follows").size());
    }
}
