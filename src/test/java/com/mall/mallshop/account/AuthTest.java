/*
 * Covers real-name verification from the settings screen: a member without verification submits
 * front and back ID photos, and a verified member's card is shown or the user is sent to update
 * it. setting() stores a login and the local real-name flag before opening settings, and pick()
 * answers the photo picker in place of the system so the test needs no real gallery.
 */
package com.mall.mallshop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.my.AuthActivity;
import com.mall.mallshop.ui.activity.my.AuthManagerActivity;
import com.mall.mallshop.ui.activity.my.AuthUpdateActivity;
import com.mall.mallshop.ui.activity.my.SettingActivity;
import com.mall.mallshop.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 7: real-name verification with two ID photos, the card it keeps, and the update branch. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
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

    private SettingActivity setting(String memberId, String shiming) throws Exception {
        app.login(memberId);
        // The settings screen reads this flag to label the row, "未实名" (not verified) or "已实名"
        // (verified).
        PreferencesUtils.putString(ctx, SpParam.IS_SHIMING, shiming);
        return app.start(new Intent(ctx, SettingActivity.class));
    }

    /** Taps a side of the card and picks a picture in the system picker it opened. */
    private void pick(Activity auth, int side, String file) throws Exception {
        Ui.tap(auth, side);
        ShadowActivity shadow = shadowOf(auth);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        // The picker is expected to be started for result with request code 188. Another code
        // would fail here.
        assertEquals(188, asked.requestCode);
        // Hands back RESULT_OK with a file Uri as data. The idle pass below lets the activity
        // handle it.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Ui.picture(file))));
        AppRun.idle();
    }

    @Test
    public void bothPhotosGoUpInOneRequest() throws Exception {
        SettingActivity setting = setting("1", "NO");
        assertEquals("未实名", Ui.text(setting, R.id.tv_auth));
        Ui.tap(setting, R.id.rl_auth);
        AuthActivity auth = app.next();
        // Submitting is refused until the front photo and then the back photo have been picked, in
        // that order.
        Ui.tap(auth, R.id.btn_auth);
        Ui.toast("请上传身份证正面照");
        pick(auth, R.id.ll_sfz1, "front.png");
        assertEquals(View.VISIBLE, auth.findViewById(R.id.iv_sfz1).getVisibility());
        Ui.tap(auth, R.id.btn_auth);
        Ui.toast("请上传身份证反面照");
        pick(auth, R.id.ll_sfz2, "back.png");
        Ui.tap(auth, R.id.btn_auth);
        // The screen closes only after the server has answered the submit.
        AppRun.waitFor(auth::isFinishing);
        assertEquals("YES", PreferencesUtils.getString(ctx, SpParam.IS_SHIMING));
        // The settings screen, still open underneath, updates its label without being reopened.
        assertEquals("已实名", Ui.text(setting, R.id.tv_auth));
        JsonObject m = app.server.state.find("members", "memberId", "1");
        assertEquals("YES", m.get("isShiming").getAsString());
        JsonObject card = m.getAsJsonObject("certification");
        // Both photo fields hold URLs under the server's files/ path, so both pictures were
        // uploaded before the record was saved.
        assertTrue(card.get("memberFace").getAsString().startsWith(app.server.base() + "files/"));
        assertTrue(card.get("backPhoto").getAsString().startsWith(app.server.base() + "files/"));
    }

    @Test
    public void managerShowsTheCardOrSendsToUpdate() throws Exception {
        SettingActivity setting = setting("2", "YES");
        Ui.tap(setting, R.id.rl_auth);
        AuthManagerActivity manager = app.next();
        // The card section turns visible only once the server's answer has been shown.
        AppRun.waitFor(() -> manager.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE);
        // Name and ID number share one view, joined by a single space.
        assertEquals("李红 110101199001011234", Ui.text(manager, R.id.tv_name_card));
        assertEquals("性别：女  民族：汉", Ui.text(manager, R.id.tv_sex_minzu));

        // Member 3 is flagged as verified locally, yet the manager screen is expected to close,
        // show the update message and open the update screen.
        setting = setting("3", "YES");
        Ui.tap(setting, R.id.rl_auth);
        AuthManagerActivity other = app.next();
        AppRun.waitFor(other::isFinishing);
        Ui.toast("请去进行更新实名");
        assertTrue(app.next() instanceof AuthUpdateActivity);
    }
}
