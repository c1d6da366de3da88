/*
 * Drives the login and register screens under Robolectric against the server held by AppRun. Each
 * test checks the toasts a screen shows, the member and token records on the server, and the login
 * values saved to preferences. Every test builds a fresh AppRun in setUp and stops it in tearDown.
 * Ui.toast waits for a named toast, which shows that the server's answer has been handled, and
 * then resets the toasts, so each later toast check sees only new ones.
 */
package com.mall.mallshop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.login.RegisterActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.main.WebActivity;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2 and 3: register with an SMS code and a region, then log in by password or by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
    private AppRun app;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = app.start(new Intent(ctx, LoginActivity.class));
        Ui.tap(login, R.id.tv_register);
        // The screen that the register link opened.
        RegisterActivity reg = app.next();
        // The first tap comes with the phone field still empty, so it should give only the
        // empty-phone toast.
        Ui.tap(reg, R.id.tv_get_code);
        Ui.toast("手机号不能为空");
        Ui.type(reg, R.id.et_phone, "13900000005");
        Ui.tap(reg, R.id.tv_get_code);
        Ui.toast("发送成功,请注意接收验证码");
        // Once a code is sent, the button turns into a countdown whose text ends with the retry
        // phrase.
        assertTrue(Ui.text(reg, R.id.tv_get_code).endsWith("秒后重新获取"));
        // The code is read from the server's record of codes sent to this number, so the test
        // needs no fixed code.
        Ui.type(reg, R.id.et_code, app.server.smsCodes.get("13900000005"));
        // "abc12" has five characters, one short of the 6–20 range, so the register tap stops at
        // the length toast; "abc123" passes.
        Ui.type(reg, R.id.et_pwd, "abc12");
        Ui.tap(reg, R.id.btn_register);
        Ui.toast("请输入6-20位密码");
        Ui.type(reg, R.id.et_pwd, "abc123");
        // The area row opens three picker screens in turn, and row 0 at each level fills tv_area
        // with province, city and district.
        Ui.tap(reg, R.id.rl_area);
        Ui.region(app, 0, 0, 0);
        assertEquals("广东省广州市天河区", Ui.text(reg, R.id.tv_area));
        Ui.tap(reg, R.id.btn_register);
        // Even with every field valid, registering is refused until the agreement box is ticked.
        Ui.toast("请先同意用户协议");
        ((CheckBox) reg.findViewById(R.id.cb_choose)).setChecked(true);
        Ui.tap(reg, R.id.btn_register);
        Ui.toast("注册成功");
        // A successful registration closes both the register screen and the login screen beneath
        // it.
        assertTrue(reg.isFinishing());
        assertTrue(login.isFinishing());
        JsonObject m = app.server.state.find("members", "mobile", "13900000005");
        // The server keeps the MD5 of the password, so its value is compared with SignUtil.md5 of
        // the same text.
        assertEquals(SignUtil.md5("abc123"), m.get("password").getAsString());
        assertEquals("440106", m.get("regionId").getAsString());
        // Registering also logs in: IS_LOGIN becomes 1, and the saved token maps to the new member
        // id in the server's token table.
        assertEquals(1, PreferencesUtils.getInt(ctx, SpParam.IS_LOGIN));
        assertEquals(m.get("memberId").getAsString(), app.server.tokens.get(PreferencesUtils.getString(ctx, SpParam.USER_TOKEN)));

        // A second login screen shows that the new phone and password work; on success it closes
        // and saves the member id.
        LoginActivity again = app.start(new Intent(ctx, LoginActivity.class));
        Ui.logIn(again, "13900000005", "abc123");
        AppRun.waitFor(again::isFinishing);
        assertEquals(m.get("memberId").getAsString(), PreferencesUtils.getString(ctx, SpParam.MEMBER_ID));
    }

    @Test
    public void logInByPasswordOpensTheLockedTabs() throws Exception {
        MainActivity main = app.start(new Intent(ctx, MainActivity.class));
        // For a guest, tab ll_five leads to the login screen.
        Ui.tap(main, R.id.ll_five);
        LoginActivity login = app.next();
        // Three tries follow: "12345" breaks the 6–20 rule, "654321" is the wrong password and
        // leaves the screen open, and "123456" logs member 1 in.
        Ui.logIn(login, "13800000001", "12345");
        Ui.toast("请输入6-20位密码");
        Ui.logIn(login, "13800000001", "654321");
        Ui.toast("账号或密码错误");
        assertFalse(login.isFinishing());
        Ui.logIn(login, "13800000001", "123456");
        AppRun.waitFor(login::isFinishing);
        String token = PreferencesUtils.getString(ctx, SpParam.USER_TOKEN);
        assertEquals("1", app.server.tokens.get(token));
        assertEquals(1, PreferencesUtils.getInt(ctx, SpParam.IS_LOGIN));
        assertEquals("1", PreferencesUtils.getString(ctx, SpParam.MEMBER_ID));
        assertEquals("13800000001", PreferencesUtils.getString(ctx, SpParam.USER_PHONE));
        assertEquals("小明", PreferencesUtils.getString(ctx, SpParam.NICK_NAME));
        assertEquals("NO", PreferencesUtils.getString(ctx, SpParam.IS_SHIMING));
        // Login also saves the profile: phone, nickname, real-name flag NO and a non-empty IM
        // signature.
        assertFalse(PreferencesUtils.getString(ctx, SpParam.TENCENT_SIGN).isEmpty());
        // Pending tasks run first, so the IM login is complete before the SDK's current user is
        // read.
        AppRun.idle();
        assertEquals("1", TIMManager.getInstance().getLoginUser());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Ui.tap(main, R.id.ll_four);
        Ui.tap(main, R.id.ll_five);
        // Once logged in, neither tab starts any activity, so neither sends the user to the login
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logInBySmsCodeAndOpenServicePages() throws Exception {
        LoginActivity login = app.start(new Intent(ctx, LoginActivity.class));
        Ui.tap(login, R.id.tv_kefu);
        // Only the recorded intent is inspected; it names WebUrlActivity and carries the service
        // chat address in the URL extra.
        Intent kefu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), kefu.getComponent().getClassName());
        assertEquals("https://kefu.mall.example/chat", kefu.getStringExtra("URL"));
        Ui.tap(login, R.id.tv_xieyi);
        Activity xieyi = app.next();
        assertTrue(xieyi instanceof WebActivity);
        // The agreement link opens WebActivity with the agreement text in the INFO extra.
        assertTrue(xieyi.getIntent().getStringExtra("INFO").contains("用户协议"));

        Ui.tap(login, R.id.tv_code_login);
        Ui.type(login, R.id.et_phone, "13800000002");
        // Ui.code clears any older code for this phone, taps get-code and waits until the server
        // has recorded a new code.
        String code = Ui.code(app, login, R.id.tv_get_code, "13800000002");
        // "12345" has five digits and gets the six-digit toast; Ui.other then gives a six-digit
        // code that differs from the real one, so the server reports a wrong code.
        Ui.type(login, R.id.et_code, "12345");
        ((CheckBox) login.findViewById(R.id.cb_choose)).setChecked(true);
        Ui.tap(login, R.id.btn_login);
        Ui.toast("请输入6位验证码");
        Ui.type(login, R.id.et_code, Ui.other(code));
        Ui.tap(login, R.id.btn_login);
        Ui.toast("验证码错误");
        Ui.type(login, R.id.et_code, code);
        Ui.tap(login, R.id.btn_login);
        AppRun.waitFor(login::isFinishing);
        assertEquals("2", app.server.tokens.get(PreferencesUtils.getString(ctx, SpParam.USER_TOKEN)));
        // Member 2 logs in by code, and this member's real-name flag comes back as YES, unlike
        // member 1's NO.
        assertEquals("YES", PreferencesUtils.getString(ctx, SpParam.IS_SHIMING));
    }
}
