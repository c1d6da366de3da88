/*
 * Checks the me tab of the main screen for several members of the app run's server. me() logs the
 * member in and opens the fifth tab. It waits until the shown name equals the member's nickname in
 * the server state, then empties the record of started activities. After that, opened() and
 * getNextStartedActivity see only launches from the test's own clicks. Entries that should refuse
 * are checked through toastAfter, which clicks, runs pending main-thread work and reads the latest
 * toast.
 */
package com.mall.mallshop.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.fragment.PersonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the me page shows the member, opens its entries, keeps its gates and opens a DIY shop with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private View me(String memberId) throws Exception {
        app.login(memberId);
        View me = Tabs.open(Tabs.main(app), R.id.ll_five, PersonFragment.class);
        AppRun.waitFor(() -> Tabs.text(me, R.id.tv_name).equals(member(memberId).get("nickname").getAsString()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return me;
    }

    private JsonObject member(String id) {
        return app.server.state.find("members", "memberId", id);
    }

    private static String opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The greedy pattern drops everything up to the last dot, so ".ui.activity.OrderActivity"
        // gives "OrderActivity"; null means no activity was started.
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String toastAfter(View v) {
        v.performClick();
        AppRun.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsMemberPluginsAndOpensEntries() throws Exception {
        View me = me("1");
        assertEquals("普通会员", Tabs.text(me, R.id.tv_ide_name));
        assertEquals("V1", Tabs.text(me, R.id.tv_member_dengji));
        assertEquals("未实名", Tabs.text(me, R.id.tv_ysm));
        assertEquals("2", Tabs.text(me, R.id.tv_fensi));

        android.support.v7.widget.RecyclerView plugins = me.findViewById(R.id.rv_info);
        assertEquals(View.VISIBLE, plugins.getVisibility());
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        plugins.measure(0, 0);
        plugins.layout(0, 0, 1000, 1000);
        assertEquals("积分商城", Tabs.text(plugins.getChildAt(0), R.id.tv_title));
        plugins.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The plugin opens a web screen whose URL is the plugin address with token=t1 appended.
        assertEquals("http://127.0.0.1/plugins/points?token=t1", web.getStringExtra("URL"));

        me.findViewById(R.id.ll_order).performClick();
        assertEquals("OrderActivity", opened());
        me.findViewById(R.id.ll_fensi).performClick();
        assertEquals("FenSiManagerActivity", opened());
        me.findViewById(R.id.ll_type).performClick();
        assertEquals("ShopTypeActivity", opened());
        me.findViewById(R.id.ll_yundian).performClick();
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // For member 1 the shop entry opens shop 101 straight away, while member 3 below is first
        // asked in a dialog.
        assertEquals("101", shop.getStringExtra("SHOP_ID"));
    }

    @Test
    public void gatesHoldUntilTheMemberQualifies() throws Exception {
        View me = me("3");
        assertEquals("请先进行实名认证", toastAfter(me.findViewById(R.id.ll_change_pay_pwd)));
        assertEquals("您必须先完成实名认证才能管理银行卡", toastAfter(me.findViewById(R.id.ll_bank)));
        assertEquals("请先开通DIY云店", toastAfter(me.findViewById(R.id.ll_add_mall)));
        assertEquals("请先开通店铺,开通后才可以直播", toastAfter(me.findViewById(R.id.ll_kaibo)));
        // None of the four refused entries may have started a screen.
        assertEquals(null, opened());

        me.findViewById(R.id.ll_yundian).performClick();
        Tabs.inDialog(R.id.tv_dialog_shi).performClick();
        assertEquals("DIYGoodsActivity", opened());

        // The server record is changed directly. Clicking the fifth tab again makes the page load
        // the member anew, which the wait on 已实名 confirms.
        member("3").addProperty("isShiming", "YES");
        MainActivity main = (MainActivity) me.getContext();
        main.findViewById(R.id.ll_five).performClick();
        AppRun.waitFor(() -> Tabs.text(me, R.id.tv_ysm).equals("已实名"));
        // Once the member is verified, the gate on changing the pay password moves on to the
        // missing pay password.
        assertEquals("请先设置支付密码", toastAfter(me.findViewById(R.id.ll_update_pay_pwd)));
        me.findViewById(R.id.ll_set_pay_pwd).performClick();
        assertEquals("SetPayPwdActivity", opened());
    }

    @Test
    public void diyShopOpensWithBalanceAndPayPassword() throws Exception {
        View me = me("2");
        me.findViewById(R.id.ll_yundian).performClick();
        assertEquals("您是否要付费99.00元开通DIY云店？", ((android.widget.TextView) Tabs.inDialog(R.id.tv_title)).getText().toString());
        Tabs.inDialog(R.id.tv_dialog_shi).performClick();
        ((EditText) Tabs.inDialog(R.id.gpv_dialog_withdraw_pwd)).setText("111111");
        // A wrong pay password must leave the member without the isDiy flag.
        AppRun.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(member("2").has("isDiy"));

        me.findViewById(R.id.ll_yundian).performClick();
        Tabs.inDialog(R.id.tv_dialog_shi).performClick();
        ((EditText) Tabs.inDialog(R.id.gpv_dialog_withdraw_pwd)).setText("123456");
        // With the right password the server sets isDiy and stores the balance as a two-decimal
        // string, and the page opens the shop named by diyShopId.
        AppRun.waitFor(() -> "开通DIY云店成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject m = member("2");
        assertEquals("YES", m.get("isDiy").getAsString());
        assertEquals("101.00", m.get("balance").getAsString());
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(m.get("diyShopId").getAsString(), shop.getStringExtra("SHOP_ID"));
    }
}
