/*
 * Exercises the community tab reached through Tabs from the main screen. One member likes,
 * comments, replies to a comment, and follows and unfollows a shop from the feed; another member
 * posts a dynamic with two album pictures. After each action the test waits for the visible rows
 * to change, then reads the server's JSON state to check what was stored. A new AppRun per test
 * keeps those server changes from carrying across tests.
 */
package com.mall.mallshop.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.community.FaTieActivity;
import com.mall.mallshop.ui.fragment.MallFragment;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 30: the community tab's dynamics, and posting one with pictures. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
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
     * Waits until the list's tv_content texts equal the given ones, in order and with no extra
     * rows.
     */
    private static void waitRows(RecyclerView list, String... contents) throws InterruptedException {
        AppRun.waitFor(() -> Tabs.rows(list, R.id.tv_content).equals(Arrays.asList(contents)));
    }

    @Test
    public void dynamicsAreLikedCommentedRepliedAndTheirShopsFollowed() throws Exception {
        app.login("2");
        View tab = Tabs.open(Tabs.main(app), R.id.ll_three, MallFragment.class);
        RecyclerView list = tab.findViewById(R.id.rv_info);
        waitRows(list, "新品上架：无线蓝牙耳机限时优惠！", "六一儿童节，积木玩具买二送一", "端午粽子礼盒预售中");
        // Dynamic 3 is read again after each action below, so its likes and comments arrays show
        // what the server kept.
        JsonObject fresh = app.server.state.find("dynamics", "dynamicsId", "3");

        // One tap adds member 2 to likes and the count reads 1. A second tap removes the entry
        // again, so liking toggles rather than adding twice.
        Tabs.row(list, 2).findViewById(R.id.ll_zan).performClick();
        AppRun.waitFor(() -> Tabs.text(Tabs.row(list, 2), R.id.tv_zan).equals("1"));
        assertEquals("[\"2\"]", fresh.get("likes").toString());
        Tabs.row(list, 2).findViewById(R.id.ll_zan).performClick();
        AppRun.waitFor(() -> Tabs.text(Tabs.row(list, 2), R.id.tv_zan).equals("0"));
        assertEquals(0, fresh.getAsJsonArray("likes").size());

        // The comment dialog's text goes out under member 2's name and shows as "小红 : ..." in the
        // dynamic's inner comment list.
        Tabs.row(list, 2).findViewById(R.id.tv_xiaoxi).performClick();
        ((EditText) Tabs.inDialog(R.id.commont_edittext)).setText("有礼盒照片吗");
        Tabs.inDialog(R.id.tv_fabu).performClick();
        AppRun.waitFor(() -> Tabs.rows(Tabs.row(list, 2).findViewById(R.id.rv_pinglun), R.id.tv_pinglun).equals(Arrays.asList("小红 : 有礼盒照片吗")));
        assertEquals("有礼盒照片吗", fresh.getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());

        // Tapping the second comment of dynamic 1 opens the reply dialog. The reply is stored as
        // replyContent on that comment and shown as 小红回复小刚.
        Tabs.row(Tabs.row(list, 0).findViewById(R.id.rv_pinglun), 1).performClick();
        ((EditText) Tabs.inDialog(R.id.commont_edittext)).setText("有的");
        Tabs.inDialog(R.id.tv_fabu).performClick();
        AppRun.waitFor(() -> Tabs.rows(Tabs.row(list, 0).findViewById(R.id.rv_pinglun), R.id.tv_huifu).get(1).equals("小红回复小刚 : 有的"));
        assertEquals("有的", app.server.state.find("dynamics", "dynamicsId", "1").getAsJsonArray("comments").get(1).getAsJsonObject()
                .get("replyContent").getAsString());

        // tv_jindian starts the shop screen with SHOP_ID 2. The intent is taken off the queue here
        // so it is not read later in place of another one.
        Tabs.row(list, 1).findViewById(R.id.tv_jindian).performClick();
        assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("SHOP_ID"));
        Tabs.row(list, 1).findViewById(R.id.iv_guanzhu).performClick();
        AppRun.waitFor(() -> "关注店铺成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, Tabs.row(list, 1).findViewById(R.id.iv_yiguanzhu).getVisibility());
        assertEquals(1, app.server.state.filter("follows", "memberId", "2").size());
        // rb_2 narrows the feed to followed shops, leaving only the one dynamic. Unfollowing from
        // that row empties the list and removes member 2's follow record.
        tab.findViewById(R.id.rb_2).performClick();
        waitRows(list, "六一儿童节，积木玩具买二送一");
        Tabs.row(list, 0).findViewById(R.id.iv_yiguanzhu).performClick();
        AppRun.waitFor(() -> Tabs.rows(list, R.id.tv_content).isEmpty());
        assertEquals(0, app.server.state.filter("follows", "memberId", "2").size());
    }

    @Test
    public void postWithPicturesIsCompressedUploadedAndInTheFeed() throws Exception {
        app.login("1");
        // The preference and the CAMERA grant are in place before the tab opens. Once the tab is
        // open, the started-intent queue is cleared so that intents left from reaching it are not
        // read in place of the album intent.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SpParam.FA_DONGTAI, "YES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View tab = Tabs.open(Tabs.main(app), R.id.ll_three, MallFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab.findViewById(R.id.iv_head_title_right).performClick();
        FaTieActivity post = app.next();

        RecyclerView pictures = post.findViewById(R.id.rv_info);
        // Row 0 starts AlbumActivity. The test answers it by calling the album's static result
        // callback with two files.
        Tabs.row(pictures, 0).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) picked.add(picture(i));
        AlbumActivity.sResult.onAction(picked);
        AppRun.idle();
        // Tabs.row is called here only to lay the grid out, so getChildCount sees three cells: the
        // two pictures plus one more. Row 1 opens a preview marked 2/2.
        Tabs.row(pictures, 0);
        assertEquals(3, pictures.getChildCount());
        Tabs.row(pictures, 1).performClick();
        Activity preview = app.next();
        assertEquals("2/2", Tabs.text(preview.getWindow().getDecorView(), R.id.tv_indicator));

        // Publishing with empty text is refused with a toast. Once text is filled in, the screen
        // finishes, and the stored dynamic carries shop 2 and two thumbnails whose names contain
        // luban_.
        post.findViewById(R.id.tv_head_title_right).performClick();
        assertEquals("动态内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_title)).setText("门店新到一批积木");
        post.findViewById(R.id.tv_head_title_right).performClick();
        AppRun.waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject kept = app.server.state.find("dynamics", "content", "门店新到一批积木");
        assertEquals("2", kept.get("shopId").getAsString());
        assertEquals(2, kept.getAsJsonArray("thumbList").size());
        assertTrue(kept.getAsJsonArray("thumbList").get(0).getAsString().contains("luban_"));

        RecyclerView list = tab.findViewById(R.id.rv_info);
        ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoRefresh();
        AppRun.waitFor(() -> Tabs.rows(list, R.id.tv_content).contains("门店新到一批积木"));
        View row = Tabs.row(list, Tabs.rows(list, R.id.tv_content).indexOf("门店新到一批积木"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.nineGrid).getVisibility());
        ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoLoadMore();
        AppRun.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, Tabs.rows(list, R.id.tv_content).size());
    }

    /** A picture as the album hands it on: a noisy PNG too big to pass uncompressed. */
    private static AlbumFile picture(int i) throws Exception {
        // Seeding Random with i makes each picture different yet repeatable. A 300×300 RGB image
        // has 270,000 raw bytes, and noisy pixels compress poorly, so the PNG stays above the
        // 51,200-byte check.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(i);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, random.nextInt());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick" + i + ".png");
        ImageIO.write(image, "png", file);
        assertTrue(file.length() > 50 * 1024);
        AlbumFile picked = new AlbumFile();
        picked.setPath(file.getAbsolutePath());
        return picked;
    }
}
