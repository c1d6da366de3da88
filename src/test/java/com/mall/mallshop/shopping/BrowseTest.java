package com.mall.mallshop.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.RuntimeEnvironment;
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

    private <T extends android.app.Activity> T open(Class<T> screen, String... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return app.start(i);
    }

    static String name(RecyclerView rv, int pos) {
        return ((TextView) Ui.row(rv, pos).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void categoryPagesRefreshReplacesLoadMoreAppendsAndStopsAtTheEnd() throws Exception {
        for (int i = 0; i < 25; i++) {
            JsonObject g = app.server.state.find("goods", "goodsId", "7400").deepCopy();
            g.addProperty("goodsId", "9" + i);
            g.addProperty("goodsName", "耳机" + i);
            app.server.state.list("goods").add(g);
        }
        TypeGoodsActivity screen = open(TypeGoodsActivity.class, "ID", "428", "KEYWORD", "数码家电");
        RecyclerView rv = screen.findViewById(R.id.rv_info);
        SmartRefreshLayout pull = screen.findViewById(R.id.refreshLayout);
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        assertEquals("数码家电", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("无线蓝牙耳机", name(rv, 0));
        assertTrue(pull.autoLoadMore());
        AppRun.waitFor(() -> Ui.count(rv) == 27);
        assertEquals("耳机24", name(rv, 26));
        assertTrue(pull.autoLoadMore());
        AppRun.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(27, Ui.count(rv));
        app.server.state.list("goods").remove(app.server.state.find("goods", "goodsId", "7400"));
        assertTrue(pull.autoRefresh());
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        assertEquals("智能运动手环", name(rv, 0));
        Ui.tap(rv, 0);
        assertEquals("7401", Ui.opened(MallInfoActivity.class, "ID"));

        TypeGoodsActivity empty = open(TypeGoodsActivity.class, "ID", "1", "KEYWORD", "空");
        AppRun.waitFor(() -> empty.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
    }

    @Test
    public void functionGoodsAndShopCategoryListsOpenTheirGoods() throws Exception {
        DIYGoodsActivity diy = open(DIYGoodsActivity.class);
        RecyclerView rv = diy.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(rv) == 2);
        Ui.tap(rv, 0);
        assertEquals("7403", Ui.opened(MallInfoActivity.class, "ID"));

        ShopMallTypeActivity cat = open(ShopMallTypeActivity.class, "CATID", "11", "TITLE", "数码");
        RecyclerView goods = cat.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(goods) == 2);
        assertEquals("数码", ((TextView) cat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("智能运动手环", name(goods, 1));

        ShopMallTypeActivity diyCat = open(ShopMallTypeActivity.class, "CATID", "502", "TITLE", "美妆个护");
        RecyclerView placed = diyCat.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(placed) == 1);
        assertEquals("补水保湿面膜", name(placed, 0));
    }

    @Test
    public void promotionTilesOpenTheirOwnGoods() throws Exception {
        Ui.tap(open(DuanWuActivity.class).findViewById(R.id.rv_info), 5);
        assertEquals("7407", Ui.opened(MallInfoActivity.class, "ID"));
        Ui.tap(open(Six18Activity.class).findViewById(R.id.rv_info2), 3);
        assertEquals("7422", Ui.opened(MallInfoActivity.class, "ID"));
        HaoWuActivity haowu = open(HaoWuActivity.class);
        Ui.tap(haowu.findViewById(R.id.rv_xihuan), 1);
        assertEquals("7385", Ui.opened(MallInfoActivity.class, "ID"));
        Ui.tap(haowu.findViewById(R.id.rv_tuijian), 0);
        MallInfoActivity detail = app.next();
        AppRun.waitFor(() -> "儿童保温水杯".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        Ui.tap(open(Six18Activity.class).findViewById(R.id.rv_info1), 0);
        MallInfoActivity six = app.next();
        AppRun.waitFor(() -> "儿童防晒帽".equals(((TextView) six.findViewById(R.id.tv_title)).getText().toString()));
    }
}
