/*
 * Runs WeChat sign-in end to end without the WeChat app. The test builds the SDK's auth response
 * itself, using a code the test server issues for a given openid, and sends it to the app's
 * package so that WXEntryActivity receives it. An openid with no account brings up a
 * ChooseBindDialog. One option links an existing phone account, and the other registers a new one.
 * Once an openid is linked, signing in with it again logs straight in. A third test sets a pay
 * password on WXBindPhoneActivity for member 1, who is already logged in.
 */
package com.mall.mallshop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.login.BindAccountActivity;
import com.mall.mallshop.ui.activity.login.BindPhonePwdActivity;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.my.WXBindPhoneActivity;
import com.mall.mallshop.ui.dialog.ChooseBindDialog;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;
import com.mall.mallshop.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import mallserver.WeChat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: WeChat sign-in through the SDK's answer to WXEntryActivity, then linking or registering an account. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private AppRun app;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // The property is set to the test server's base address before any screen starts and is
        // cleared in tearDown, so it never outlives that server.
        System.setProperty("wechat.api", app.server.base());
    }

    @After
    public void tearDown() {
        System.clearProperty("wechat.api");
        app.stop();
    }

    /** Taps the WeChat button, then plays the WeChat app: its user agrees and it answers the SDK's way. */
    private void signIn(LoginActivity login, String openid) throws Exception {
        // After the WeChat button is tapped, the lines below build the reply the WeChat app would
        // send back.
        Ui.tap(login, R.id.iv_weixin);
        SendAuth.Resp resp = new SendAuth.Resp();
        // WeChat.authorize gets from the test server an auth code tied to this openid.
        resp.code = WeChat.authorize(app.server, openid);
        resp.state = "wechat_login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The token key and the target package address the message to this app; send reports
        // whether it was delivered, hence the assertTrue.
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = ctx.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = extras;
        assertTrue(MMessageActV2.send(ctx, args));
        // The SDK hands the response to the app as an activity start, which has to reach
        // WXEntryActivity.
        Activity entry = app.next();
        assertTrue(entry instanceof WXEntryActivity);
    }

    /** The dialog offered to a WeChat user with no account. */
    private static Dialog chooseBind() throws InterruptedException {
        // The dialog shows only after the app has handled the response, so the test waits for it.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseBindDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unknownUserLinksOldAccountThenSignsIn() throws Exception {
        LoginActivity login = app.start(new Intent(ctx, LoginActivity.class));
        signIn(login, "oWx0001");
        Dialog choose = chooseBind();
        // The sure button with the dialog's default choice opens the screen for linking an
        // existing account.
        choose.findViewById(R.id.tv_dialog_sure).performClick();
        BindAccountActivity bind = app.next();
        Ui.type(bind, R.id.et_phone, "13800000001");
        // "1234567" is not member 1's password and gives the account-or-password error; "123456"
        // then links the account.
        Ui.type(bind, R.id.et_pwd, "1234567");
        Ui.tap(bind, R.id.btn_sure);
        Ui.toast("账号或密码错误");
        Ui.type(bind, R.id.et_pwd, "123456");
        Ui.tap(bind, R.id.btn_sure);
        Ui.toast("绑定成功");
        assertTrue(bind.isFinishing());
        // Linking also logs in: the saved token belongs to member 1, and that member's record now
        // holds this user's openid and unionid.
        assertEquals("1", app.server.tokens.get(PreferencesUtils.getString(ctx, SpParam.USER_TOKEN)));
        JsonObject m = app.server.state.find("members", "memberId", "1");
        assertEquals("oWx0001", m.get("openid").getAsString());
        assertEquals("uWx0001", m.get("unionid").getAsString());

        // This openid is now linked, so no dialog appears and the login screen closes with member
        // 1 logged in.
        signIn(login, "oWx0001");
        AppRun.waitFor(login::isFinishing);
        assertEquals("1", app.server.tokens.get(PreferencesUtils.getString(ctx, SpParam.USER_TOKEN)));
        assertEquals("1", PreferencesUtils.getString(ctx, SpParam.MEMBER_ID));
    }

    @Test
    public void unknownUserRegistersWithPhone() throws Exception {
        LoginActivity login = app.start(new Intent(ctx, LoginActivity.class));
        signIn(login, "oWx0002");
        Dialog choose = chooseBind();
        // Selecting rb_2 before sure switches to registering a new phone account on
        // BindPhonePwdActivity.
        choose.findViewById(R.id.rb_2).performClick();
        choose.findViewById(R.id.tv_dialog_sure).performClick();
        BindPhonePwdActivity bind = app.next();
        Ui.type(bind, R.id.et_phone, "13900000007");
        Ui.type(bind, R.id.et_code, Ui.code(app, bind, R.id.tv_get_code, "13900000007"));
        Ui.type(bind, R.id.et_pwd, "abc123");
        // A second password of "abc124" does not match "abc123", so the first submit gets the
        // mismatch toast.
        Ui.type(bind, R.id.et_pwd_again, "abc124");
        Ui.tap(bind, R.id.btn_sure);
        Ui.toast("两次输入的密码不一致");
        Ui.type(bind, R.id.et_pwd_again, "abc123");
        Ui.tap(bind, R.id.ll_area);
        // Rows 1, 0, 0 in the three pickers fill tv_address with the chosen province, city and
        // district.
        Ui.region(app, 1, 0, 0);
        assertEquals("浙江省杭州市西湖区", Ui.text(bind, R.id.tv_address));
        Ui.tap(bind, R.id.btn_sure);
        Ui.toast("绑定成功");
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        // The new member, found by openid, carries the phone, the WeChat profile's nickname and
        // photo, the MD5 of the password and region id 330106; the saved token is this member's.
        JsonObject m = app.server.state.find("members", "openid", "oWx0002");
        assertEquals("13900000007", m.get("mobile").getAsString());
        assertEquals("微信小芳", m.get("nickname").getAsString());
        assertEquals("https://wx.mall.example/head/2.png", m.get("userPhoto").getAsString());
        assertEquals(SignUtil.md5("abc123"), m.get("password").getAsString());
        assertEquals("330106", m.get("regionId").getAsString());
        assertEquals(m.get("memberId").getAsString(), app.server.tokens.get(PreferencesUtils.getString(ctx, SpParam.USER_TOKEN)));
    }

    @Test
    public void wxBindPhoneScreenSetsThePayPassword() throws Exception {
        // Logs in member 1 and saves that member's phone before the screen starts.
        app.login("1");
        PreferencesUtils.putString(ctx, SpParam.USER_PHONE, "13800000001");
        WXBindPhoneActivity wx = app.start(new Intent(ctx, WXBindPhoneActivity.class));
        Ui.type(wx, R.id.et_phone, "13800000001");
        Ui.type(wx, R.id.et_code, Ui.code(app, wx, R.id.tv_get_code, "13800000001"));
        Ui.type(wx, R.id.et_pwd, "246810");
        // "246811" does not match "246810", so the first submit gets the mismatch toast.
        Ui.type(wx, R.id.et_pwd_again, "246811");
        Ui.tap(wx, R.id.btn_sure);
        Ui.toast("两次密码输入不一致");
        Ui.type(wx, R.id.et_pwd_again, "246810");
        Ui.tap(wx, R.id.btn_sure);
        Ui.toast("设置支付密码成功");
        assertTrue(wx.isFinishing());
        // The server keeps the pay password as an MD5, and the app sets IS_SET_PAY to YES.
        assertEquals(SignUtil.md5("246810"), app.server.state.find("members", "memberId", "1").get("payPassword").getAsString());
        assertEquals("YES", PreferencesUtils.getString(ctx, SpParam.IS_SET_PAY));
    }
}
