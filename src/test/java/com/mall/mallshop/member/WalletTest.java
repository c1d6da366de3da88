/*
 * Reads member 1's wallet totals and every coin screen reached from it, then pages the balance
 * ledger against records the test adds to the server. The first test walks a table of rows: open a
 * coin screen from the wallet, wait for its total, check the optional extra totals, open its
 * ledger and read the newest record. The second test adds 24 one-yuan records. It then drives the
 * refresh layout to load more, fail while logged out, run out of data, and refresh back to page
 * one.
 */
package com.mall.mallshop.member;

import static com.mall.mallshop.member.Ui.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.my.money.MoneyManagerActivity;
import com.mall.mallshop.ui.activity.my.money.YuEDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the wallet's totals, each coin screen's totals and each ledger, paged 20 at a time. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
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

    /** Waits for the ledger's first page and gives its first row's title. */
    private String firstRecord(Activity detail, int id) throws InterruptedException {
        AppRun.waitFor(() -> count(detail) > 0);
        return text(row(detail, 0), id);
    }

    @Test
    public void walletShowsTotalsAndOpensEachLedger() throws Exception {
        MoneyManagerActivity wallet = app.start(new Intent(RuntimeEnvironment.getApplication(), MoneyManagerActivity.class));
        AppRun.waitFor(() -> text(wallet, R.id.tv_money).equals("100.00"));
        assertEquals("上月收益+12.50", text(wallet, R.id.tv_shouyi));
        assertEquals("(冻结资金5.00)", text(wallet, R.id.tv_dongjie));
        // The frozen-funds and last-month texts each open a ledger of their own, read here by its
        // newest record.
        assertEquals("售后冻结", firstRecord(open(app, wallet, R.id.tv_dongjie), R.id.tv_money_type));
        assertEquals("粉丝消费奖励", firstRecord(open(app, wallet, R.id.tv_shouyi), R.id.tv_money_type));

        // Each coin screen: the row that opens it, its totals, and its ledger's newest record.
        Object[][] coins = {
                {R.id.tv_yue, "¥100.00", null, null, "充值", "+100.00"},
                {R.id.ll_v, "¥10.00", null, null, "购物获得V值", "+10v"},
                {R.id.ll_yunjinbi, "¥50.00", null, null, "注册赠送", "+50.00"},
                {R.id.ll_jindou, "¥20.00", "总获得：30.00", "总到账：10.00", "金豆转入余额", "-10.00"},
                {R.id.ll_gudou, "¥20.00", null, null, "分红股豆", "+20.00"},
                {R.id.ll_dingjin, "¥40.00", "待入账：25.00", "总到账：15.00", "定金到账", "-15.00"},
                {R.id.ll_daihuan, "¥400.00", "总贷款：500.00", "总还款：100.00", "还款", "-100.00"}};
        for (Object[] c : coins) {
            Activity coin = open(app, wallet, (Integer) c[0]);
            AppRun.waitFor(() -> text(coin, R.id.tv_money).equals(c[1]));
            if (c[2] != null) {
                assertEquals(c[2], text(coin, R.id.tv_month_tuihuan));
                assertEquals(c[3], text(coin, R.id.tv_zong_tuihuan));
            }
            Activity detail = open(app, coin, R.id.tv_head_title_right);
            // Amounts ending in v belong to the V ledger, which puts the title and amount in other
            // views.
            boolean v = c[5].toString().endsWith("v");
            assertEquals(c[4], firstRecord(detail, v ? R.id.tv_remark : R.id.tv_money_type));
            assertEquals(c[5], text(row(detail, 0), v ? R.id.tv_v : R.id.tv_money_info));
        }
    }

    /** A balance record of one yuan, kept as the stand-in keeps a member's balance change. */
    private void earn(int i) {
        // createTime grows by one second with i, so later records are newer. The balance is set to
        // its value after the record; for example, i = 24 gives 124.00.
        JsonObject item = new JsonObject();
        item.addProperty("memberId", "1");
        item.addProperty("coinType", "MONEY");
        item.addProperty("amount", "1.00");
        item.addProperty("remark", "返利" + i);
        item.addProperty("createTime", "2024-04-01 10:00:" + (10 + i));
        app.server.state.list("coinItems").add(item);
        app.server.state.find("members", "memberId", "1").addProperty("balance", (100 + i) + ".00");
    }

    @Test
    public void ledgerPagesTwentyAtATime() throws Exception {
        // 24 added records plus the one already there make 25. The first page holds 20, newest
        // first: row 0 is 返利24 at 124 and row 19 is 返利5 at 105.
        for (int i = 1; i <= 24; i++) earn(i);
        YuEDetailActivity detail = app.start(new Intent(RuntimeEnvironment.getApplication(), YuEDetailActivity.class));
        AppRun.waitFor(() -> count(detail) == 20);
        assertEquals("返利24", text(row(detail, 0), R.id.tv_money_type));
        assertEquals("余额：124.0", text(row(detail, 0), R.id.tv_yue));
        assertEquals("余额：105.0", text(row(detail, 19), R.id.tv_yue));

        SmartRefreshLayout pull = detail.findViewById(R.id.refreshLayout);
        // Removing the session token makes the next page request answer with the login toast.
        app.server.tokens.remove("t1");
        pull.autoLoadMore();
        AppRun.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        app.server.tokens.put("t1", "1");
        pull.autoLoadMore();
        // The second page brings the last five rows: 返利4 down to 返利1, then the older 充值 record at
        // 100.
        AppRun.waitFor(() -> count(detail) == 25);
        assertEquals("充值", text(row(detail, 24), R.id.tv_money_type));
        assertEquals("余额：100.0", text(row(detail, 24), R.id.tv_yue));
        // A third load finds nothing more, shows the no-more-data toast and leaves 25 rows.
        pull.autoLoadMore();
        AppRun.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, count(detail));

        // The refresh reloads page one, so the list falls back to 20 rows with the new 返利25 first.
        earn(25);
        pull.autoRefresh();
        AppRun.waitFor(() -> count(detail) == 20 && text(row(detail, 0), R.id.tv_money_type).equals("返利25"));
        assertEquals(View.VISIBLE, pull.getVisibility());
    }
}
