/*
 * Checks the home screen built from the server's index data and where each link leads. Recommended
 * goods, image blocks, grid blocks, banner pages and marquee notices each open a goods detail, a
 * web page or a shop with the ID or URL from the data. The live-room cards open playback according
 * to each room's state, and after the stored login flag is cleared they open login instead. A
 * final test adds blocks of a five-column type and an unknown type, and checks that each block row
 * gets the layout its type maps to.
 */
package com.mall.mallshop.shopping;

import static com.mall.mallshop.shopping.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.bean.HomeBean;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.live.TCPlayBackActivity;
import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.main.WebUrlActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.shop.ShopActivity;
import com.mall.mallshop.ui.adapter.MultiGridRecycleAdapter;
import com.mall.mallshop.utils.PreferencesUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the home page shows members/index and opens what its banners, blocks, notices, goods and live rooms link to. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void homeShowsIndexAndOpensLinks() throws Exception {
        app.login("1");
        MainActivity main = Ui.home(app);
        RecyclerView goods = main.findViewById(R.id.rv_tuijian);
        // Nine recommended goods are expected once the index has loaded; row 0 opens goods 7406.
        AppRun.waitFor(() -> Ui.count(goods) == 9);
        assertEquals("补水保湿面膜", text(Ui.row(goods, 0), R.id.tv_name));
        Ui.tap(goods, 0);
        assertEquals("7406", Ui.opened(MallInfoActivity.class, "ID"));

        // Block rows 0 to 2 are an image link to a web page, an image link to goods 7402, and a
        // grid whose third cell opens shop 1.
        RecyclerView blocks = main.findViewById(R.id.rv_info);
        Ui.row(blocks, 0).findViewById(R.id.iv_pic).performClick();
        assertEquals("https://h5.mall.example/hot", Ui.opened(WebUrlActivity.class, "URL"));
        Ui.row(blocks, 1).findViewById(R.id.iv_pic).performClick();
        assertEquals("7402", Ui.opened(MallInfoActivity.class, "ID"));
        Ui.tap(Ui.row(blocks, 2).findViewById(R.id.rv_pic), 2);
        assertEquals("1", Ui.opened(ShopActivity.class, "SHOP_ID"));

        // The banner's first child is its ViewPager, which must hold five pages; tapping the first
        // page opens goods 7400.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals("7400", Ui.opened(MallInfoActivity.class, "ID"));

        // The first marquee notice opens its archive page in the web screen.
        Ui.tap(main.findViewById(R.id.marqueeView), 0);
        assertEquals("https://h5.mall.example/archive?archiveId=1", Ui.opened(WebUrlActivity.class, "URL"));
    }

    @Test
    public void liveRoomOpensByItsCloseFlagAndNeedsLogin() throws Exception {
        app.login("1");
        MainActivity main = Ui.home(app);
        // The platform live card shows its title and state text, and the second home card shows
        // its own state text.
        assertEquals("小红", text(main, R.id.tv_platform_title));
        assertEquals("正在直播", text(main, R.id.tv_platform_is_close));
        assertEquals("回放", text(main, R.id.tv_home_is_close2));
        main.findViewById(R.id.rl_platform_live).performClick();
        AppRun.waitFor(() -> Ui.peek() != null);
        Intent live = Ui.started();
        assertEquals(TCPlayBackActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("av1", ((GetLiveInfoBean.ResultBean) live.getSerializableExtra("GetLivInfoBean")).getGroup_id());
        // The room's views count is read back from server state after the platform card is tapped.
        assertEquals("37", app.server.state.find("liveRooms", "room_id", "1").get("views").getAsString());
        main.findViewById(R.id.rl_home_live2).performClick();
        AppRun.waitFor(() -> Ui.peek() != null);
        live = Ui.started();
        assertEquals(TCPlayBackActivity.class.getName(), live.getComponent().getClassName());
        // The second home card opens playback for room 3.
        assertEquals("3", ((GetLiveInfoBean.ResultBean) live.getSerializableExtra("GetLivInfoBean")).getRoom_id());

        // Clearing the stored IS_LOGIN flag is enough for the next card tap to open login.
        PreferencesUtils.putInt(main, SpParam.IS_LOGIN, 0);
        main.findViewById(R.id.rl_home_live1).performClick();
        Ui.opened(LoginActivity.class, null);
    }

    @Test
    public void blockTypesMapToImageRowsAndGridsOfTheirColumns() throws Exception {
        JsonArray five = new JsonArray();
        // A Block_Five block gets five entries with distinct targets, so a five-column grid can be
        // filled.
        for (int i = 0; i < 5; i++) five.add(new Gson().toJsonTree(Collections.singletonMap("target", "740" + i)));
        JsonObject block = new JsonObject();
        block.addProperty("blockType", "Block_Five");
        block.add("blockData", five);
        app.server.state.list("indexBlocks").add(block);
        // The unknown type reuses the same data under Block_Six, to see which layout a type
        // outside the known ones gets.
        JsonObject unknown = block.deepCopy();
        unknown.addProperty("blockType", "Block_Six");
        app.server.state.list("indexBlocks").add(unknown);
        MainActivity main = Ui.home(app);
        RecyclerView blocks = main.findViewById(R.id.rv_info);
        // Expected columns per block row: 0 means an image row with iv_pic, any other value is the
        // grid span and cell count. The last entry, 0, is the Block_Six row.
        int[] columns = {0, 0, 3, 4, 5, 0};
        HomeBean.ResultBean.IndexBlockBean[] beans = new Gson().fromJson(app.server.state.list("indexBlocks"), HomeBean.ResultBean.IndexBlockBean[].class);
        // A second adapter over the same parsed blocks gives the expected view type for each
        // position.
        MultiGridRecycleAdapter other = new MultiGridRecycleAdapter(main, Arrays.asList(beans));
        for (int i = 0; i < columns.length; i++) {
            View row = Ui.row(blocks, i);
            assertEquals(other.getItemViewType(i), blocks.getAdapter().getItemViewType(i));
            if (columns[i] == 0) {
                assertNotNull(row.findViewById(R.id.iv_pic));
            } else {
                RecyclerView grid = row.findViewById(R.id.rv_pic);
                // For example, the Block_Five row must use a 5-span grid that holds exactly 5
                // cells.
                assertEquals(columns[i], ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
                assertEquals(columns[i], Ui.count(grid));
            }
        }
    }
}
