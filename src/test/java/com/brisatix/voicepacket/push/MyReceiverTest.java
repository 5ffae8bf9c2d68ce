/*
 * Sends JPush "notification opened" broadcasts with JSON extras to the application and checks
 * which activity the receiver starts. The coverlist type opens AllPlayerAcitivity with the value
 * as category_id. The coverdetail type opens PlayDeatalActivity with it as list_id. Another type,
 * h5 here, opens SplashActivity with the raw JSON attached.
 */
package com.brisatix.voicepacket.push;

import android.app.Application;
import android.content.Intent;

import com.brisatix.voicepacket.AllPlayerAcitivity;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private Intent open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", extra);
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // started activity is read.
        app.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The activity is started from the application, so the application shadow's queue is read.
        // Each call takes the next entry, which is why the three cases must run in order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensTheScreenItNames() {
        Intent list = open("{\"type\":\"coverlist\",\"value\":\"3\"}");
        assertEquals(AllPlayerAcitivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("category_id"));
        // The list screen is also told it was opened with type "push".
        assertEquals("push", list.getStringExtra("type"));

        Intent detail = open("{\"type\":\"coverdetail\",\"value\":\"12\"}");
        assertEquals(PlayDeatalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("list_id"));

        Intent other = open("{\"type\":\"h5\",\"value\":\"x\"}");
        assertEquals(SplashActivity.class.getName(), other.getComponent().getClassName());
        // The SplashActivity case gets the whole JSON forwarded unchanged under the same extra
        // key.
        assertEquals("{\"type\":\"h5\",\"value\":\"x\"}", other.getStringExtra("cn.jpush.android.EXTRA"));
    }
}
