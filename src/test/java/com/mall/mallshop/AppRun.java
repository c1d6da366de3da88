package com.mall.mallshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.mall.mallshop.common.HttpIP;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.nohttp.CallServer;
import com.mall.mallshop.utils.PreferencesUtils;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: runs the backend stand-in, starts screens as the app does and waits for answers. */
public class AppRun {
    public final MallServer server;

    public AppRun() throws Exception {
        // A new default EventBus: screens that earlier tests in this sandbox left open stay
        // registered on the old one and would answer this test's events.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = MallServer.start(0);
        HttpIP.IP = server.base();
    }

    public void stop() {
        server.stop();
    }

    /** Stores the session that a login leaves, for the seed member with this id. */
    public String login(String memberId) {
        String token = "t" + memberId;
        server.tokens.put(token, memberId);
        android.content.Context c = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(c, SpParam.USER_TOKEN, token);
        PreferencesUtils.putString(c, SpParam.MEMBER_ID, memberId);
        PreferencesUtils.putInt(c, SpParam.IS_LOGIN, 1);
        return token;
    }

    /** Opens the activity the manifest names for the launcher intent. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /** Lets the answers to the requests that the screen sent reach it, and those to the requests that they send. */
    private static void settle() throws Exception {
        java.lang.reflect.Field field = CallServer.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(CallServer.getRequestInstance());
        waitFor(() -> {
            boolean quiet = requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
            idle();
            return quiet && requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
        });
    }

    /** Opens the screen that the app asked for last, as the system would. */
    public <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pass(Duration time) {
        ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Lets the main looper run until the condition holds, for five seconds at most, and a moment more. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
        // The stand-in changes its state before it answers: let that answer reach the screen too.
        Thread.sleep(50);
        idle();
    }
}
