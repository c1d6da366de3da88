/*
 * Checks the settings screen and the help centre for member 1, whom AppRun.login logs in during
 * setUp. The settings test opens SettingActivity twice. The first time uses the server's unchanged
 * version record and no real-name flag. The second time follows a raised version and a YES flag,
 * and the test ends by logging out through a confirm dialog. The help test waits for the article
 * list, narrows it by a category and opens one article as a web page.
 */
package com.mall.mallshop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.ui.activity.my.BankCardActivity;
import com.mall.mallshop.ui.activity.my.HelpActivity;
import com.mall.mallshop.ui.activity.my.SettingActivity;
import com.mall.mallshop.ui.dialog.UpdateDialog;
import com.mall.mallshop.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the settings screen (version check, real-name state, bank cards, log out) and the help centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingHelpTest {
    private AppRun app;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        app.login("1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void settingsCheckVersionAndRealNameThenLogOut() throws Exception {
        SettingActivity setting = app.start(new Intent(ctx, SettingActivity.class));
        // With the version record unchanged, the update check finds nothing newer, and the bank
        // row is blocked because the member is not yet real-name verified.
        assertEquals("V1.0", Ui.text(setting, R.id.tv_version));
        assertEquals("未实名", Ui.text(setting, R.id.tv_auth));
        Ui.tap(setting, R.id.rl_bank);
        Ui.toast("请先进行实名认证");
        Ui.tap(setting, R.id.rl_update);
        Ui.toast("当前已是最新版本~");

        // Raises the server's first appVersion record to 1.1, above the app's 1.0, so that the
        // next check offers an update.
        app.server.state.list("appVersion").get(0).getAsJsonObject().addProperty("version", "1.1");
        PreferencesUtils.putString(ctx, SpParam.IS_SHIMING, "YES");
        // A new SettingActivity is started, so the label and the bank row are seen with the flag
        // set just above.
        setting = app.start(new Intent(ctx, SettingActivity.class));
        assertEquals("已实名", Ui.text(setting, R.id.tv_auth));
        Ui.tap(setting, R.id.rl_bank);
        assertTrue(app.next() instanceof BankCardActivity);
        Ui.tap(setting, R.id.rl_update);
        // The version check answers later, so the test waits until the latest dialog is an
        // UpdateDialog.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.1", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        // The update button starts an intent whose data is the download address.
        update.findViewById(R.id.tv_update).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://download.mall.example/app.apk", download.getDataString());

        Ui.tap(setting, R.id.btn_logout);
        // Logging out asks for confirmation; the dialog's view tree is searched for the view
        // showing 确定, and that view is clicked.
        Ui.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(setting.isFinishing());
        // After logging out, IS_LOGIN is back to 0, the token is cleared, settings is closing and
        // MainActivity has been started.
        assertEquals(0, PreferencesUtils.getInt(ctx, SpParam.IS_LOGIN));
        assertEquals("", PreferencesUtils.getString(ctx, SpParam.USER_TOKEN));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void helpListsCategoriesAndOpensArticles() throws Exception {
        HelpActivity help = app.start(new Intent(ctx, HelpActivity.class));
        RecyclerView articles = help.findViewById(R.id.rv_info);
        // The first category shows two articles, and choosing category row 1 leaves one.
        AppRun.waitFor(() -> articles.getAdapter().getItemCount() == 2);
        Ui.row(help, R.id.rv_head, 1);
        AppRun.waitFor(() -> articles.getAdapter().getItemCount() == 1);
        Ui.row(help, R.id.rv_info, 0);
        WebUrlActivity page = app.next();
        assertEquals("帮助中心", Ui.text(page, R.id.tv_title));
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The article's page loads the server base plus the archive path with article id 3.
        assertEquals(app.server.base() + "helpCenter/api/archive?archiveId=3", url);
    }
}
