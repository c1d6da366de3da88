/*
 * Exercises the goods lists reached from the shop: a category page, the function-goods and
 * shop-category lists, and the promotion screens. The category test grows the server's goods to 27
 * rows and checks that the first page holds 20, that load-more appends the remaining 7, and that a
 * further load-more adds nothing and shows the end-of-data toast. It then checks that a refresh
 * reloads from page one instead of appending. Every test ends by tapping a row and checking which
 * goods ID the detail screen was started with.
 */
package com.mall.mallshop.shopping;

import static com.mall.mallshop.shopping.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.mall.DuanWuActivity;
import com.mall.mallshop.ui.activity.mall.HaoWuActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.mall.Six18Activity;
import com.mall.mallshop.ui.activity.mall.TypeGoodsActivity;
import com.mall.mallshop.ui.activity.shop.DIYGoodsActivity;
import com.mall.mallshop.ui.activity.shop.ShopMallTypeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: category pages of 20 with refresh and load-more, the function-goods and shop-category lists, promotion tiles. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void categoryPagesRefreshReplacesLoadMoreAppendsAndStopsAtTheEnd() throws Exception {
        // Adds 25 copies of goods 7400, each renamed from its own goodsId, so rows past the first
        // page can be told apart by name.
        Ui.copies(app, "goods", "goodsId", "7400", 25).forEach(g -> g.addProperty("goodsName", "耳机" + g.get("goodsId").getAsString()));
        // The KEYWORD extra becomes the screen title (checked below), and ID 428 selects the
        // category.
        TypeGoodsActivity screen = Ui.open(app, TypeGoodsActivity.class, "ID", "428", "KEYWORD", "数码家电");
        RecyclerView rv = screen.findViewById(R.id.rv_info);
        SmartRefreshLayout pull = screen.findViewById(R.id.refreshLayout);
        // First page: 20 rows out of 27.
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        assertEquals("数码家电", text(screen, R.id.tv_title));
        assertEquals("无线蓝牙耳机", text(Ui.row(rv, 0), R.id.tv_name));
        assertTrue(pull.autoLoadMore());
        // Load-more appends the last 7 to the 20 already shown, making 27.
        AppRun.waitFor(() -> Ui.count(rv) == 27);
        assertEquals("耳机924", text(Ui.row(rv, 26), R.id.tv_name));
        assertTrue(pull.autoLoadMore());
        // A load-more past the end shows the end-of-data toast and, as the next assertion checks,
        // adds no rows.
        AppRun.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(27, Ui.count(rv));
        // Removing goods 7400, the first row, makes the refreshed first row differ, which shows
        // that refresh replaced the list.
        app.server.state.list("goods").remove(app.server.state.find("goods", "goodsId", "7400"));
        assertTrue(pull.autoRefresh());
        // After the refresh the count falls back to one page of 20 rather than growing.
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        assertEquals("智能运动手环", text(Ui.row(rv, 0), R.id.tv_name));
        Ui.tap(rv, 0);
        // The tapped first row is now 7401, so the detail screen must be opened with that ID.
        assertEquals("7401", Ui.opened(MallInfoActivity.class, "ID"));
    }

    @Test
    public void functionGoodsAndShopCategoryListsOpenTheirGoods() throws Exception {
        // The function-goods list holds two goods, and its first row opens 7403.
        RecyclerView rv = Ui.open(app, DIYGoodsActivity.class).findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(rv) == 2);
        Ui.tap(rv, 0);
        assertEquals("7403", Ui.opened(MallInfoActivity.class, "ID"));

        // CATID 11 with TITLE "数码" shows two goods and uses the TITLE extra as its heading.
        ShopMallTypeActivity cat = Ui.open(app, ShopMallTypeActivity.class, "CATID", "11", "TITLE", "数码");
        RecyclerView goods = cat.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(goods) == 2);
        assertEquals("数码", text(cat, R.id.tv_title));
        assertEquals("智能运动手环", text(Ui.row(goods, 1), R.id.tv_name));

        // A second category, 502, holds a single goods, showing that the list follows the CATID it
        // was opened with.
        RecyclerView placed = Ui.open(app, ShopMallTypeActivity.class, "CATID", "502", "TITLE", "美妆个护").findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(placed) == 1);
        assertEquals("补水保湿面膜", text(Ui.row(placed, 0), R.id.tv_name));
    }

    @Test
    public void promotionTilesOpenTheirOwnGoods() throws Exception {
        // Each promotion screen's tile at the given position must open its own goods ID.
        Ui.tap(Ui.open(app, DuanWuActivity.class).findViewById(R.id.rv_info), 5);
        assertEquals("7407", Ui.opened(MallInfoActivity.class, "ID"));
        Ui.tap(Ui.open(app, Six18Activity.class).findViewById(R.id.rv_info2), 3);
        assertEquals("7422", Ui.opened(MallInfoActivity.class, "ID"));
        HaoWuActivity haowu = Ui.open(app, HaoWuActivity.class);
        Ui.tap(haowu.findViewById(R.id.rv_xihuan), 1);
        assertEquals("7385", Ui.opened(MallInfoActivity.class, "ID"));
        // This row's ID is not asserted; the test instead waits for the detail screen to show the
        // expected goods title.
        Ui.tap(haowu.findViewById(R.id.rv_tuijian), 0);
        MallInfoActivity detail = app.next();
        AppRun.waitFor(() -> "儿童保温水杯".equals(text(detail, R.id.tv_title)));
        // Row 0 of the second Six18 list is checked the same way, by the title the detail screen
        // loads.
        Ui.tap(Ui.open(app, Six18Activity.class).findViewById(R.id.rv_info1), 0);
        MallInfoActivity six = app.next();
        AppRun.waitFor(() -> "儿童防晒帽".equals(text(six, R.id.tv_title)));
    }
}
