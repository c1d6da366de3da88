/*
 * Feeds the QR scan screen real pictures. A test encodes text into a PNG, returns it as the result
 * of the album picker intent, and checks what the scanner does with the decoded text. GraphicsMode
 * NATIVE gives bitmaps real pixels, which both encoding and decoding rely on. setUp logs member 1
 * in and keeps the main screen, so scan() can open a new scanner from its iv_scan button more than
 * once.
 */
package com.mall.mallshop.live;

import static com.mall.mallshop.live.Live.app;
import static com.mall.mallshop.live.Live.dialogText;
import static com.mall.mallshop.live.Live.inDialog;
import static com.mall.mallshop.live.Live.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.bean.GetLiveInfoBean;
import com.mall.mallshop.ui.activity.live.TCCameraAnchorActivity;
import com.mall.mallshop.ui.activity.live.TCPlayBackActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.activity.message.QrcodeScanActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 34 (scan): an album picture is decoded for real; a live-room code opens its room, any other code ends in a dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private AppRun app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        main = Live.me(app, "1");
    }

    @After
    public void tearDown() {
        TUIKit.unInit();
        app.stop();
    }

    private QrcodeScanActivity scan() throws Exception {
        main.findViewById(R.id.iv_scan).performClick();
        return app.next();
    }

    /** A picture file showing this text as a QR code, or a blank picture for null. */
    private static File picture(String text) throws Exception {
        // A null text gives a 300 by 300 bitmap erased to white, which holds no code; any other
        // text is drawn as a 300-pixel QR code.
        Bitmap bitmap = text == null ? Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888) : QRCodeEncoder.syncEncodeQRCode(text, 300);
        if (text == null) {
            bitmap.eraseColor(Color.WHITE);
        }
        File file = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect and the pixels reach
            // the scanner unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the album button and picks the picture in the system picker. */
    private static void pick(QrcodeScanActivity scan, File picture) {
        scan.findViewById(R.id.tv_head_title_right).performClick();
        // The album button must start an ACTION_OPEN_DOCUMENT intent. receiveResult then hands the
        // scanner RESULT_OK with the file's Uri as data, as the system picker would.
        Intent album = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private String roomLink(String roomId) {
        // Builds a share link on the fake server's base URL carrying the room id and the
        // YFBBqrcodeType=AVROOM marker. The foreign link used below lacks the marker and is
        // refused.
        return app.server.base() + "live/share?id=" + roomId + "&YFBBqrcodeType=AVROOM";
    }

    @Test
    public void albumCodeOfALiveRoomOpensIt() throws Exception {
        QrcodeScanActivity scan = scan();
        // Room 1 is open and is not member 1's own room, so the viewer screen opens and the
        // scanner finishes. The room arrives in the "GetLivInfoBean" extra, and the server counts
        // the view just as a list tap does.
        pick(scan, picture(roomLink("1")));
        TCPlayBackActivity watch = opened(app);
        assertTrue(scan.isFinishing());
        assertEquals("1", ((GetLiveInfoBean.ResultBean) watch.getIntent().getSerializableExtra("GetLivInfoBean")).getRoom_id());
        assertEquals("37", app.server.state.find("liveRooms", "room_id", "1").get("views").getAsString());
    }

    @Test
    public void onlyCodesWithTheMarkerAreFollowed() throws Exception {
        QrcodeScanActivity scan = scan();
        // A link without the marker and a blank picture each end in their own message dialog,
        // closed with tv_dialog_shi. After both, the scanner must still be open and nothing may
        // have been started.
        pick(scan, picture("https://example.com/goods?id=9&from=ad"));
        AppRun.waitFor(() -> dialogText().equals("无法解析示例商城以外的二维码信息"));
        inDialog(R.id.tv_dialog_shi);
        pick(scan, picture(null));
        AppRun.waitFor(() -> dialogText().equals("二维码不存在"));
        inDialog(R.id.tv_dialog_shi);
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // Room 2 is member 1's open room, so its code opens the anchor screen.
        pick(scan, picture(roomLink("2")));
        assertTrue(opened(app) instanceof TCCameraAnchorActivity);

        // A second scanner reads room 3's code. That room is over, so the scanner finishes with
        // the ended toast and starts nothing.
        QrcodeScanActivity again = scan();
        pick(again, picture(roomLink("3")));
        AppRun.waitFor(again::isFinishing);
        assertEquals("该直播已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
