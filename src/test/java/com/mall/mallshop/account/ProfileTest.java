/*
 * Walks the profile screen from the me tab as seed member 1. The test changes the avatar, sex,
 * nickname and region in turn, and after each change checks the server's member record, local
 * preferences and the screens still open. m is fetched once and read again after every change, and
 * each check waits for the server's answer before asserting.
 */
package com.mall.mallshop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.my.UserInfoActivity;
import com.mall.mallshop.ui.fragment.PersonFragment;
import com.mall.mallshop.utils.PreferencesUtils;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the profile screen from the me page: avatar, sex, nickname and region. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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
    public void profileChangesReachServerAndMePage() throws Exception {
        MainActivity main = app.start(new Intent(ctx, MainActivity.class));
        Ui.tap(main, R.id.ll_five);
        View me = null;
        // Takes the view of the PersonFragment added by the tab tap. If none is found, me stays
        // null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof PersonFragment) me = f.getView();
        TextView name = me.findViewById(R.id.tv_name);
        // The nickname "小明" appears only after the member data has come back from the server.
        AppRun.waitFor(() -> name.getText().toString().equals("小明"));
        me.findViewById(R.id.ll_user_info).performClick();
        UserInfoActivity info = app.next();
        // The member-name row shows the phone number of the logged-in member.
        assertEquals("13800000001", Ui.text(info, R.id.tv_member_name));
        assertEquals("小明", Ui.text(info, R.id.tv_nick_name));
        assertEquals("男", Ui.text(info, R.id.tv_sex));
        JsonObject m = app.server.state.find("members", "memberId", "1");

        Ui.tap(info, R.id.ll_user_pic);
        // The avatar row opens the Album library's AlbumActivity. Instead of running it, the test
        // calls its result callback directly with one picked file.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(Ui.picture("head.png").getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        // Waits until the server's userPhoto is non-empty and equals the locally stored HEAD_PIC,
        // so the upload and the local save have both happened.
        AppRun.waitFor(() -> !m.get("userPhoto").getAsString().isEmpty()
                && m.get("userPhoto").getAsString().equals(PreferencesUtils.getString(ctx, SpParam.HEAD_PIC)));
        assertTrue(m.get("userPhoto").getAsString().startsWith(app.server.base() + "files/"));

        Ui.tap(info, R.id.ll_sex);
        // Picks "女" (female) and then confirms in the sex dialog, the latest dialog shown.
        Ui.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        Ui.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppRun.waitFor(() -> Ui.text(info, R.id.tv_sex).equals("女"));
        // Female is stored on the server as "2".
        assertEquals("2", m.get("sex").getAsString());

        Ui.tap(info, R.id.ll_nickname);
        Activity nick = app.next();
        assertEquals("小明", Ui.text(nick, R.id.et_nickname));
        // A nickname of spaces alone counts as empty and is refused.
        Ui.type(nick, R.id.et_nickname, "  ");
        Ui.tap(nick, R.id.btn_sure);
        Ui.toast("昵称不能为空");
        Ui.type(nick, R.id.et_nickname, "明明");
        Ui.tap(nick, R.id.btn_sure);
        AppRun.waitFor(nick::isFinishing);
        // The new nickname must reach the server, the profile screen and the me page's name view.
        assertEquals("明明", m.get("nickname").getAsString());
        assertEquals("明明", Ui.text(info, R.id.tv_nick_name));
        assertEquals("明明", name.getText().toString());

        Ui.tap(info, R.id.ll_area);
        Ui.region(app, 2, 0, 1);
        // The address label joins the picked province, city and district with no separator.
        AppRun.waitFor(() -> Ui.text(info, R.id.tv_address).equals("北京市北京市朝阳区"));
        // The server is expected to store the id of the district that was picked.
        assertEquals("110105", m.get("regionId").getAsString());
    }
}
