/*
 * Covers login-password change and reset, pay-password set, change and reset, phone change and
 * phone binding. Each test starts from the settings screen after open() has stored a login and the
 * phone, real-name and pay-password flags for one seed member. Results are read both from the
 * member record kept by MallServer and from local preferences, so each change is checked on both
 * sides. Every form is first sent with one fault, so the expected message for that fault comes
 * before the success.
 */
package com.mall.mallshop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.login.BindPhoneActivity;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.my.SettingActivity;
import com.mall.mallshop.ui.activity.my.account.AccountManagerActivity;
import com.mall.mallshop.utils.PreferencesUtils;
import com.mall.mallshop.utils.SignUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: login and pay passwords, phone change and phone binding, from the settings' account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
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

    /** Logs in as a seed member whose phone, real-name and pay-password state the login stored. */
    private AccountManagerActivity open(String memberId, String shiming, String setPay) throws Exception {
        app.login(memberId);
        // The phone is derived from the id: member "1" gets "13800000001", the number the tests
        // type later.
        PreferencesUtils.putString(ctx, SpParam.USER_PHONE, "1380000000" + memberId);
        PreferencesUtils.putString(ctx, SpParam.IS_SHIMING, shiming);
        PreferencesUtils.putString(ctx, SpParam.IS_SET_PAY, setPay);
        SettingActivity setting = app.start(new Intent(ctx, SettingActivity.class));
        Ui.tap(setting, R.id.rl_account_manager);
        return app.next();
    }

    private JsonObject member(String id) {
        // Looks up the server's member record whose memberId equals id, so later asserts read the
        // server side of a change.
        return app.server.state.find("members", "memberId", id);
    }

    /** Whether the login screen lets this password in. */
    private boolean logsIn(String phone, String pwd) throws Exception {
        // Clearing old toasts keeps an earlier "账号或密码错误" (wrong account or password) from ending
        // the wait too soon.
        ShadowToast.reset();
        LoginActivity login = app.start(new Intent(ctx, LoginActivity.class));
        Ui.logIn(login, phone, pwd);
        // The login screen either finishes, meaning it accepted the password, or shows the
        // wrong-password message. The return value tells the two apart.
        AppRun.waitFor(() -> login.isFinishing() || ShadowToast.showedToast("账号或密码错误"));
        return login.isFinishing();
    }

    @Test
    public void changeThenResetLoginPassword() throws Exception {
        AccountManagerActivity manager = open("1", "NO", "NO");
        Ui.tap(manager, R.id.rl_change_login_pwd);
        Activity change = app.next();
        // The old password is wrong and the confirmation "abcdeg" differs from "abcdef". The
        // mismatch message is expected first, so that check is reached before the old password is
        // judged.
        Ui.type(change, R.id.et_old_pwd, "654321");
        Ui.type(change, R.id.et_new_pwd, "abcdef");
        Ui.type(change, R.id.et_new_pwd_again, "abcdeg");
        Ui.tap(change, R.id.btn_sure);
        Ui.toast("两次新密码输入不一致");
        // With the confirmation fixed, only the old password is left wrong, so the expected
        // message is "原密码错误" (old password wrong).
        Ui.type(change, R.id.et_new_pwd_again, "abcdef");
        Ui.tap(change, R.id.btn_sure);
        Ui.toast("原密码错误");
        // "123456" is the seed member's password, as the login check two steps on confirms.
        Ui.type(change, R.id.et_old_pwd, "123456");
        Ui.tap(change, R.id.btn_sure);
        Ui.toast("修改成功");
        assertTrue(change.isFinishing());
        // After the change the old password is refused and the new one is accepted.
        assertTrue(!logsIn("13800000001", "123456"));
        assertTrue(logsIn("13800000001", "abcdef"));

        // The account screen is still open under the finished change screen, so it can be tapped
        // again.
        Ui.tap(manager, R.id.rl_reset_login_pwd);
        Activity reset = app.next();
        String code = Ui.code(app, reset, R.id.tv_get_code, "13800000001");
        // The first code entered is not the one issued for 13800000001, so this attempt must end
        // in the wrong-code message.
        Ui.type(reset, R.id.et_code, Ui.other(code));
        Ui.tap(reset, R.id.btn_sure);
        Ui.toast("验证码错误");
        Ui.type(reset, R.id.et_code, code);
        Ui.tap(reset, R.id.btn_sure);
        Ui.toast("重置成功");
        assertTrue(reset.isFinishing());
        // The reset only has to leave a hash other than md5("abcdef"). Its new value is not
        // checked.
        assertNotEquals(SignUtil.md5("abcdef"), member("1").get("password").getAsString());
    }

    @Test
    public void setPayPasswordWithCode() throws Exception {
        AccountManagerActivity manager = open("1", "NO", "NO");
        // With IS_SET_PAY "NO", the set-pay-password row is the one shown.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_set_pay_pwd).getVisibility());
        Ui.tap(manager, R.id.rl_change_pay_pwd);
        // With IS_SHIMING "NO", changing the pay password is refused until real-name verification
        // is done.
        Ui.toast("请先进行实名认证");
        Ui.tap(manager, R.id.ll_set_pay_pwd);
        Activity set = app.next();
        Ui.type(set, R.id.et_code, Ui.code(app, set, R.id.tv_get_code, "13800000001"));
        // "13579" has five digits, so the six-digit rule rejects it before the two boxes are
        // compared.
        Ui.type(set, R.id.et_pay_pwd, "13579");
        Ui.type(set, R.id.et_pay_pwd_again, "13579");
        Ui.tap(set, R.id.btn_sure);
        Ui.toast("请输入6位支付密码");
        Ui.type(set, R.id.et_pay_pwd, "135790");
        Ui.type(set, R.id.et_pay_pwd_again, "135791");
        Ui.tap(set, R.id.btn_sure);
        Ui.toast("两次支付密码输入不一致");
        Ui.type(set, R.id.et_pay_pwd_again, "135790");
        Ui.tap(set, R.id.btn_sure);
        Ui.toast("设置支付密码成功");
        // The server keeps the lowercase hex MD5 of the six digits, here md5("135790").
        assertEquals(SignUtil.md5("135790"), member("1").get("payPassword").getAsString());
        // The screen also flips the local flag, so the account screen can show the change row from
        // then on.
        assertEquals("YES", PreferencesUtils.getString(ctx, SpParam.IS_SET_PAY));
    }

    @Test
    public void changeThenResetPayPassword() throws Exception {
        // Member 2 is opened as real-named with a pay password, which shows the change row instead
        // of the set row.
        AccountManagerActivity manager = open("2", "YES", "YES");
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_change_pay_pwd).getVisibility());
        Ui.tap(manager, R.id.rl_change_pay_pwd);
        Activity change = app.next();
        Ui.type(change, R.id.et_code, Ui.code(app, change, R.id.tv_get_code, "13800000002"));
        Ui.type(change, R.id.et_old_pwd, "111111");
        Ui.type(change, R.id.et_new_pwd, "222222");
        Ui.type(change, R.id.et_new_pwd_again, "222223");
        Ui.tap(change, R.id.btn_sure);
        Ui.toast("两次新密码输入不一致");
        Ui.type(change, R.id.et_new_pwd_again, "222222");
        Ui.tap(change, R.id.btn_sure);
        Ui.toast("原支付密码错误");
        // "123456" is the seed pay password for member 2. "111111" was rejected just before.
        Ui.type(change, R.id.et_old_pwd, "123456");
        Ui.tap(change, R.id.btn_sure);
        Ui.toast("修改成功");
        assertEquals(SignUtil.md5("222222"), member("2").get("payPassword").getAsString());

        Ui.tap(manager, R.id.rl_update_pay_pwd);
        Activity reset = app.next();
        Ui.type(reset, R.id.et_code, Ui.code(app, reset, R.id.tv_get_code, "13800000002"));
        Ui.tap(reset, R.id.btn_sure);
        // Resetting the pay password needs an ID number as well as the code.
        Ui.toast("身份证号不能为空");
        Ui.type(reset, R.id.et_id_card, "110101199001011234");
        Ui.tap(reset, R.id.btn_sure);
        Ui.toast("重置成功");
        // The reset only has to move the hash away from md5("222222").
        assertNotEquals(SignUtil.md5("222222"), member("2").get("payPassword").getAsString());
    }

    @Test
    public void changePhoneWithBothCodesAndBindPhone() throws Exception {
        AccountManagerActivity manager = open("1", "NO", "NO");
        Ui.tap(manager, R.id.rl_change_phone);
        Activity change = app.next();
        // A phone change needs one code for the old number and one for the new. The old one is
        // entered wrong first.
        String oldCode = Ui.code(app, change, R.id.tv_get_old_code, "13800000001");
        Ui.type(change, R.id.et_new_phone, "13900000009");
        Ui.type(change, R.id.et_new_code, Ui.code(app, change, R.id.tv_get_new_code, "13900000009"));
        Ui.type(change, R.id.et_old_code, Ui.other(oldCode));
        Ui.tap(change, R.id.btn_sure);
        Ui.toast("验证码错误");
        Ui.type(change, R.id.et_old_code, oldCode);
        Ui.tap(change, R.id.btn_sure);
        Ui.toast("修改成功");
        // The new number must reach both the server record and the locally stored phone.
        assertEquals("13900000009", member("1").get("mobile").getAsString());
        assertEquals("13900000009", PreferencesUtils.getString(ctx, SpParam.USER_PHONE));

        // An empty stored phone makes the account screen refuse to open and send the user to bind
        // a phone.
        PreferencesUtils.putString(ctx, SpParam.USER_PHONE, "");
        SettingActivity setting = app.start(new Intent(ctx, SettingActivity.class));
        Ui.tap(setting, R.id.rl_account_manager);
        Ui.toast("请先绑定手机号，绑定后才可继续使用");
        BindPhoneActivity bind = app.next();
        Ui.type(bind, R.id.et_phone, "13900000010");
        String code = Ui.code(app, bind, R.id.tv_get_code, "13900000010");
        // "12345" has five digits and is refused by the six-digit rule, not by the server.
        Ui.type(bind, R.id.et_code, "12345");
        Ui.tap(bind, R.id.btn_sure);
        Ui.toast("请输入6位验证码");
        Ui.type(bind, R.id.et_code, code);
        Ui.tap(bind, R.id.btn_sure);
        Ui.toast("绑定成功");
        assertTrue(bind.isFinishing());
        // Binding replaces the number set by the change above, on the server and locally.
        assertEquals("13900000010", member("1").get("mobile").getAsString());
        assertEquals("13900000010", PreferencesUtils.getString(ctx, SpParam.USER_PHONE));
    }
}
