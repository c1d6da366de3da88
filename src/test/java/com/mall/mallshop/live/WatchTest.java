/*
 * Plays member 1 as a viewer in live rooms opened from the live list. Other members' chat is
 * produced with the IM SDK in the same process: sends() logs the IM manager in as another member,
 * sends to group "av1", idles, then logs back in as "1". Assertions read the room's message list
 * through Live.lines, header texts, toasts and dialogs, and the fake server's likes, follows and
 * reports. Events are collected only after a test registers this instance on the default EventBus;
 * tearDown unregisters it, uninitialises TUIKit and stops the app.
 */
package com.mall.mallshop.live;

import static com.mall.mallshop.live.Live.app;
import static com.mall.mallshop.live.Live.dialogText;
import static com.mall.mallshop.live.Live.inDialog;
import static com.mall.mallshop.live.Live.lines;
import static com.mall.mallshop.live.Live.opened;
import static com.mall.mallshop.live.Live.tap;
import static com.mall.mallshop.live.Live.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.ui.activity.live.LiveListActivity;
import com.mall.mallshop.ui.activity.live.TCPlayBackActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 33 (watch): a viewer sees and joins the room's chat, likes, follows, reports and opens the room's goods. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    private AppRun app;
    /**
     * Codes of the Event objects posted on the default bus while this instance is registered, in
     * posting order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TUIKit.unInit();
        app.stop();
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
    }

    /** Opens the room at this row of the live list as member 1 sees it. */
    private TCPlayBackActivity watch(int row) throws Exception {
        // Row 1 is room 1, which is open with member 2 as anchor; row 3 is a closed room. The four
        // seeded rows are awaited before the tap.
        MainActivity main = Live.me(app, "1");
        main.findViewById(R.id.ll_first).performClick();
        main.findViewById(R.id.ll_zhibo).performClick();
        LiveListActivity list = app.next();
        RecyclerView rv = list.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        tap(rv, row);
        return opened(app);
    }

    /** This member's phone (the anchor is member 2) sends this element to room 1's group. */
    private static void sends(String member, TIMElem elem) {
        // Logs in as member with an empty signature and sends with no callback, so a failed send
        // goes unseen. The idle lets delivery run before the login returns to "1", so the screen's
        // own later sends go out as member 1.
        TIMManager.getInstance().login(member, "");
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "av1").sendMessage(msg, null);
        AppRun.idle();
        TIMManager.getInstance().login("1", "");
    }

    @Test
    public void viewerChatsInTheLiveRoomUntilTheAnchorEndsIt() throws Exception {
        TCPlayBackActivity watch = watch(1);
        RecyclerView messages = watch.findViewById(R.id.rv_message);
        // The header shows the anchor's name, 37 viewers and the goods attached to the room.
        assertEquals("小红", text(watch, R.id.tv_name));
        assertEquals("37 人观看", text(watch, R.id.tv_room_looks));
        assertEquals("无线蓝牙耳机", text(watch, R.id.tv_goods_name));

        // Member 2 sends a text, and member 3 sends two custom elements whose bytes are the action
        // words; member 1 then types into the input box and sends.
        TIMTextElem welcome = new TIMTextElem();
        welcome.setText("欢迎来到直播间");
        sends("2", welcome);
        for (String action : new String[]{"join_group", "live_zan"}) {
            TIMCustomElem custom = new TIMCustomElem();
            custom.setData(action.getBytes());
            sends("3", custom);
        }
        watch.findViewById(R.id.tv_message).performClick();
        ((EditText) watch.findViewById(R.id.et_message_input)).setText("耳机有优惠吗");
        watch.findViewById(R.id.btn_send).performClick();
        AppRun.idle();
        // Expected order: member 1's own entry shown by nickname, member 2's text, member 3's join
        // and like, then member 1's text. Other members appear by id, and the spacing inside each
        // line must match exactly. Member 3's join raises the count from 37 to 38.
        assertEquals(Arrays.asList("小明    进入直播间  ", "2 :  欢迎来到直播间 ", "3    进入直播间  ",
                "3    给主播点赞啦~ ", "小明 :  耳机有优惠吗 "), lines(messages));
        assertEquals("38 人观看", text(watch, R.id.tv_room_looks));

        // Registered only now, so no earlier event is recorded. The anchor's live_group_delete
        // message must toast, show the exit dialog, finish the screen after tv_dialog_shi and post
        // exactly one event, with code 21.
        EventBus.getDefault().register(this);
        TIMCustomElem end = new TIMCustomElem();
        end.setData("live_group_delete".getBytes());
        sends("2", end);
        assertEquals("该直播已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("该主播已退出直播间", dialogText());
        inDialog(R.id.tv_dialog_shi);
        assertTrue(watch.isFinishing());
        assertEquals(Arrays.asList(21), events);
    }

    @Test
    public void viewerLikesOnceFollowsTheShopReportsWithAReasonAndOpensGoods() throws Exception {
        TCPlayBackActivity watch = watch(1);
        // The first like must bring room 1's "likes" array to 2 entries. The test polls this same
        // JsonArray, so it relies on the server appending to it in place. A second like only
        // toasts and leaves the size at 2.
        watch.findViewById(R.id.iv_zan).performClick();
        JsonArray likes = app.server.state.find("liveRooms", "room_id", "1").getAsJsonArray("likes");
        AppRun.waitFor(() -> likes.size() == 2);
        watch.findViewById(R.id.iv_zan).performClick();
        AppRun.idle();
        assertEquals("您已给该主播点过赞啦~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, likes.size());

        // Following flips the button text and adds one "follows" record for shop 1; a second tap
        // flips it back and removes the record.
        watch.findViewById(R.id.tv_guanzhu_status).performClick();
        AppRun.waitFor(() -> "取关".equals(text(watch, R.id.tv_guanzhu_status)));
        assertEquals(1, app.server.state.filter("follows", "shopId", "1").size());
        watch.findViewById(R.id.tv_guanzhu_status).performClick();
        AppRun.waitFor(() -> "关注".equals(text(watch, R.id.tv_guanzhu_status)));
        assertEquals(0, app.server.state.filter("follows", "shopId", "1").size());

        // A 9-character reason (5 characters without its padding spaces) is refused by a toast,
        // and the dialog stays open. The 18-character reason is stored as one "reports" entry
        // whose "context" is the text as typed.
        watch.findViewById(R.id.iv_jubao).performClick();
        EditText reason = ShadowDialog.getLatestDialog().findViewById(R.id.et_remark);
        reason.setText("  画面不清楚  ");
        inDialog(R.id.tv_reset_sure);
        assertEquals("请填写最少十个字以上的举报原因", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        reason.setText("直播中宣传与商品不符的功效，误导观众");
        inDialog(R.id.tv_reset_sure);
        AppRun.waitFor(() -> app.server.state.list("reports").size() == 1);
        assertEquals("直播中宣传与商品不符的功效，误导观众", app.server.state.list("reports").get(0).getAsJsonObject().get("context").getAsString());

        // The goods dialog lists 2 items. Tapping buy in row 1 starts MallInfoActivity with that
        // goods' ID, "7401", as an extra.
        watch.findViewById(R.id.rl_goods).performClick();
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.rv_goods);
        assertEquals(2, goods.getAdapter().getItemCount());
        Live.row(goods, 1).findViewById(R.id.tv_buy).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(MallInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7401", detail.getStringExtra("ID"));
    }

    @Test
    public void playbackOfAClosedRoomPlaysTheRecordingWithoutChat() throws Exception {
        // Row 3's closed room plays its recording in play_video. A tap on chat only toasts, and
        // iv_back finishes the screen.
        TCPlayBackActivity watch = watch(3);
        assertEquals(View.VISIBLE, watch.findViewById(R.id.play_video).getVisibility());
        assertTrue(((com.dueeeke.dkplayerjava.player.VideoView) watch.findViewById(R.id.play_video)).isPlaying());
        watch.findViewById(R.id.tv_message).performClick();
        assertEquals("回放的视频不可以聊天哦~", ShadowToast.getTextOfLatestToast());
        watch.findViewById(R.id.iv_back).performClick();
        assertTrue(watch.isFinishing());
    }
}
