/*
 * Drives the live-room list screens under Robolectric against the fake server held by AppRun. Each
 * test logs member 1 in with Live.me, reaches a list from the main screen and waits until the
 * adapter matches the server's "liveRooms" data. It then taps rows and checks which activity the
 * app starts next. Server state is read and edited in place while a screen is open, so a room can
 * be closed, or rooms added, between steps. setUp builds a fresh AppRun for each test, and
 * tearDown uninitialises TUIKit before stopping it.
 */
package com.mall.mallshop.live;

import static com.mall.mallshop.live.Live.inDialog;
import static com.mall.mallshop.live.Live.opened;
import static com.mall.mallshop.live.Live.row;
import static com.mall.mallshop.live.Live.tap;
import static com.mall.mallshop.live.Live.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.live.LiveHistoryActivity;
import com.mall.mallshop.ui.activity.live.LiveListActivity;
import com.mall.mallshop.ui.activity.live.LiveTimeOutActivity;
import com.mall.mallshop.ui.activity.live.TCCameraAnchorActivity;
import com.mall.mallshop.ui.activity.live.TCPlayBackActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 31 (live lists): all rooms in pages of 20 in two columns, the member's past and open rooms; a tap enters or plays back. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        TUIKit.unInit();
        app.stop();
    }

    /**
     * Goes from the me tab to the first tab (ll_first) and its live entry (ll_zhibo), and takes
     * the started LiveListActivity with app.next(). It then polls until the adapter holds exactly
     * rooms items, so callers pass the size of the first page: 4 with the seeded rooms, 20 once
     * more have been added.
     */
    private LiveListActivity openList(int rooms) throws Exception {
        MainActivity main = Live.me(app, "1");
        main.findViewById(R.id.ll_first).performClick();
        main.findViewById(R.id.ll_zhibo).performClick();
        LiveListActivity list = app.next();
        RecyclerView rv = list.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == rooms);
        return list;
    }

    @Test
    public void homeListsRoomsInTwoColumnsAndEntersAnOpenRoom() throws Exception {
        LiveListActivity list = openList(4);
        RecyclerView rv = list.findViewById(R.id.rv_info);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Row 1 is an open room and row 3 a closed one, so their status labels differ; row 3 also
        // shows its view count with the watch suffix.
        assertEquals("正在直播", text(row(rv, 1), R.id.tv_is_close));
        assertEquals("小红", text(row(rv, 1), R.id.tv_title));
        assertEquals("回放", text(row(rv, 3), R.id.tv_is_close));
        assertEquals("128观看", text(row(rv, 3), R.id.tv_looks));
        // Entering open room 1 as a viewer: the player header and the server's "views" field must
        // both read 37, so the screen shows the count the server holds after the entry.
        tap(rv, 1);
        TCPlayBackActivity watch = opened(app);
        assertEquals("37 人观看", text(watch, R.id.tv_room_looks));
        assertEquals("37", app.server.state.find("liveRooms", "room_id", "1").get("views").getAsString());
    }

    @Test
    public void openRoomsEnterAsAnchorOrViewerClosedOnesPlayBackAndAnEndedOneLeavesTheList() throws Exception {
        LiveListActivity list = openList(4);
        RecyclerView rv = list.findViewById(R.id.rv_info);
        // Row 0 starts the anchor screen. Row 2, a closed room, starts the player in recording
        // mode, with play_video shown and the live video_view gone.
        tap(rv, 0);
        assertTrue(opened(app) instanceof TCCameraAnchorActivity);
        tap(rv, 2);
        TCPlayBackActivity playback = opened(app);
        assertEquals(View.VISIBLE, playback.findViewById(R.id.play_video).getVisibility());
        assertEquals(View.GONE, playback.findViewById(R.id.video_view).getVisibility());

        // Closing room 1 on the server after the list has loaded leaves its row looking open. The
        // tap must then drop the row (4 to 3), toast that the room has ended and start no
        // activity.
        JsonObject room1 = app.server.state.find("liveRooms", "room_id", "1");
        room1.addProperty("isClose", "1");
        room1.addProperty("closeTime", System.currentTimeMillis());
        tap(rv, 1);
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("该直播已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Live.app()).peekNextStartedActivity());
    }

    @Test
    public void listPagesTwentyRoomsAtATime() throws Exception {
        // Adds 21 copies of room 4 with ids 100 to 120, making 25 rooms. The first page shows 20
        // and one load-more brings the last 5; a further load-more only toasts that there is no
        // more data.
        for (int i = 0; i < 21; i++) {
            JsonObject room = app.server.state.find("liveRooms", "room_id", "4").deepCopy();
            room.addProperty("room_id", String.valueOf(100 + i));
            app.server.state.list("liveRooms").add(room);
        }
        LiveListActivity list = openList(20);
        RecyclerView rv = list.findViewById(R.id.rv_info);
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 25);
        refresh.autoLoadMore();
        AppRun.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, rv.getAdapter().getItemCount());
    }

    @Test
    public void historyListsOwnRoomsAndOpenRoomsLeaveTheirListWhenClosed() throws Exception {
        // The history entry lists member 1's two past rooms, and row 0 plays one back. The
        // ll_weiguoqi_live entry lists the single open room, which opens as anchor.
        MainActivity main = Live.me(app, "1");
        main.findViewById(R.id.ll_live_histoty).performClick();
        LiveHistoryActivity history = app.next();
        RecyclerView rv = history.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("历史直播", text(history, R.id.tv_title));
        tap(rv, 0);
        TCPlayBackActivity playback = opened(app);
        assertEquals(View.VISIBLE, playback.findViewById(R.id.play_video).getVisibility());

        main.findViewById(R.id.ll_weiguoqi_live).performClick();
        LiveTimeOutActivity open = app.next();
        RecyclerView openRv = open.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> openRv.getAdapter().getItemCount() == 1);
        tap(openRv, 0);
        TCCameraAnchorActivity anchor = opened(app);
        // Leaving through iv_exit and the dialog's tv_dialog_shi finishes the anchor screen; the
        // open-room list must then show its empty view ll_no.
        anchor.findViewById(R.id.iv_exit).performClick();
        inDialog(R.id.tv_dialog_shi);
        AppRun.waitFor(anchor::isFinishing);
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_no).getVisibility());
    }
}
