/*
 * Uses AppRun to open the activity the manifest marks as launcher, then moves the main looper's
 * clock forward four seconds so a timed hand-off can start another screen. If one was started,
 * that screen becomes the one rendered. The decor view is measured and laid out at a fixed 1080 by
 * 1920 before drawing, so the PNG always has that size.
 */
package com.mall.mallshop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: runs the backend stand-in, opens the launcher activity, lets the
 * splash countdown pass, draws the screen into target/start.png and prints it and the activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppRun app = new AppRun();
        Activity current = app.launch();
        // Four seconds is more than the three after which StartTest expects the splash screen to
        // finish.
        AppRun.pass(Duration.ofSeconds(4));
        Activity next = app.next();
        if (next != null) {
            current = next;
            // The condition holds at once, so this call only adds its 50 ms sleep and an idle
            // pass. The extra half second lets further replies land.
            AppRun.waitFor(() -> true);
            Thread.sleep(500);
            AppRun.idle();
        }
        View decor = current.getWindow().getDecorView();
        // EXACTLY specs force the view to this size whatever its layout asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
        System.out.println("Current activity: " + current.getClass().getName());
        app.stop();
    }
}
