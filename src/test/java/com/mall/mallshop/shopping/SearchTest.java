package com.mall.mallshop.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.RuntimeEnvironment;

/** Job 11: the keyword goes to goods-search, matches show in rows by goods type, paged; taps open goods or shop. */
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

    private SearchGoodsActivity openFromHaoWu() throws Exception {
        HaoWuActivity haowu = app.start(new Intent(RuntimeEnvironment.getApplication(), HaoWuActivity.class));
        haowu.findViewById(R.id.iv_search).performClick();
        return app.next();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordFindsGoodsShownByTypeAndOpensGoodsOrShop() throws Exception {
        SearchGoodsActivity search = openFromHaoWu();
        RecyclerView rv = search.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(rv) == 9);
        ((EditText) search.findViewById(R.id.et_search_content)).setText(" 儿童 ");
        search.findViewById(R.id.tv_search).performClick();
        AppRun.waitFor(() -> Ui.count(rv) == 3);
        View vgold = Ui.row(rv, 0);
        assertEquals("儿童卫衣", text(vgold, R.id.tv_name));
        assertEquals("+5云金币", text(vgold, R.id.tv_other));
        assertEquals("童趣玩具店", text(vgold, R.id.tv_shop_name));

        ((EditText) search.findViewById(R.id.et_search_content)).setText("手环");
        search.findViewById(R.id.tv_search).performClick();
        AppRun.waitFor(() -> Ui.count(rv) == 1);
        View function = Ui.row(rv, 0);
        assertEquals("分享赚¥8.00", text(function, R.id.tv_other));
        assertEquals("x5", text(function, R.id.tv_gold));
        assertEquals(View.GONE, function.findViewById(R.id.ll_yuanjia).getVisibility());
        function.findViewById(R.id.ll_info).performClick();
        assertEquals("7401", Ui.opened(MallInfoActivity.class, "ID"));
        function.findViewById(R.id.tv_shop_name).performClick();
        assertEquals("1", Ui.opened(ShopActivity.class, "SHOP_ID"));

        ((EditText) search.findViewById(R.id.et_search_content)).setText("连衣裙");
        search.findViewById(R.id.tv_search).performClick();
        AppRun.waitFor(() -> "真丝连衣裙".equals(text(Ui.row(rv, 0), R.id.tv_name)));
        View normal = Ui.row(rv, 0);
        assertEquals("459.00", text(normal, R.id.tv_yuanjia));
        assertEquals(View.GONE, normal.findViewById(R.id.tv_other).getVisibility());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("无此商品");
        search.findViewById(R.id.tv_search).performClick();
        AppRun.waitFor(() -> search.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
    }

    @Test
    public void resultsArePagedSortedAndLimitedToTheShop() throws Exception {
        for (int i = 0; i < 21; i++) {
            JsonObject g = app.server.state.find("goods", "goodsId", "7404").deepCopy();
            g.addProperty("goodsId", "9" + i);
            g.addProperty("salePrice", String.valueOf(10 + i));
            app.server.state.list("goods").add(g);
        }
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class)
                .putExtra("TYPE", "1").putExtra("KEYWORD", "积木").putExtra("SHOPID", "2");
        SearchGoodsActivity search = app.start(shop);
        RecyclerView rv = search.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        assertTrue(((SmartRefreshLayout) search.findViewById(R.id.refreshLayout)).autoLoadMore());
        AppRun.waitFor(() -> Ui.count(rv) == 22);
        search.findViewById(R.id.ll_price).performClick();
        AppRun.waitFor(() -> Ui.count(rv) == 20 && "89.00".equals(text(Ui.row(rv, 0), R.id.tv_price)));
        search.findViewById(R.id.ll_price).performClick();
        AppRun.waitFor(() -> Ui.count(rv) == 20 && "10".equals(text(Ui.row(rv, 0), R.id.tv_price)));

        ((EditText) search.findViewById(R.id.et_search_content)).setText("耳机");
        search.findViewById(R.id.tv_search).performClick();
        AppRun.waitFor(() -> search.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
    }
}
