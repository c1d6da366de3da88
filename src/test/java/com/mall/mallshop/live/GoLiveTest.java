/*
 * Follows member 1 as an anchor through going live, using the Live helpers for the main screen,
 * list rows and newly opened screens. To apply, the user needs a cover picked through the system
 * picker, a room name, and either chosen goods or goods selling switched off. Results from the
 * picker and from the goods chooser go back to ApplyKaiBoActivity through receiveResult, using the
 * very intent it started. The chat test acts as a viewer through the IM SDK: it logs in as member
 * 3, sends a join and a chat line to the room's group, then logs back in as member 1. It then
 * closes the room and checks the summary and the replay delay.
 */
package com.mall.mallshop.live;

import static com.mall.mallshop.live.Live.app;
import static com.mall.mallshop.live.Live.inDialog;
import static com.mall.mallshop.live.Live.lines;
import static com.mall.mallshop.live.Live.opened;
import static com.mall.mallshop.live.Live.row;
import static com.mall.mallshop.live.Live.tap;
import static com.mall.mallshop.live.Live.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.live.ApplyKaiBoActivity;
import com.mall.mallshop.ui.activity.live.LiveChooseGoodsActivity;
import com.mall.mallshop.ui.activity.live.LiveEndActivity;
import com.mall.mallshop.ui.activity.live.LiveTimeOutActivity;
import com.mall.mallshop.ui.activity.live.TCCameraAnchorActivity;
import com.mall.mallshop.ui.activity.live.TCPlayBackActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 32 (go live): apply with a cover, a name and goods, push and chat in the room, close it to its summary. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {
    private AppRun app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        main = Live.me(app, "1");
    }

    @After
    public void tearDown() {
        // Shuts down the TUIKit used during the test before the app itself is stopped.
        TUIKit.unInit();
        app.stop();
    }

    private ApplyKaiBoActivity apply() throws Exception {
        main.findViewById(R.id.ll_kaibo).performClick();
        return app.next();
    }

    /** Picks a cover from the system picker, as a user would. */
    private static void pickCover(ApplyKaiBoActivity apply) throws Exception {
        apply.findViewById(R.id.rl_fengmian).performClick();
        // getNextStartedActivity returns the picker intent without opening any picker; answering
        // that same intent lets the form match the request it made.
        Intent picker = shadowOf(app()).getNextStartedActivity();
        File png = File.createTempFile("cover", ".png");
        // A blank 64 by 48 PNG in a temp file serves as the picked cover and comes back as a file
        // Uri with RESULT_OK.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Opens the goods chooser, taps the given rows of each category in turn and comes back with the choice. */
    private void chooseGoods(ApplyKaiBoActivity apply, int... rowsPerCategory) throws Exception {
        apply.findViewById(R.id.ll_choose_goods).performClick();
        Intent request = shadowOf(app()).getNextStartedActivity();
        // The chooser is started by hand from the form's request, passed through Live.delivered.
        LiveChooseGoodsActivity choose = app.start(Live.delivered(request));
        RecyclerView types = choose.findViewById(R.id.rv_type);
        RecyclerView goods = choose.findViewById(R.id.rv_info);
        // Waits for the first category's goods before any tap.
        AppRun.waitFor(() -> goods.getAdapter().getItemCount() > 0);
        for (int cat = 0; cat < rowsPerCategory.length; cat++) {
            if (cat > 0) {
                // Before switching category, the name in the first row is kept; the wait ends once
                // a different name shows, meaning the new category's goods have replaced the old
                // ones.
                String before = text(row(goods, 0), R.id.tv_name);
                tap(types, cat);
                AppRun.waitFor(() -> !text(row(goods, 0), R.id.tv_name).equals(before));
            }
            // Taps the row given for this category, so chooseGoods(apply, 0, 0) picks row 0 in
            // each of the first two categories.
            tap(goods, rowsPerCategory[cat]);
        }
        choose.findViewById(R.id.tv_head_title_right).performClick();
        assertTrue(choose.isFinishing());
        // The chooser's result code and intent are handed back to the form, as Android would do
        // when the chooser returns.
        shadowOf(apply).receiveResult(request, shadowOf(choose).getResultCode(), Live.delivered(shadowOf(choose).getResultIntent()));
    }

    @Test
    public void applyWithCoverNameAndGoodsGoesLive() throws Exception {
        ApplyKaiBoActivity apply = apply();
        pickCover(apply);
        ((EditText) apply.findViewById(R.id.et_room_name)).setText("童趣玩具上新直播");
        // Goods selling is on at the start, so the goods row is visible.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_choose_goods).getVisibility());
        chooseGoods(apply, 0);
        assertEquals("已选1件商品", text(apply, R.id.tv_goods));
        apply.findViewById(R.id.btn_sure).performClick();
        // Submitting creates the room and opens the camera screen, and the form finishes.
        TCCameraAnchorActivity anchor = opened(app);
        assertTrue(apply.isFinishing());

        JsonObject room = app.server.state.find("liveRooms", "room_name", "童趣玩具上新直播");
        assertEquals("1", room.get("memberId").getAsString());
        // The room keeps the chosen goods ids as a JSON array, here the single id 7404, along with
        // a non-empty cover.
        assertEquals("[\"7404\"]", room.get("goodsIds").toString());
        assertFalse(room.get("thumb").getAsString().isEmpty());
        assertEquals("小明", text(anchor, R.id.tv_name));
        // A new room starts at 0 viewers, and the anchor screen shows member 1's nickname and the
        // chosen goods' name.
        assertEquals("0 人观看", text(anchor, R.id.tv_room_looks));
        assertEquals("积木拼装玩具", text(anchor, R.id.tv_goods_name));
    }

    @Test
    public void applyNeedsCoverNameAndGoodsOrNoGoods() throws Exception {
        ApplyKaiBoActivity apply = apply();
        // Checks run in a fixed order: cover, name, name length, then goods; each step here fixes
        // only the error just reported.
        apply.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择直播封面", ShadowToast.getTextOfLatestToast());
        pickCover(apply);
        apply.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast());
        EditText name = apply.findViewById(R.id.et_room_name);
        // " 开箱 " is four characters long but only two once trimmed, so it is refused as shorter
        // than four.
        name.setText(" 开箱 ");
        apply.findViewById(R.id.btn_sure).performClick();
        assertEquals("房间名称最少四个字", ShadowToast.getTextOfLatestToast());
        name.setText("玩具开箱直播");
        apply.findViewById(R.id.btn_sure).performClick();
        assertEquals("请您去选择商品", ShadowToast.getTextOfLatestToast());
        // None of the refused submits created a room; the list still holds four.
        assertEquals(4, app.server.state.list("liveRooms").size());

        // Two categories: one goods from each comes back; without goods the room has none.
        chooseGoods(apply, 0, 0);
        assertEquals("已选2件商品", text(apply, R.id.tv_goods));
        ((Switch) apply.findViewById(R.id.s_daihuo)).setChecked(false);
        assertEquals(View.GONE, apply.findViewById(R.id.ll_choose_goods).getVisibility());
        apply.findViewById(R.id.btn_sure).performClick();
        TCCameraAnchorActivity anchor = opened(app);
        assertEquals("0", app.server.state.find("liveRooms", "room_name", "玩具开箱直播").get("is_goods").getAsString());
        // With no goods, the anchor screen hides its goods bar.
        assertEquals(View.GONE, anchor.findViewById(R.id.rl_goods).getVisibility());

        // The chooser stops at fifteen goods.
        Intent full = new Intent(app(), LiveChooseGoodsActivity.class)
                .putExtra("GoodsIdList", new ArrayList<>(Collections.nCopies(15, "1")))
                .putExtra("GoodsList", new ArrayList<>());
        // The chooser opens with 15 goods ids already chosen, so tapping any row gives the limit
        // toast instead of adding a sixteenth.
        LiveChooseGoodsActivity choose = app.start(full);
        RecyclerView goods = choose.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> goods.getAdapter().getItemCount() > 0);
        tap(goods, 0);
        assertEquals("您已经选了15件商品，不能再选了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anchorChatsWithTheRoomAndClosesItToItsSummary() throws Exception {
        main.findViewById(R.id.ll_weiguoqi_live).performClick();
        LiveTimeOutActivity mine = app.next();
        RecyclerView rooms = mine.findViewById(R.id.rv_info);
        // Member 1's own room list holds one room, and tapping it reopens the camera screen for
        // that room.
        AppRun.waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        tap(rooms, 0);
        TCCameraAnchorActivity anchor = opened(app);
        RecyclerView messages = anchor.findViewById(R.id.rv_message);

        // A viewer's phone (member 3) joins the room's group and says hello.
        TIMManager.getInstance().login("3", "");
        TIMMessage join = new TIMMessage();
        TIMCustomElem joined = new TIMCustomElem();
        joined.setData("join_group".getBytes());
        join.addElement(joined);
        TIMMessage hello = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("主播好");
        hello.addElement(text);
        // Both messages go to group av2 with no callback; idle then runs their delivery before the
        // test switches back.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "av2").sendMessage(join, null);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "av2").sendMessage(hello, null);
        AppRun.idle();
        // Logging back in as member 1 restores the anchor before the anchor's own message is sent.
        TIMManager.getInstance().login("1", "");
        // After the join, the viewer count reads 13.
        assertEquals("13 人观看", text(anchor, R.id.tv_room_looks));

        anchor.findViewById(R.id.tv_message).performClick();
        ((EditText) anchor.findViewById(R.id.et_message_input)).setText("欢迎欢迎");
        anchor.findViewById(R.id.btn_send).performClick();
        AppRun.idle();
        // Each line is compared with its exact spacing: the join notice, the viewer's chat, and
        // the anchor's reply under the nickname.
        assertEquals(Arrays.asList("3    进入直播间  ", "3 :  主播好 ", "小明 :  欢迎欢迎 "), lines(messages));

        anchor.findViewById(R.id.iv_exit).performClick();
        // Exiting asks for confirmation, and tv_dialog_shi confirms it.
        inDialog(R.id.tv_dialog_shi);
        LiveEndActivity end = opened(app);
        assertTrue(anchor.isFinishing());
        // Closing marks room 2 closed on the server, and the summary shows 12 viewers.
        assertEquals("1", app.server.state.find("liveRooms", "room_id", "2").get("isClose").getAsString());
        assertEquals("12", text(end, R.id.tv_looks));
        View replay = end.findViewById(R.id.tv_time_count);
        // The replay button stays disabled until five seconds of clock time have passed, and then
        // opens playback with its video view shown.
        assertFalse(replay.isEnabled());
        AppRun.pass(Duration.ofSeconds(5));
        assertTrue(replay.isEnabled());
        replay.performClick();
        TCPlayBackActivity playback = opened(app);
        assertEquals(View.VISIBLE, playback.findViewById(R.id.play_video).getVisibility());
    }
}
