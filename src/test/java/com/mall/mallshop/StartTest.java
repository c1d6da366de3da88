package com.mall.mallshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.login.SplashActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the splash countdown opens MainActivity; the me tab asks a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void splashCountsDownToMainAndMeTabNeedsLogin() throws Exception {
        Activity splash = app.launch();
        assertTrue(splash instanceof SplashActivity);
        AppRun.pass(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AppRun.pass(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        MainActivity main = app.next();
        main.findViewById(R.id.ll_five).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
