/*
 * Checks goods search. A keyword typed on SearchGoodsActivity reloads its list, rows show
 * different fields for different goods, and taps start the goods or shop screen. A list opened
 * with type, keyword and shop extras pages its results and sorts them by price. After each action
 * the tests wait on the adapter count or a row's text, not on a fixed delay. Each test has its own
 * AppRun, stopped afterwards.
 */
package com.mall.mallshop.shopping;

import static com.mall.mallshop.shopping.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.mall.HaoWuActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.mall.SearchGoodsActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the keyword goes to goods-search, matches show in rows by goods type, paged and sorted; taps open goods or shop. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Sets the keyword and taps search. Results arrive later, so callers have to wait before
     * reading rows.
     */
    private static void search(SearchGoodsActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.et_search_content)).setText(word);
        screen.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void keywordFindsGoodsShownByTypeAndOpensGoodsOrShop() throws Exception {
        Ui.open(app, HaoWuActivity.class).findViewById(R.id.iv_search).performClick();
        SearchGoodsActivity screen = app.next();
        RecyclerView rv = screen.findViewById(R.id.rv_info);
        // With no keyword the screen lists 9 goods. The padded " 儿童 " still matches 3 goods, so
        // surrounding spaces don't spoil the query.
        AppRun.waitFor(() -> Ui.count(rv) == 9);
        search(screen, " 儿童 ");
        AppRun.waitFor(() -> Ui.count(rv) == 3);
        View vgold = Ui.row(rv, 0);
        assertEquals("儿童卫衣", text(vgold, R.id.tv_name));
        assertEquals("+5云金币", text(vgold, R.id.tv_other));
        assertEquals("童趣玩具店", text(vgold, R.id.tv_shop_name));

        search(screen, "手环");
        AppRun.waitFor(() -> Ui.count(rv) == 1);
        View function = Ui.row(rv, 0);
        assertEquals("分享赚¥8.00", text(function, R.id.tv_other));
        assertEquals("x5", text(function, R.id.tv_gold));
        // This row shows the share reward and x5 with no original-price block. The 连衣裙 row further
        // down instead shows 459.00 as its original price and hides tv_other.
        assertEquals(View.GONE, function.findViewById(R.id.ll_yuanjia).getVisibility());
        function.findViewById(R.id.ll_info).performClick();
        assertEquals("7401", Ui.opened(MallInfoActivity.class, "ID"));
        function.findViewById(R.id.tv_shop_name).performClick();
        assertEquals("1", Ui.opened(ShopActivity.class, "SHOP_ID"));

        search(screen, "连衣裙");
        AppRun.waitFor(() -> "真丝连衣裙".equals(text(Ui.row(rv, 0), R.id.tv_name)));
        assertEquals("459.00", text(Ui.row(rv, 0), R.id.tv_yuanjia));
        assertEquals(View.GONE, Ui.row(rv, 0).findViewById(R.id.tv_other).getVisibility());
    }

    @Test
    public void resultsArePagedSortedAndLimitedToTheShop() throws Exception {
        // 21 copies of 7404 get goodsIds "90" to "920" and salePrice "190" to "1920". The shop's
        // 积木 results then number 22, paged as 20 and then 2.
        Ui.copies(app, "goods", "goodsId", "7404", 21).forEach(g -> g.addProperty("salePrice", "1" + g.get("goodsId").getAsString()));
        SearchGoodsActivity screen = Ui.open(app, SearchGoodsActivity.class, "TYPE", "1", "KEYWORD", "积木", "SHOPID", "2");
        RecyclerView rv = screen.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        AppRun.waitFor(() -> Ui.count(rv) == 22);
        // Tapping price reloads from page one, sorted high to low, so the top row is 1920 and the
        // last row after load-more is 89.00. This needs numeric order, because as strings "89.00"
        // would sort above "1920". A second tap reverses the order.
        screen.findViewById(R.id.ll_price).performClick();
        AppRun.waitFor(() -> Ui.count(rv) == 20 && "1920".equals(text(Ui.row(rv, 0), R.id.tv_price)));
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        AppRun.waitFor(() -> Ui.count(rv) == 22);
        assertEquals("89.00", text(Ui.row(rv, 21), R.id.tv_price));
        screen.findViewById(R.id.ll_price).performClick();
        AppRun.waitFor(() -> Ui.count(rv) == 20 && "89.00".equals(text(Ui.row(rv, 0), R.id.tv_price)));

        search(screen, "耳机");
        AppRun.waitFor(() -> screen.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
    }
}
