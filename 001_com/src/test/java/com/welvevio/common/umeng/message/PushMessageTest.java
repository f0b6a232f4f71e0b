/*
 * Robolectric tests that run the push SDK end to end. The push helper builds a notification-type
 * UMessage, delivers it, checks that exactly one notification was posted and then simulates a tap.
 * Each test then checks the next activity recorded as started by the shadow application.
 */
package com.welvevio.common.umeng.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.welvevio.libs.AppConstant;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push's notification, tapped, opens the page its custom JSON names (App registers the
 * handlers with PushAgent at start).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappedPushOpensTheReactPageItNames() {
        // The custom JSON lists key/keyType pairs. The test expects the goActivity value to pick
        // the page and each goParams entry to become an extra, with valueType int turning "7" into
        // an int extra.
        push("{\"paramList\":["
                + "{\"key\":\"page\",\"keyType\":\"goActivity\",\"vaule\":\"/welvevio/commoneReact\"},"
                + "{\"key\":\"react\",\"keyType\":\"isReactPage\",\"vaule\":\"true\"},"
                + "{\"key\":\"modelName\",\"keyType\":\"goParams\",\"valueType\":\"String\",\"vaule\":\"detail\"},"
                + "{\"key\":\"templateId\",\"keyType\":\"goParams\",\"valueType\":\"int\",\"vaule\":\"7\"}]}");

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WelvevioReactActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("detail", page.getStringExtra("modelName"));
        assertEquals(7, page.getIntExtra("templateId", 0));
        // The payload has no url entry, so the test expects the opening code to add it with the
        // server root.
        assertEquals(AppConstant.SERVER_URL_ROOT, page.getStringExtra("url"));
    }

    @Test
    public void pushWithoutCustomOpensNothing() {
        // With no custom payload the notification still posts, which push asserts, but the tap
        // must start no activity.
        push("");

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The push arrives (a notification is shown) and the user taps it. */
    private void push(String custom) {
        UMessage msg = new UMessage();
        msg.display_type = "notification";
        msg.title = "任务通知";
        msg.text = "有新的任务";
        msg.custom = custom;
        PushAgent agent = PushAgent.getInstance(app);
        agent.deliverMessage(msg);
        // Each test calls push once, so exactly one notification is expected before the tap.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        agent.clickNotification(msg);
    }
}
