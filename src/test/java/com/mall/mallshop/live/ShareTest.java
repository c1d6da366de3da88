/*
 * Checks both directions of the app's use of the WeChat SDK. Outgoing, the anchor's share dialog
 * builds a webpage message whose intent is captured from the shadow application, and it saves a
 * poster to the public Pictures directory. Incoming, a pay response is packed the way the SDK's
 * MMessageActV2 sends it and is launched at WXPayEntryActivity. Results are read from started
 * intents, toasts, saved files and the Event codes this test instance collects once it is
 * registered on the default EventBus.
 */
package com.mall.mallshop.live;

import static com.mall.mallshop.live.Live.app;
import static com.mall.mallshop.live.Live.inDialog;
import static com.mall.mallshop.live.Live.opened;
import static com.mall.mallshop.live.Live.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.bean.Event;
import com.mall.mallshop.ui.activity.live.LiveTimeOutActivity;
import com.mall.mallshop.ui.activity.live.TCCameraAnchorActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 35 (share): a room's link goes to the WeChat SDK, its poster is saved; a WeChat pay answer posts its event. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private AppRun app;
    /**
     * Codes of the Event objects posted on the default EventBus while this instance is registered,
     * in posting order.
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

    /**
     * EventBus's default POSTING mode calls this on the posting thread, so each code is recorded
     * before post returns.
     */
    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
    }

    @Test
    public void anchorSharesTheRoomLinkAndSavesItsPoster() throws Exception {
        // Member 1's open room, room 2, is reached through the ll_weiguoqi_live list and entered
        // as anchor.
        MainActivity main = Live.me(app, "1");
        main.findViewById(R.id.ll_weiguoqi_live).performClick();
        LiveTimeOutActivity mine = app.next();
        RecyclerView rooms = mine.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        tap(rooms, 0);
        TCCameraAnchorActivity anchor = opened(app);
        // Clicks iv_share again on each poll until the latest dialog holds the iv_erweima view, so
        // the test goes on only once that share dialog is showing.
        AppRun.waitFor(() -> {
            anchor.findViewById(R.id.iv_share).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.iv_erweima) != null;
        });

        // The SDK asks for WeChat's entry with the room's link; with no WeChat app here nothing takes it and the room goes on.
        inDialog(R.id.ll_weixin);
        // The share dialog must close while the anchor screen keeps running.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(anchor.isFinishing());
        Intent toWeChat = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertNull(app().getPackageManager().resolveActivity(toWeChat, 0));
        String link = app.server.base() + "live/share?id=2&YFBBqrcodeType=AVROOM";
        // The extras under the SDK's webpage-object and title keys carry the room link and room
        // 2's title. The link has the same form as the codes the scanner follows.
        assertEquals(link, toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("童趣玩具开箱", toWeChat.getStringExtra("_wxobject_title"));

        // Saving: after the saved toast, the public Pictures directory must hold exactly one file,
        // and ZXing must read the share link back from its pixels. This proves the poster carries
        // the same link as the WeChat message.
        anchor.findViewById(R.id.iv_share).performClick();
        inDialog(R.id.tv_save);
        AppRun.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        Bitmap poster = BitmapFactory.decodeFile(saved[0].getPath());
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width; a
        // 500 by 800 poster, for example, would fill 400000 ints.
        int[] pixels = new int[poster.getWidth() * poster.getHeight()];
        poster.getPixels(pixels, 0, poster.getWidth(), 0, 0, poster.getWidth(), poster.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(poster.getWidth(), poster.getHeight(), pixels)))).getText());
    }

    /** The pay answer as the WeChat app sends it back to this app's pay entry. */
    private static Intent payAnswer(int errCode) {
        // errCode comes from the caller (0 and -1 below). toBundle writes the response fields into
        // the bundle, and the token key marks the bundle as an SDK message.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx201";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The wrapper reports the WeChat package as its own, so the message goes out as if WeChat
        // sent it, while its startActivity still reaches the application the shadow records.
        Context wechat = new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // Targets this app's WXPayEntryActivity. send starts it, and the recorded intent is
        // returned so the test can launch it with app.start.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(wechat, args);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void payEntryPostsThePaidEventOrSaysThePaymentFailed() throws Exception {
        // Registered only in this test. Code 0 finishes the entry and posts one event with code
        // 13; code -1 also finishes it, but adds no event and toasts that the payment failed.
        EventBus.getDefault().register(this);
        WXPayEntryActivity paid = app.start(payAnswer(0));
        assertTrue(paid.isFinishing());
        assertEquals(Arrays.asList(13), events);

        WXPayEntryActivity failed = app.start(payAnswer(-1));
        assertTrue(failed.isFinishing());
        assertEquals(Arrays.asList(13), events);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
