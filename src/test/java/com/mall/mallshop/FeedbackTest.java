/*
 * Drives the feedback screen the way a user reaches it, through the settings screen. Each test
 * runs against a freshly started MallServer with seed member 1 logged in. The tests then check
 * both what the server stored and what the screen did.
 */
package com.mall.mallshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mall.mallshop.ui.activity.my.FeedbackActivity;
import com.mall.mallshop.ui.activity.my.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 8 (feedback): the typed text reaches the server; blank text is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        // A new AppRun per test resets the default EventBus and starts the server on a free port,
        // so no state carries over between tests.
        app = new AppRun();
        app.login("1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Tapping the feedback row only records an intent. app.next() then starts that intent as the
     * system would.
     */
    private FeedbackActivity open() throws Exception {
        SettingActivity setting = app.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.rl_feedback).performClick();
        return app.next();
    }

    @Test
    public void feedbackIsSentAndScreenCloses() throws Exception {
        // The text has spaces at both ends, and the stored content below is expected without them.
        FeedbackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(" 发货太慢 ");
        feedback.findViewById(R.id.btn_commit).performClick();
        // Polls for up to five seconds, because the screen closes only after the server's answer
        // arrives.
        AppRun.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject kept = app.server.state.list("feedback").get(0).getAsJsonObject();
        assertEquals("发货太慢", kept.get("content").getAsString());
        // The stored memberId must match the id that setUp logged in with.
        assertEquals("1", kept.get("memberId").getAsString());
    }

    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        FeedbackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
        // A text of spaces alone counts as blank.
        feedback.findViewById(R.id.btn_commit).performClick();
        // A single idle pass is enough here, since no request is expected to be waiting.
        AppRun.idle();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertTrue(!feedback.isFinishing());
        // An empty feedback list proves nothing was sent to the server.
        assertEquals(0, app.server.state.list("feedback").size());
    }
}
