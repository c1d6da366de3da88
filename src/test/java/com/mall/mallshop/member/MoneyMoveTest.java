/*
 * Moves member 2's money through the wallet screens and checks both the screens and app.server's
 * records. The three flows are withdrawing from the balance to a bank card, transferring cloud
 * coins to member 1, and starting a recharge whose payment fails. Each withdrawal or transfer
 * passes the screen's own checks, then a pay-password dialog, then the server. So the tests assert
 * local toasts at once and server toasts with waitFor. Amounts are checked on the screen, in the
 * member's balance field, and as the sum of the member's coinItems of one coin type.
 */
package com.mall.mallshop.member;

import static com.mall.mallshop.member.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.my.BankCardActivity;
import com.mall.mallshop.ui.activity.my.account.SetPayPwdActivity;
import com.mall.mallshop.ui.activity.my.money.ChongZhiActivity;
import com.mall.mallshop.ui.activity.my.money.MoneyManagerActivity;
import com.mall.mallshop.ui.activity.my.money.TiXianActivity;
import com.mall.mallshop.ui.activity.my.money.YuEActivity;
import com.mall.mallshop.ui.activity.my.money.YunJinBiActivity;
import com.mall.mallshop.ui.activity.my.money.ZhuanZhangActivity;
import com.mall.mallshop.utils.PreferencesUtils;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 21-23: withdraw to a card, transfer cloud coins to another member, recharge (left unpaid). */
@RunWith(RobolectricTestRunner.class)
public class MoneyMoveTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Member 2 has a card, a pay password ("123456") and a bound phone, as its login stores.
        app.login("2");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SpParam.USER_PHONE, "13800000002");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SpParam.IS_SET_PAY, "YES");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Opens the wallet and waits until it shows member 2's 200.00. Screens opened from it then
     * start from loaded data.
     */
    private MoneyManagerActivity wallet() throws Exception {
        MoneyManagerActivity wallet = app.start(new Intent(RuntimeEnvironment.getApplication(), MoneyManagerActivity.class));
        AppRun.waitFor(() -> text(wallet, R.id.tv_money).equals("200.00"));
        return wallet;
    }

    private String balance(String memberId) {
        return app.server.state.find("members", "memberId", memberId).get("balance").getAsString();
    }

    /**
     * Adds up the amount of each coinItems record with this member id and coin type. BigDecimal
     * equality also compares scale, so the expected values carry two decimals: 150.00 would not
     * equal 150.0.
     */
    private BigDecimal coins(String memberId, String type) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : app.server.state.filter("coinItems", "memberId", memberId)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("coinType").getAsString().equals(type)) sum = sum.add(c.get("amount").getAsBigDecimal());
        }
        return sum;
    }

    /** Types the pay password into the dialog the screen shows. */
    private void payPassword(String pwd) {
        ((EditText) dialog().findViewById(R.id.gpv_dialog_withdraw_pwd)).setText(pwd);
    }

    @Test
    public void withdrawLowersTheBalance() throws Exception {
        MoneyManagerActivity wallet = wallet();
        YuEActivity yue = open(app, wallet, R.id.tv_yue);
        assertEquals("¥200.00", text(yue, R.id.tv_money));
        TiXianActivity tixian = open(app, yue, R.id.rl_tixian);
        AppRun.waitFor(() -> text(tixian, R.id.tv_bank_name).equals("建设银行"));
        // When it loads, the withdrawal screen picks member 2's card from the card list without
        // any tap.
        assertEquals("4567", text(tixian, R.id.tv_bank_card));
        assertEquals("可用余额 200.00", text(tixian, R.id.tv_yue));
        ((EditText) tixian.findViewById(R.id.et_yusuan_money)).setText("50");
        // The tap opens the pay-password dialog. Typing the password is enough to send the
        // request, since nothing else is clicked before the wait.
        tixian.findViewById(R.id.btn_tixian).performClick();
        payPassword("123456");
        AppRun.waitFor(tixian::isFinishing);
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());
        // Success also closes the balance screen, and the wallet left open refreshes to 200.00
        // minus 50.
        assertTrue(yue.isFinishing());
        AppRun.waitFor(() -> text(wallet, R.id.tv_money).equals("150.00"));
        assertEquals("150.00", balance("2"));
        // The MONEY ledger items sum to the new balance.
        assertEquals(new BigDecimal("150.00"), coins("2", "MONEY"));
    }

    @Test
    public void withdrawChecksCardAmountAndPayPassword() throws Exception {
        // PRICE hands the available amount straight to the withdrawal screen, without passing
        // through the balance screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class).putExtra("PRICE", "200.00");
        TiXianActivity tixian;
        // The build and the first tap run while this thread holds app.server's monitor. The
        // assertion inside relies on the card list not having reached the screen yet.
        synchronized (app.server) {
            // Tapped before the card list came: no card is picked yet.
            tixian = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
            assertTrue(tixian.findViewById(R.id.btn_tixian).isShown());
            tixian.findViewById(R.id.btn_tixian).performClick();
            assertEquals("请选择要提现的银行卡", ShadowToast.getTextOfLatestToast());
        }
        // Once the monitor is released, the card list arrives and the card ending 4567 is shown.
        AppRun.waitFor(() -> text(tixian, R.id.tv_bank_card).equals("4567"));

        // Another card is picked from the card list.
        JsonObject card = app.server.state.list("bankCards").get(1).getAsJsonObject().deepCopy();
        card.addProperty("id", 9);
        card.addProperty("esBankName", "招商银行");
        card.addProperty("bankcardNum", "8888");
        app.server.state.list("bankCards").add(card);
        BankCardActivity cards = open(app, tixian, R.id.ll_choose_bank);
        // FUNCTION "1" is what the withdrawal screen sends when it opens the card list for
        // picking.
        assertEquals("1", cards.getIntent().getStringExtra("FUNCTION"));
        AppRun.waitFor(() -> count(cards) == 2);
        // Tapping a row in picking mode sets a result, which deliver hands back so the withdrawal
        // screen shows 8888.
        row(cards, 1).performClick();
        deliver(tixian, cards);
        assertEquals("8888", text(tixian, R.id.tv_bank_card));

        EditText amount = tixian.findViewById(R.id.et_yusuan_money);
        // 200.01 is one cent over the 200.00 passed as PRICE. The screen refuses it without
        // showing the password dialog.
        amount.setText("200.01");
        tixian.findViewById(R.id.btn_tixian).performClick();
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        amount.setText("20");
        tixian.findViewById(R.id.btn_tixian).performClick();
        // A wrong password is refused by the server, and the balance stays at 200.00.
        payPassword("654321");
        AppRun.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tixian.isFinishing());
        assertEquals("200.00", balance("2"));

        // The same button shows the dialog again for another try.
        tixian.findViewById(R.id.btn_tixian).performClick();
        payPassword("123456");
        AppRun.waitFor(tixian::isFinishing);
        // 200.00 less 20 is 180.00. The ledger remark names the picked card's bank and tail, not
        // the first card's.
        assertEquals("180.00", balance("2"));
        assertTrue(app.server.state.list("coinItems").toString().contains("提现到招商银行(尾号8888)"));
    }

    @Test
    public void transferMovesCloudCoins() throws Exception {
        MoneyManagerActivity wallet = wallet();
        YunJinBiActivity coins = open(app, wallet, R.id.ll_yunjinbi);
        // Member 2 starts with 80.00 in cloud coins, and its coin screen shows the transfer row.
        AppRun.waitFor(() -> text(coins, R.id.tv_money).equals("¥80.00"));
        assertEquals(View.VISIBLE, coins.findViewById(R.id.rl_zhuangzhang).getVisibility());
        ZhuanZhangActivity transfer = open(app, coins, R.id.rl_zhuangzhang);
        ((EditText) transfer.findViewById(R.id.et_name)).setText("13800000001");
        ((EditText) transfer.findViewById(R.id.et_jine)).setText("30");
        transfer.findViewById(R.id.btn_add).performClick();
        payPassword("123456");
        AppRun.waitFor(transfer::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> text(coins, R.id.tv_money).equals("¥50.00"));
        // Member 1's cloud coins now sum to 80.00. That is the 50.00 its coin screen shows in
        // WalletTest plus the 30 received.
        assertEquals(new BigDecimal("80.00"), coins("1", "CLOUDMONEY"));
    }

    @Test
    public void transferChecksNameAmountPayPasswordAndBalance() throws Exception {
        ZhuanZhangActivity transfer = app.start(new Intent(RuntimeEnvironment.getApplication(), ZhuanZhangActivity.class));
        EditText name = transfer.findViewById(R.id.et_name);
        EditText amount = transfer.findViewById(R.id.et_jine);
        View send = transfer.findViewById(R.id.btn_add);
        // Name and amount are checked on the screen before any dialog, so these toasts are read at
        // once.
        send.performClick();
        assertEquals("请输入对方会员名", ShadowToast.getTextOfLatestToast());
        name.setText("13800000001");
        send.performClick();
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());

        // Each pair gets past the screen but is refused by the server after the dialog. The first
        // has a wrong password. The second asks for 80.01, one cent over member 2's 80.00.
        String[][] refused = {{"30", "654321", "支付密码错误"}, {"80.01", "123456", "云金币余额不足"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            send.performClick();
            payPassword(r[1]);
            AppRun.waitFor(() -> r[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // An unknown member number passes the screen's checks and is only refused by the server.
        name.setText("13899999999");
        amount.setText("1");
        send.performClick();
        payPassword("123456");
        AppRun.waitFor(() -> "对方会员不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(transfer.isFinishing());
        // None of the refused attempts moved any of member 2's cloud coins.
        assertEquals(new BigDecimal("80.00"), coins("2", "CLOUDMONEY"));

        // Without a pay password the app sends the member to set one.
        PreferencesUtils.putString(transfer, SpParam.IS_SET_PAY, "NO");
        // With IS_SET_PAY not YES, the tap shows a toast and starts the pay-password setup screen
        // instead of the dialog.
        send.performClick();
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPwdActivity.class.getName(),
                shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeGoesToPaymentAndStaysUnpaid() throws Exception {
        YuEActivity yue = open(app, wallet(), R.id.tv_yue);
        ChongZhiActivity recharge = open(app, yue, R.id.rl_chongzhi);
        ((EditText) recharge.findViewById(R.id.et_money)).setText("50");
        // Before rb_2 is chosen the tap takes the WeChat way, which fails because WeChat is not
        // installed.
        recharge.findViewById(R.id.btn_pay).performClick();
        AppRun.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        recharge.findViewById(R.id.rb_2).performClick();
        recharge.findViewById(R.id.btn_pay).performClick();
        // The Alipay attempt also fails, and only the last stored recharge is checked.
        AppRun.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        assertEquals(2, app.server.state.list("recharges").size());
        JsonObject kept = app.server.state.list("recharges").get(1).getAsJsonObject();
        assertEquals("ALIPAY", kept.get("paymentWay").getAsString());
        assertEquals("50.00", kept.get("amount").getAsString());
        // The kept recharge stays UNPAID and the balance is untouched, so the failed payment
        // credited nothing.
        assertEquals("UNPAID", kept.get("status").getAsString());
        assertEquals("200.00", balance("2"));
    }
}
