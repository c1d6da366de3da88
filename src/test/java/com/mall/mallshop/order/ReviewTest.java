/*
 * Drives the goods-review flow end to end under Robolectric with native graphics. A logged-in user
 * narrows the order list to one order, opens its review screen, gives the first goods two stars,
 * text and two album pictures, gives the second goods text only, and sets the service stars before
 * submitting from the title bar. Once the screen finishes, the test reads the server state: the
 * order's status and credit fields, one comment per SKU, and each stored upload, which must be a
 * JPEG under half the size of the picked file.
 */
package com.mall.mallshop.order;

import static com.mall.mallshop.order.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.order.GoPingJiaActivity;
import com.mall.mallshop.ui.activity.order.OrderActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 15 (review): each goods gets a score, text and pictures, compressed and uploaded before the review is sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so each test starts its own AppRun.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        app.login("1");
        // The camera permission is granted on the Robolectric application before the review screen
        // opens its picture picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A photo-like JPEG from the album: a gradient with grain, well above what Luban leaves as it is. */
    private static AlbumFile photo(String name) throws Exception {
        // Builds the picture in memory first; the gradient plus random grain keeps the JPEG large,
        // so a real compression step shows in the later size check.
        Bitmap b = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        // Seeding with the name's hash makes each file repeatable, while a.jpg and b.jpg still get
        // different grain.
        Random grain = new Random(name.hashCode());
        for (int y = 0; y < 900; y++) {
            for (int x = 0; x < 900; x++) {
                // Red rises with x, and the grain adds 0 to 23 on top; for example, x = 400 gives
                // 100 plus the grain.
                int v = Math.min(255, x / 4 + grain.nextInt(24));
                // Packs opaque alpha, red v, green from the row (y / 4, so 0 to 224) and blue as
                // the complement of red into one ARGB pixel.
                b.setPixel(x, y, 0xff000000 | v << 16 | (y / 4) << 8 | (255 - v));
            }
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            // Quality 100 keeps as much of the grain as possible, so the file on disk is the size
            // baseline the upload must beat by half.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The host's native graphics must load its JNI classes on the main thread before Luban's thread decodes.
        assertEquals(900, BitmapFactory.decodeFile(f.getPath()).getWidth());
        // Only the path is set, which is all the test hands over in place of an album selection.
        AlbumFile picked = new AlbumFile();
        picked.setPath(f.getPath());
        return picked;
    }

    @Test
    public void reviewUploadsCompressedPicturesThenIsSent() throws Exception {
        OrderActivity orders = app.start(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
        RecyclerView list = orders.findViewById(R.id.rv_info);
        // The unfiltered list holds five orders; waiting for them ensures the first load has
        // finished before the tab is switched.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The rb_5 tab leaves a single order, so row 0 is the one whose review is written.
        orders.findViewById(R.id.rb_5).performClick();
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1);
        item(list, 0).findViewById(R.id.tv_pingjia).performClick();
        GoPingJiaActivity review = app.next();

        RecyclerView goods = review.findViewById(R.id.rv_info);
        View first = item(goods, 0);
        // Two stars on the first goods; the comment for SKU 740501 must later carry star "2".
        first.findViewById(R.id.rb_2).performClick();
        ((EditText) first.findViewById(R.id.et_pingjia)).setText("做工一般");
        // Tapping the first picture cell opens the album, which the next line checks through the
        // started intent.
        item(first.findViewById(R.id.rv_pic), 0).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(photo("a.jpg"));
        picked.add(photo("b.jpg"));
        AlbumActivity.sResult.onAction(picked); // what the album hands back when the user confirms
        // Two returned pictures give three cells in the first goods' picture list.
        assertEquals(3, ((RecyclerView) item(goods, 0).findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        ((EditText) item(goods, 1).findViewById(R.id.et_pingjia)).setText("很好吃");
        View stars = review.findViewById(R.id.rating_fuwu);
        // A single ACTION_UP at the far right edge of the service rating bar selects its last
        // star, which becomes shop_servicecredit "5". Delivery credit is never touched and stays
        // "4".
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));

        review.findViewById(R.id.tv_head_title_right).performClick();
        // Submission is asynchronous, so the server state is read only after the review screen
        // finishes.
        AppRun.waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = app.server.state.find("orders", "orderId", "504");
        assertEquals("COMPLETE", order.get("orderStatus").getAsString());
        assertEquals("FINISHED", order.get("commentStatus").getAsString());
        assertEquals("5", order.get("shop_servicecredit").getAsString());
        assertEquals("4", order.get("shop_deliverycredit").getAsString());

        JsonObject shirt = app.server.state.find("comments", "skuId", "740501");
        assertEquals("做工一般", shirt.get("commentContent").getAsString());
        assertEquals("2", shirt.get("star").getAsString());
        JsonArray imgs = shirt.getAsJsonArray("shareGoodsImgs");
        assertEquals(2, imgs.size());
        // The a.jpg file size is the baseline; both pictures come from the same generator at the
        // same size.
        long original = new File(picked.get(0).getPath()).length();
        for (JsonElement url : imgs) {
            // The upload's file name is the part of the URL after the last slash, and it is looked
            // up in the server's upload directory.
            String name = url.getAsString().substring(url.getAsString().lastIndexOf('/') + 1);
            byte[] kept = Files.readAllBytes(app.server.uploads.resolve(name));
            // Passes only if the stored file is under half the original and starts with the JPEG
            // start-of-image bytes FF D8.
            assertTrue(kept.length < original / 2 && (kept[0] & 0xff) == 0xff && (kept[1] & 0xff) == 0xd8);
        }
        // The second goods was reviewed without pictures, so its image array must be present but
        // empty.
        JsonObject box = app.server.state.find("comments", "skuId", "740701");
        assertEquals("3", box.get("star").getAsString());
        assertEquals(0, box.getAsJsonArray("shareGoodsImgs").size());
    }
}
