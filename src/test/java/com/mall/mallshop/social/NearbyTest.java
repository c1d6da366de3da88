/*
 * Checks the nearby tab of the main screen, with the location given through the system properties
 * mall.location.lat and mall.location.lon, which the location client reads on each start. nearby()
 * sets them before opening the tab and waits until Consts.currentLat holds the set latitude, so
 * rows are read only after the fix has arrived. List contents are polled with AppRun.waitFor
 * because loading is asynchronous. tearDown clears both properties so each test starts from the
 * default fix.
 */
package com.mall.mallshop.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.Consts;
import com.mall.mallshop.ui.fragment.OMYOFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 29: the nearby tab lists shops by the location the location stand-in reports. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Granting both location permissions up front lets the app's permission checks for
        // location pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        app.stop();
        System.clearProperty("mall.location.lat");
        System.clearProperty("mall.location.lon");
    }

    private View nearby(String lat, String lon) throws Exception {
        System.setProperty("mall.location.lat", lat);
        System.setProperty("mall.location.lon", lon);
        View tab = Tabs.open(Tabs.main(app), R.id.ll_two, OMYOFragment.class);
        AppRun.waitFor(() -> Consts.currentLat.equals(lat));
        return tab;
    }

    private static void waitRows(View tab, String... shops) throws InterruptedException {
        AppRun.waitFor(() -> Tabs.rows(tab.findViewById(R.id.rv_info), R.id.tv_name).equals(Arrays.asList(shops)));
    }

    @Test
    public void bannerAndShopsNearTheReportedLocation() throws Exception {
        View tab = nearby("23.12", "113.32");
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        AppRun.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        waitRows(tab, "星河自营旗舰店", "童趣玩具店");
        // The second sort button puts the nearest shop first: 童趣玩具店 at 0.00km moves ahead of
        // 星河自营旗舰店 at 5.78km.
        tab.findViewById(R.id.rb_2).performClick();
        waitRows(tab, "童趣玩具店", "星河自营旗舰店");
        RecyclerView list = tab.findViewById(R.id.rv_info);
        assertEquals("0.00km", Tabs.text(Tabs.row(list, 0), R.id.tv_juli));
        assertEquals("5.78km", Tabs.text(Tabs.row(list, 1), R.id.tv_juli));
        assertEquals("69分钟", Tabs.text(Tabs.row(list, 1), R.id.tv_time));
        assertEquals("V3", Tabs.text(Tabs.row(list, 1), R.id.tv_huiyuan));
        // After the re-sort, row 0 is 童趣玩具店, whose shop page must open with SHOP_ID 2.
        Tabs.row(list, 0).performClick();
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2", shop.getStringExtra("SHOP_ID"));
    }

    @Test
    public void listsPageAndSwitchBetweenCommonAndNearby() throws Exception {
        // Twenty more shops at latitudes 30 to 49 and longitude 120 lie far north-east of the
        // reported point. They fill the server's nearby list, so the list has 22 rows and needs a
        // second page.
        for (int i = 0; i < 20; i++) {
            JsonObject far = new JsonObject();
            far.addProperty("shopId", "1");
            far.addProperty("lat", 30 + i);
            far.addProperty("lon", 120);
            far.addProperty("cloud_lv", "V1");
            app.server.state.list("nearby").add(far);
        }
        View tab = nearby("23.12", "113.32");
        RecyclerView list = tab.findViewById(R.id.rv_info);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // A first page holds 20 rows and load more adds the other 2. A further load more only
        // shows the no-more-data toast, and a refresh goes back to the first 20.
        AppRun.waitFor(() -> Tabs.rows(list, R.id.tv_name).size() == 20);
        refresh.autoLoadMore();
        AppRun.waitFor(() -> Tabs.rows(list, R.id.tv_name).size() == 22);
        refresh.autoLoadMore();
        AppRun.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, Tabs.rows(list, R.id.tv_name).size());
        refresh.autoRefresh();
        AppRun.waitFor(() -> Tabs.rows(list, R.id.tv_name).size() == 20);

        tab.findViewById(R.id.rb_2).performClick();
        AppRun.waitFor(() -> Tabs.text(Tabs.row(list, 0), R.id.tv_juli).equals("0.00km"));
        // Switching the sort starts the list again from a first page of 20.
        assertEquals(20, list.getChildCount());
        refresh.autoLoadMore();
        AppRun.waitFor(() -> Tabs.rows(list, R.id.tv_name).size() == 22);
        double last = 0;
        for (String km : Tabs.rows(list, R.id.tv_juli)) {
            double d = Double.parseDouble(km.replace("km", ""));
            assertTrue(km, d >= last);
            last = d;
        }
        // The farthest added shop lies about 26 degrees of latitude further north, roughly 2,900
        // km away, so the last distance must exceed 2000.
        assertTrue(last > 2000);
    }
}
