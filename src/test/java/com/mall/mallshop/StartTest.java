/*
 * Checks the start flow and the bottom tabs of MainActivity: logged out in the first test, and as
 * seed member 1 in the second. shown() works out which tab page is visible by scanning the
 * fragment manager, so each tap is judged by the page it leaves on screen.
 */
package com.mall.mallshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mall.mallshop.ui.activity.login.LoginActivity;
import com.mall.mallshop.ui.activity.login.SplashActivity;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.ui.fragment.HomeFragment;
import com.mall.mallshop.ui.fragment.MallFragment;
import com.mall.mallshop.ui.fragment.OMYOFragment;
import com.mall.mallshop.ui.fragment.PersonFragment;
import com.mall.mallshop.ui.fragment.ShopFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the splash countdown opens MainActivity; each tab shows its page; tabs 4 and 5 ask a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        // No login is stored here, so the first test runs logged out. The second test logs in
        // itself.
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
        // After two seconds no activity has been started yet. After one more, the splash screen is
        // finishing. This places the countdown's end between two and three seconds.
        AppRun.pass(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AppRun.pass(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        // The intent recorded by the splash screen is started here. The result is cast to
        // MainActivity, so a different screen fails with a ClassCastException.
        MainActivity main = app.next();
        assertEquals(HomeFragment.class, shown(main));
        main.findViewById(R.id.ll_two).performClick();
        // Idling lets the fragment transaction started by the tap run before the visible page is
        // checked.
        AppRun.idle();
        assertEquals(OMYOFragment.class, shown(main));
        main.findViewById(R.id.ll_three).performClick();
        AppRun.idle();
        assertEquals(MallFragment.class, shown(main));
        // While logged out, tab five only records a LoginActivity intent. getNextStartedActivity
        // consumes it, so the check after tab four sees that tab's own intent.
        main.findViewById(R.id.ll_five).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        main.findViewById(R.id.ll_four).performClick();
        login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The visible page is still the mall page, so neither refused tab switched pages.
        assertEquals(MallFragment.class, shown(main));
    }

    @Test
    public void loggedInCartAndMeTabsShowTheirPages() throws Exception {
        // The login is stored before MainActivity starts, so the screen reads a logged-in state
        // from the start.
        app.login("1");
        MainActivity main = app.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.ll_four).performClick();
        AppRun.idle();
        assertEquals(ShopFragment.class, shown(main));
        main.findViewById(R.id.ll_five).performClick();
        AppRun.idle();
        assertEquals(PersonFragment.class, shown(main));
        // Drains every recorded intent and asserts that none of them opens the login screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** The one tab page that is visible. */
    private static Class<?> shown(MainActivity main) {
        // Stays null when no fragment is visible.
        Class<?> visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // Fails as soon as a second visible fragment is found, so at most one tab page may
                // show at a time.
                assertEquals(null, visible);
                visible = f.getClass();
            }
        }
        return visible;
    }
}
