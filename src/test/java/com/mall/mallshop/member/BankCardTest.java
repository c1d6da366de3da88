/*
 * Drives the bank card list and the add-card screen for member 1, with app.server holding the
 * cards and the SMS codes it has issued. The helper openAdd reaches the add screen from the list
 * and requests a code for it. One test then completes the add with the issued code and checks both
 * the list and the server. The other steps through each validation message and confirms that a
 * wrong code adds nothing.
 */
package com.mall.mallshop.member;

import static com.mall.mallshop.member.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.my.AddCardActivity;
import com.mall.mallshop.ui.activity.my.BankCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 19: a card added with the SMS code sent to its reserved phone is listed with bank and tail number. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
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
     * Tapping the title's right view starts the add screen, which app.next() returns. Both waits
     * must pass before returning. The first shows the server issued a code for 13900000000. The
     * second shows the screen has handled the reply with its success toast. Only then can the
     * caller read smsCodes and submit.
     */
    private AddCardActivity openAdd(BankCardActivity cards, String number) throws Exception {
        cards.findViewById(R.id.tv_head_title_right).performClick();
        AddCardActivity add = app.next();
        ((EditText) add.findViewById(R.id.et_card_num)).setText(number);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        add.findViewById(R.id.tv_get_code).performClick();
        AppRun.waitFor(() -> app.server.smsCodes.containsKey("13900000000"));
        AppRun.waitFor(() -> "发送成功,请注意接收验证码".equals(ShadowToast.getTextOfLatestToast()));
        return add;
    }

    @Test
    public void addedCardIsListed() throws Exception {
        BankCardActivity cards = app.start(new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class));
        // Member 1 starts with one card, and its row shows the bank name and the last four digits
        // of the number.
        AppRun.waitFor(() -> count(cards) == 1);
        assertEquals("工商银行", text(row(cards, 0), R.id.tv_bank_name));
        assertEquals("尾号 0123", text(row(cards, 0), R.id.tv_bank_card));

        // 6217001111222234444 ends in 4444, which row 1 must show once the list has the new card.
        AddCardActivity add = openAdd(cards, "6217001111222234444");
        ((EditText) add.findViewById(R.id.et_code)).setText(app.server.smsCodes.get("13900000000"));
        add.findViewById(R.id.btn_add).performClick();
        AppRun.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass the finished screen's result back by itself, so deliver hands
        // it to the list before the wait for a second row.
        deliver(cards, add);
        AppRun.waitFor(() -> count(cards) == 2);
        assertEquals("建设银行", text(row(cards, 1), R.id.tv_bank_name));
        assertEquals("尾号 4444", text(row(cards, 1), R.id.tv_bank_card));
        // The server list already held two cards (the other test asserts that size), so the new
        // card sits at index 2 and keeps the reserved phone it was added with.
        assertEquals("13900000000", app.server.state.list("bankCards").get(2).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void cardNeedsAllFieldsAndTheRightCode() throws Exception {
        AddCardActivity add = app.start(new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class));
        // These checks run on the screen without a request, so their toasts are asserted at once.
        // A code request needs a phone, and adding needs card number, phone and code, in that
        // order.
        add.findViewById(R.id.tv_get_code).performClick();
        assertEquals("预留手机号不能为空", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_num)).setText("6217001111222234444");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("预留手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_code)).setText("000000");
        add.findViewById(R.id.btn_add).performClick();
        // 000000 has the right form and is only refused by the server, so this toast arrives later
        // and is waited for.
        AppRun.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The server still holds its two cards, so the refused add stored nothing.
        assertEquals(2, app.server.state.list("bankCards").size());
    }
}
