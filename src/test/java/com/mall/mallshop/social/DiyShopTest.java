/*
 * Covers member 1's DIY shop. Categories are added, renamed and deleted on ShopTypeActivity; goods
 * are put on and pulled off from AddMallActivity and from a category's goods screen; and the shop
 * page lists categories and their goods. Each step waits for the list rows to reach an expected
 * text sequence, then checks the server's shopCategories or diyGoods records. Every test starts
 * from a new AppRun, so goods placed in one test are absent in the next.
 */
package com.mall.mallshop.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.my.AddMallActivity;
import com.mall.mallshop.ui.activity.my.ShopTypeActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 28: the member's DIY shop: its categories, goods put on and pulled off. */
@RunWith(RobolectricTestRunner.class)
public class DiyShopTest {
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

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        return app.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static void waitRows(RecyclerView list, int id, String... rows) throws InterruptedException {
        AppRun.waitFor(() -> Tabs.rows(list, id).equals(Arrays.asList(rows)));
    }

    /**
     * Returns the diyGoods record for the goods, or null once it has been pulled off, which the
     * assertNull checks rely on.
     */
    private JsonObject placed(String goodsId) {
        return app.server.state.find("diyGoods", "goodsId", goodsId);
    }

    @Test
    public void categoriesAreAddedRenamedAndDeleted() throws Exception {
        ShopTypeActivity types = open(ShopTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.rv_info);
        waitRows(list, R.id.tv_name, "美妆个护", "精选数码");
        assertEquals("商品数量：1", Tabs.text(Tabs.row(list, 0), R.id.tv_num));

        // A name of only spaces is rejected with a toast checked without waiting. A duplicate name
        // needs the server's answer, hence the wait.
        types.findViewById(R.id.tv_head_title_right).performClick();
        ((EditText) Tabs.inDialog(R.id.et_encoding)).setText("  ");
        Tabs.inDialog(R.id.tv_dialog_sure).performClick();
        assertEquals("类名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) Tabs.inDialog(R.id.et_encoding)).setText("美妆个护");
        Tabs.inDialog(R.id.tv_dialog_sure).performClick();
        AppRun.waitFor(() -> "该分类已存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) Tabs.inDialog(R.id.et_encoding)).setText("家居日用");
        Tabs.inDialog(R.id.tv_dialog_sure).performClick();
        // The new category is listed first, and the server then holds three categories.
        waitRows(list, R.id.tv_name, "家居日用", "美妆个护", "精选数码");
        assertEquals(3, app.server.state.list("shopCategories").size());

        // The rename dialog starts filled with the current name.
        Tabs.row(list, 0).findViewById(R.id.tv_reset_name).performClick();
        EditText name = (EditText) Tabs.inDialog(R.id.et_reset_name);
        assertEquals("家居日用", name.getText().toString());
        name.setText("厨房用品");
        Tabs.inDialog(R.id.tv_reset_sure).performClick();
        waitRows(list, R.id.tv_name, "厨房用品", "美妆个护", "精选数码");
        assertEquals("厨房用品", app.server.state.find("shopCategories", "catName", "厨房用品").get("catName").getAsString());

        // Long-pressing 美妆个护, which holds one goods, leaves no dialog showing. The empty 厨房用品 does
        // get one, and confirming it removes the category from both the list and the server.
        Tabs.row(list, 1).performLongClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Tabs.row(list, 0).performLongClick();
        Tabs.tap("确定");
        waitRows(list, R.id.tv_name, "美妆个护", "精选数码");
        assertNull(app.server.state.find("shopCategories", "catName", "厨房用品"));
        assertEquals(2, app.server.state.list("shopCategories").size());
    }

    @Test
    public void goodsArePutOnAndPulledOff() throws Exception {
        AddMallActivity add = open(AddMallActivity.class);
        RecyclerView goods = add.findViewById(R.id.rv_info);
        // tv_xiajia on a row means the goods is already placed, and tv_shangjia means it is not.
        // Each action below swaps which one is visible.
        waitRows(goods, R.id.tv_name, "无线蓝牙耳机", "智能运动手环");
        assertEquals(View.VISIBLE, Tabs.row(goods, 0).findViewById(R.id.tv_xiajia).getVisibility());
        assertEquals(View.VISIBLE, Tabs.row(goods, 1).findViewById(R.id.tv_shangjia).getVisibility());

        // Putting 7401 on asks for a category, and choosing 精选数码 stores it with shopCatId 501.
        Tabs.row(goods, 1).findViewById(R.id.tv_shangjia).performClick();
        Tabs.tap("精选数码");
        Tabs.tap("确定");
        AppRun.waitFor(() -> "商品已上架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("501", placed("7401").get("shopCatId").getAsString());
        assertEquals(View.VISIBLE, Tabs.row(goods, 1).findViewById(R.id.tv_xiajia).getVisibility());
        Tabs.row(goods, 0).findViewById(R.id.tv_xiajia).performClick();
        AppRun.waitFor(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(placed("7400"));
        assertEquals(View.VISIBLE, Tabs.row(goods, 0).findViewById(R.id.tv_shangjia).getVisibility());

        // The second header tab reloads the goods list with another set of goods.
        Tabs.row(add.findViewById(R.id.rv_head), 1).performClick();
        waitRows(goods, R.id.tv_name, "真丝连衣裙", "羊毛针织衫");

        ShopTypeActivity types = open(ShopTypeActivity.class);
        RecyclerView cats = types.findViewById(R.id.rv_info);
        // Both categories now count one goods. Opening 精选数码 shows 7401; pulling it off there
        // empties that list, deletes the record and drops the count on the category screen to 0.
        waitRows(cats, R.id.tv_num, "商品数量：1", "商品数量：1");
        Tabs.row(cats, 1).performClick();
        Activity inCat = app.next();
        assertEquals("精选数码", Tabs.text(inCat.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView placedGoods = inCat.findViewById(R.id.rv_info);
        waitRows(placedGoods, R.id.tv_name, "智能运动手环");
        Tabs.row(placedGoods, 0).findViewById(R.id.tv_xiajia).performClick();
        AppRun.waitFor(() -> Tabs.rows(placedGoods, R.id.tv_name).isEmpty());
        assertNull(placed("7401"));
        waitRows(cats, R.id.tv_num, "商品数量：1", "商品数量：0");
    }

    @Test
    public void diyShopPageListsWhatWasPutOn() throws Exception {
        // Shop 101 is the member's DIY shop. Its category tab lists 精选数码 before 美妆个护, the reverse
        // of the ShopTypeActivity order, and the second category opens a screen listing 补水保湿面膜.
        ShopActivity shop = app.start(new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("SHOP_ID", "101"));
        AppRun.waitFor(() -> Tabs.text(shop.getWindow().getDecorView(), R.id.tv_shop_name).equals("小明的DIY云店"));
        shop.findViewById(R.id.ll_two).performClick();
        RecyclerView cats = shop.findViewById(R.id.rv_type);
        waitRows(cats, R.id.tv_name, "精选数码", "美妆个护");
        Tabs.row(cats, 1).performClick();
        Activity inCat = app.next();
        waitRows(inCat.findViewById(R.id.rv_info), R.id.tv_name, "补水保湿面膜");
    }
}
