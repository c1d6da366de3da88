/*
 * Drives the rebate goods screen, its banner and its share QR dialog, then the member's network
 * stages and barter records, against the server state held by AppRun. Each test gets a new AppRun
 * logged in as member 1 and stopped afterwards, so server changes made by one test are not seen by
 * the other. Rows are read through Ui, which lays the screen out before fetching a view holder.
 * Started screens are read by taking intents off the application's queue of started intents.
 */
package com.mall.mallshop.shopping;

import static com.mall.mallshop.shopping.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.mall.BigPicActivity;
import com.mall.mallshop.ui.activity.mall.MallInfoActivity;
import com.mall.mallshop.ui.activity.mall.ShengZhuanActivity;
import com.mall.mallshop.ui.activity.my.LiuDuRenMaiActivity;
import com.mall.mallshop.ui.activity.my.YiHuoDetailActivity;
import com.mall.mallshop.ui.activity.my.YunCangKuActivity;
import com.mall.mallshop.ui.dialog.ShengZhuanDialog;
import com.mall.mallshop.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 17: rebate goods with banner, pages and the share QR code; the network's stage statistics; barter records. */
@RunWith(RobolectricTestRunner.class)
public class RebateTest {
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

    @Test
    public void rebateGoodsPageAndTheQrCodeCarriesTheShareCode() throws Exception {
        // Twenty deep copies of goods 7403 get goodsIds "90" to "919" and salesNum "1", raising
        // the rebate list to 22 goods. The first page shows 20, one load-more brings the last 2,
        // and a second load-more finds nothing and toasts.
        Ui.copies(app, "goods", "goodsId", "7403", 20).forEach(g -> g.addProperty("salesNum", "1"));
        ShengZhuanActivity screen = Ui.open(app, ShengZhuanActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(rv) == 20);
        View top = Ui.row(rv, 0);
        assertEquals("智能运动手环", text(top, R.id.tv_name));
        assertEquals("分享赚¥8.00", text(top, R.id.tv_other));
        assertEquals("x2", text(top, R.id.tv_cloud));
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        AppRun.waitFor(() -> Ui.count(rv) == 22);
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        AppRun.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, Ui.count(rv));
        // Ui.tap clicks row 0 and idles the loop. Ui.opened then takes that intent off the queue,
        // so it has to run before any other screen is started.
        Ui.tap(rv, 0);
        assertEquals("7401", Ui.opened(MallInfoActivity.class, "ID"));

        // The banner's first child is its ViewPager. Its adapter may still be null before the
        // banner is filled, so the wait checks for null before counting the two pages.
        ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
        AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.getChildAt(0).performClick();
        assertEquals("分享赚钱", Ui.opened(BigPicActivity.class, "TITLE"));

        // The first tap should store the share code under SHARE_CODE. The loop then taps once per
        // poll until a ShengZhuanDialog is the latest dialog, because the test has no other signal
        // that the dialog is ready.
        View qr = screen.findViewById(R.id.iv_head_title_right);
        qr.performClick();
        AppRun.waitFor(() -> "A10001".equals(PreferencesUtils.getString(screen, SpParam.SHARE_CODE)));
        AppRun.waitFor(() -> {
            qr.performClick();
            return ShadowDialog.getLatestDialog() instanceof ShengZhuanDialog;
        });
        ShengZhuanDialog dialog = (ShengZhuanDialog) ShadowDialog.getLatestDialog();
        assertEquals("小明", text(dialog, R.id.tv_name));
        // The dialog's QR bitmap is copied into ARGB pixels, wrapped as a luminance source and a
        // hybrid-binarized bitmap, and decoded with ZXing's QRCodeReader. The decoded link must
        // end with the share path carrying A10001.
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertTrue(new QRCodeReader().decode(image).getText().endsWith("/activity/shareProfits?shareCode=A10001"));
    }

    @Test
    public void networkStagesAndBarterRecordsOfTheMember() throws Exception {
        LiuDuRenMaiActivity network = Ui.open(app, LiuDuRenMaiActivity.class);
        RecyclerView stages = network.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(stages) == 6);
        assertEquals("2人", text(network, R.id.tv_fensi));
        assertEquals("第1阶段", text(network, R.id.tv_jieduan));
        assertEquals("1/6", text(Ui.row(stages, 0), R.id.tv_count));
        assertEquals("1/36", text(Ui.row(stages, 1), R.id.tv_count));

        // Tapping the title-bar text of YunCangKuActivity starts YiHuoDetailActivity, which
        // app.next() returns. Its one record row carries the order number, fan and outbound
        // labels.
        Ui.open(app, YunCangKuActivity.class).findViewById(R.id.tv_head_title_right).performClick();
        YiHuoDetailActivity barter = app.next();
        RecyclerView records = barter.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> Ui.count(records) == 1);
        assertEquals("订单编号：B202403050001", text(Ui.row(records, 0), R.id.tv_order_num));
        assertEquals("粉丝：小刚", text(Ui.row(records, 0), R.id.tv_fensi));
        assertEquals("出库v：20v", text(Ui.row(records, 0), R.id.tv_chuku_v));
    }
}
