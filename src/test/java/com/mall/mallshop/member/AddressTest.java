/*
 * Covers the shipping address screens, with member 1 logged in by setUp and the server's
 * "addresses" list seeded with one entry. Tests start the list or form activities directly and
 * read rows and texts through the statically imported helpers. A finished child screen is handed
 * back to the list with deliver, after which the list must show the change. Choosing a region
 * walks three picker activities, each started by the previous pick.
 */
package com.mall.mallshop.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.mall.mallshop.member.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.bean.AddressListBean;
import com.mall.mallshop.ui.activity.my.AddAddressActivity;
import com.mall.mallshop.ui.activity.my.AddressInfoActivity;
import com.mall.mallshop.ui.activity.my.AddressManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 18: addresses are added through the region pickers, listed, edited, deleted and picked. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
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

    private AddressManagerActivity openList(String function) throws Exception {
        // FUNCTION is set only when a value is given; "1" turns the list into a picker, as the
        // last test shows. The method waits until at least one address row has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class);
        if (function != null) intent.putExtra("FUNCTION", function);
        AddressManagerActivity list = app.start(intent);
        AppRun.waitFor(() -> count(list) > 0);
        return list;
    }

    /** Taps the row named text in the region picker that the app opened last. */
    private void pick(String name) throws Exception {
        // Each pick works in the activity the app started last: the first picker comes from
        // rl_choose_area, and each later one from the previous pick. It clicks the first row whose
        // tv_ter_choose text equals name; with no match it fails with an AssertionError naming the
        // region.
        Activity picker = app.next();
        AppRun.waitFor(() -> count(picker) > 0);
        for (int i = 0; i < count(picker); i++) {
            View row = row(picker, i);
            if (text(row, R.id.tv_ter_choose).equals(name)) {
                row.performClick();
                AppRun.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no region " + name);
    }

    @Test
    public void addedAddressIsListed() throws Exception {
        AddressManagerActivity list = openList(null);
        list.findViewById(R.id.tv_head_title_right).performClick();
        AddAddressActivity add = app.next();
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_address)).setText("科技园8号");
        add.findViewById(R.id.rl_choose_area).performClick();
        // Province, city and district are picked in that order, and the area label joins the three
        // names.
        pick("广东省");
        pick("深圳市");
        pick("南山区");
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_area));
        // s_address is switched on before saving. The form must then finish with the success toast
        // and result code 2.
        add.findViewById(R.id.s_address).performClick();
        add.findViewById(R.id.tv_head_title_right).performClick();
        AppRun.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(add).getResultCode());

        // After deliver, the list must hold the seeded address plus the new one at index 1, with
        // the default marker moved to the new row. The server keeps the district's areaId, 440305,
        // and member 1 as owner.
        deliver(list, add);
        AppRun.waitFor(() -> count(list) == 2);
        View row = row(list, 1);
        assertEquals("王五", text(row, R.id.tv_name));
        assertEquals("广东省深圳市南山区科技园8号", text(row, R.id.tv_address));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_moren).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_moren).getVisibility());
        JsonObject kept = app.server.state.list("addresses").get(1).getAsJsonObject();
        assertEquals("440305", kept.get("areaId").getAsString());
        assertEquals("1", kept.get("memberId").getAsString());
    }

    @Test
    public void formChecksEachFieldBeforePosting() throws Exception {
        AddAddressActivity add = app.start(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
        View save = add.findViewById(R.id.tv_head_title_right);
        // Save is tapped after each field is filled, in the order name, phone, detail, area. Each
        // toast names the first field still failing, and a 7-digit phone fails where an 11-digit
        // one passes.
        save.performClick();
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1391234");
        save.performClick();
        assertEquals("联系电话不合法", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        save.performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_address)).setText("科技园8号");
        save.performClick();
        assertEquals("收货地区不能为空", ShadowToast.getTextOfLatestToast());
        // With no area chosen nothing is posted: the form stays open and the server still holds
        // only the seeded address.
        AppRun.idle();
        assertFalse(add.isFinishing());
        assertEquals(1, app.server.state.list("addresses").size());
    }

    @Test
    public void addressIsEditedThenDeleted() throws Exception {
        AddressManagerActivity list = openList(null);
        // Editing the seeded address shows its saved area. Changing only the detail line and
        // saving must finish with the edit toast, and the row shows the new detail after deliver.
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        AddressInfoActivity info = app.next();
        assertEquals("广东省广州市天河区", text(info, R.id.tv_area));
        ((EditText) info.findViewById(R.id.et_address)).setText("天河路200号");
        info.findViewById(R.id.tv_head_title_right).performClick();
        AppRun.waitFor(info::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        deliver(list, info);
        AppRun.waitFor(() -> text(row(list, 0), R.id.tv_address).endsWith("天河路200号"));

        row(list, 0).findViewById(R.id.iv_edit).performClick();
        AddressInfoActivity again = app.next();
        // Deleting goes through the dialog button whose text is 删除. Afterwards the list shows its
        // empty view and the server's address list is empty.
        again.findViewById(R.id.rl_del_address).performClick();
        click(dialog(), "删除");
        AppRun.waitFor(again::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> list.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
        assertEquals(0, app.server.state.list("addresses").size());
    }

    @Test
    public void chooseModeReturnsTheTappedAddress() throws Exception {
        AddressManagerActivity list = openList("1");
        // In picker mode a row tap finishes the list with code 2 and puts the tapped
        // AddressListBean.ResultBean in the "AddressInfo" extra, here the seeded address with its
        // detail line and district.
        row(list, 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(2, shadowOf(list).getResultCode());
        AddressListBean.ResultBean picked = (AddressListBean.ResultBean) shadowOf(list).getResultIntent()
                .getSerializableExtra("AddressInfo");
        assertEquals("天河路100号", picked.getAddr());
        assertEquals("天河区", picked.getRegion().getAreaName());
    }
}
