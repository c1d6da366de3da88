/*
 * Checks member 1's fan screen and the lists it opens, then member 3's one-time change of followed
 * member. That change goes through a dialog and then an SMS-code screen. manager opens the fan
 * screen and waits for the server's total before any count is read. open from Ui moves to each
 * list so its rows can be read. The change must go in order: dialog, code request, code entry.
 * Afterwards the test re-reads the server's member record and the change list.
 */
package com.mall.mallshop.member;

import static com.mall.mallshop.member.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.my.ChangeGuanZhuActivity;
import com.mall.mallshop.ui.activity.my.FenSiActivity;
import com.mall.mallshop.ui.activity.my.FenSiChangeListActivity;
import com.mall.mallshop.ui.activity.my.FenSiManagerActivity;
import com.mall.mallshop.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 24: fan counts and lists, the change records, and changing the followed member. */
@RunWith(RobolectricTestRunner.class)
public class FansTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The total fan text is the value waited on, so the other texts on the screen are read only
     * after the server reply has been drawn.
     */
    private FenSiManagerActivity manager(String total) throws Exception {
        FenSiManagerActivity fans = app.start(new Intent(RuntimeEnvironment.getApplication(), FenSiManagerActivity.class));
        AppRun.waitFor(() -> text(fans, R.id.tv_zong_fensi).equals("总粉丝数：" + total));
        return fans;
    }

    @Test
    public void countsAndFanLists() throws Exception {
        app.login("1");
        FenSiManagerActivity fans = manager("2");
        assertEquals("直接粉丝数：1", text(fans, R.id.tv_zhijie_fensi));
        // tv_pingtai names the followed member. For member 3 it moves from 小明 to 小红 once the
        // change to member 2 is made.
        assertEquals("小红", text(fans, R.id.tv_pingtai));

        FenSiActivity direct = open(app, fans, R.id.ll_zhijie_fensi);
        AppRun.waitFor(() -> text(direct, R.id.tv_fensi_count).equals("我的直接粉丝：1人"));
        assertEquals(1, count(direct));
        assertEquals("小刚", text(row(direct, 0), R.id.tv_name));
        // The same FenSiActivity class serves both the direct and the full list; the row tapped
        // decides which one it loads.
        FenSiActivity all = open(app, fans, R.id.ll_fensi);
        AppRun.waitFor(() -> text(all, R.id.tv_fensi_count).equals("我的粉丝：2人"));
        assertEquals(2, count(all));
        assertEquals("小丽", text(row(all, 1), R.id.tv_name));
        assertEquals("普通会员", text(row(all, 1), R.id.tv_jibie));

        FenSiChangeListActivity changes = open(app, fans, R.id.ll_my_change);
        // With no change records, the screen shows its no-data view and hides the list.
        AppRun.waitFor(() -> changes.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, changes.findViewById(R.id.rv_info).getVisibility());
    }

    @Test
    public void followedMemberIsChangedWithTheirCode() throws Exception {
        // Member 3 follows member 1 and has member 4 as its fan.
        app.login("3");
        // The change screen shows the logged-in member's phone from preferences, which tv_phone is
        // later checked against.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SpParam.USER_PHONE, "13800000003");
        FenSiManagerActivity fans = manager("1");
        assertEquals("小明", text(fans, R.id.tv_pingtai));
        fans.findViewById(R.id.ll_change_guanzhu).performClick();
        View sure = dialog().findViewById(R.id.tv_sure);
        EditText number = dialog().findViewById(R.id.et_remark);
        // An empty member number is refused by the dialog itself, before any request.
        sure.performClick();
        assertEquals("请填写关注人会员号", ShadowToast.getTextOfLatestToast());
        // Member 4 is member 3's fan, so the server refuses it, and the toast is waited for.
        number.setText("13800000004");
        sure.performClick();
        AppRun.waitFor(() -> "不能关注自己或自己的粉丝".equals(ShadowToast.getTextOfLatestToast()));
        number.setText("13800000002");
        sure.performClick();
        // The dialog's field disappears once the server accepts 13800000002, and the code screen
        // is started.
        AppRun.waitFor(() -> !number.isShown());

        ChangeGuanZhuActivity change = app.next();
        assertEquals("13800000003", text(change, R.id.tv_phone));
        // The code is sent to the new followed member's phone, not to member 3's.
        change.findViewById(R.id.tv_get_code).performClick();
        AppRun.waitFor(() -> app.server.smsCodes.containsKey("13800000002"));
        EditText code = change.findViewById(R.id.et_code);
        // Five digits are refused by the screen synchronously. 000000 has six digits, so it
        // reaches the server and is refused there.
        code.setText("12345");
        change.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        code.setText("000000");
        change.findViewById(R.id.btn_sure).performClick();
        AppRun.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        code.setText(app.server.smsCodes.get("13800000002"));
        change.findViewById(R.id.btn_sure).performClick();
        AppRun.waitFor(change::isFinishing);
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
        // The fan screen, still open underneath, reloads and now names member 2.
        AppRun.waitFor(() -> text(fans, R.id.tv_pingtai).equals("小红"));
        assertEquals("2", app.server.state.find("members", "memberId", "3").get("referrerId").getAsString());

        FenSiChangeListActivity changes = open(app, fans, R.id.ll_my_change);
        AppRun.waitFor(() -> count(changes) == 1);
        // The record shows the new followed phone and the previous one, which is member 1's.
        assertEquals("关注人：13800000002", text(row(changes, 0), R.id.tv_guanzhu_name));
        assertEquals("前关注人：13800000001", text(row(changes, 0), R.id.tv_qianguanzhu_name));
        // A second change is refused at once with a permission toast, and the change list stays
        // visible with its one record.
        fans.findViewById(R.id.ll_change_guanzhu).performClick();
        assertEquals("您没有更改关注人权限", ShadowToast.getTextOfLatestToast());
        assertTrue(changes.findViewById(R.id.rv_info).isShown());
    }
}
