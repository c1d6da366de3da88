/*
 * Checks the shop page, which is started directly with a SHOP_ID extra through the app run. open()
 * waits until the shop name text is no longer empty, which marks that the shop's data has arrived.
 * show() clicks a tab button and polls until a list shows exactly the given texts in order, so
 * each call checks both the selection and the order. The first test runs as member 1 and the
 * second as member 2, both on shop 1. Server-side effects are read back from app.server.state.
 */
package com.mall.mallshop.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.shop.ShopActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 27: a shop's page with its head, follow, categories, goods lists, rankings and dynamics. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private ShopActivity open(String shopId) throws Exception {
        ShopActivity shop = app.start(new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("SHOP_ID", shopId));
        AppRun.waitFor(() -> !Tabs.text(shop.findViewById(R.id.tv_shop_name).getRootView(), R.id.tv_shop_name).isEmpty());
        return shop;
    }

    private static void show(Activity screen, int tab, int list, int id, String... rows) throws InterruptedException {
        screen.findViewById(tab).performClick();
        AppRun.waitFor(() -> Tabs.rows(screen.findViewById(list), id).equals(Arrays.asList(rows)));
    }

    @Test
    public void headFollowCategoriesGoodsAndRankings() throws Exception {
        app.login("1");
        ShopActivity shop = open("1");
        View v = shop.getWindow().getDecorView();
        assertEquals("星河自营旗舰店", Tabs.text(v, R.id.tv_shop_name));
        assertEquals("关注人数 0", Tabs.text(v, R.id.tv_fensi_count));
        // The rankings first list shops by payments, highest first; the second ranking button
        // switches to view counts.
        AppRun.waitFor(() -> Tabs.rows(shop.findViewById(R.id.rv_paihang), R.id.tv_fukuan).equals(Arrays.asList("260人付款", "88人付款", "35人付款")));
        show(shop, R.id.rb_paihang2, R.id.rv_paihang, R.id.tv_fukuan, "520人浏览", "300人浏览", "120人浏览");

        assertEquals("关注", Tabs.text(v, R.id.tv_guanzhu));
        shop.findViewById(R.id.tv_guanzhu).performClick();
        AppRun.waitFor(() -> Tabs.text(v, R.id.tv_guanzhu).equals("已关注"));
        // Following adds one follows record for shop 1 on the server, and the second click removes
        // it again.
        assertEquals(1, app.server.state.filter("follows", "shopId", "1").size());
        shop.findViewById(R.id.tv_guanzhu).performClick();
        AppRun.waitFor(() -> Tabs.text(v, R.id.tv_guanzhu).equals("关注"));
        assertEquals(0, app.server.state.filter("follows", "shopId", "1").size());

        show(shop, R.id.rb_2, R.id.rv_info, R.id.tv_name, "无线蓝牙耳机", "智能运动手环", "真丝连衣裙", "羊毛针织衫", "补水保湿面膜");
        // The third goods tab shows only two of the five goods, and the fourth lists all five in
        // another order.
        show(shop, R.id.rb_3, R.id.rv_info, R.id.tv_name, "无线蓝牙耳机", "真丝连衣裙");
        show(shop, R.id.rb_4, R.id.rv_info, R.id.tv_name, "补水保湿面膜", "智能运动手环", "无线蓝牙耳机", "真丝连衣裙", "羊毛针织衫");

        show(shop, R.id.ll_two, R.id.rv_type, R.id.tv_name, "数码", "服饰美妆");
        ((RecyclerView) shop.findViewById(R.id.rv_type)).getChildAt(0).performClick();
        // app.next() yields the category screen the click opened, titled with the category's name
        // and listing only its two goods.
        Activity cat = app.next();
        assertEquals("数码", Tabs.text(cat.getWindow().getDecorView(), R.id.tv_title));
        AppRun.waitFor(() -> Tabs.rows(cat.findViewById(R.id.rv_info), R.id.tv_name).equals(Arrays.asList("无线蓝牙耳机", "智能运动手环")));
    }

    @Test
    public void dynamicsAreLikedCommentedAndRepliedTo() throws Exception {
        app.login("2");
        ShopActivity shop = open("1");
        // Row 0 holds dynamic 3 and row 1 holds dynamic 1 on the server, as the checks below rely
        // on.
        show(shop, R.id.rb_5, R.id.rv_dongtai, R.id.tv_content, "端午粽子礼盒预售中", "新品上架：无线蓝牙耳机限时优惠！");
        RecyclerView list = shop.findViewById(R.id.rv_dongtai);
        JsonObject fresh = app.server.state.find("dynamics", "dynamicsId", "3");

        Tabs.row(list, 0).findViewById(R.id.ll_zan).performClick();
        AppRun.waitFor(() -> Tabs.text(Tabs.row(list, 0), R.id.tv_zan).equals("1"));
        // likes holds member ids: one click adds the logged-in member 2 and the next click removes
        // it.
        assertEquals("[\"2\"]", fresh.get("likes").toString());
        Tabs.row(list, 0).findViewById(R.id.ll_zan).performClick();
        AppRun.waitFor(() -> Tabs.text(Tabs.row(list, 0), R.id.tv_zan).equals("0"));
        assertEquals(0, fresh.getAsJsonArray("likes").size());

        Tabs.row(list, 0).findViewById(R.id.tv_xiaoxi).performClick();
        ((EditText) Tabs.inDialog(R.id.commont_edittext)).setText("几号发货？");
        Tabs.inDialog(R.id.tv_fabu).performClick();
        AppRun.waitFor(() -> Tabs.text(Tabs.row(list, 0), R.id.tv_xiaoxi).equals("1"));
        // Comments show as nickname, space, colon, space, content; member 2 appears as 小红.
        assertEquals(Arrays.asList("小红 : 几号发货？"), Tabs.rows(Tabs.row(list, 0).findViewById(R.id.rv_pinglun), R.id.tv_pinglun));
        assertEquals("几号发货？", fresh.getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());

        RecyclerView comments = Tabs.row(list, 1).findViewById(R.id.rv_pinglun);
        assertEquals(Arrays.asList("小明 : 音质怎么样？", "小刚 : 有优惠券吗"), Tabs.rows(comments, R.id.tv_pinglun));
        // Tapping 小刚's comment, the second one, makes the posted text a reply stored as
        // replyContent on that comment rather than a new comment.
        Tabs.row(comments, 1).performClick();
        ((EditText) Tabs.inDialog(R.id.commont_edittext)).setText("有的，领券再减10元");
        Tabs.inDialog(R.id.tv_fabu).performClick();
        JsonArray replied = app.server.state.find("dynamics", "dynamicsId", "1").getAsJsonArray("comments");
        // The server state is awaited first because posting is asynchronous; the row then shows
        // the reply in its tv_huifu text, which is made visible.
        AppRun.waitFor(() -> replied.get(1).getAsJsonObject().get("replyContent").getAsString().equals("有的，领券再减10元"));
        AppRun.waitFor(() -> Tabs.rows(Tabs.row(list, 1).findViewById(R.id.rv_pinglun), R.id.tv_huifu).get(1).endsWith("回复小刚 : 有的，领券再减10元"));
        assertEquals(View.VISIBLE, Tabs.row(Tabs.row(list, 1).findViewById(R.id.rv_pinglun), 1).findViewById(R.id.tv_huifu).getVisibility());
    }
}
