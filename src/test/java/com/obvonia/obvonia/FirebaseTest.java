/*
 * Starts the messaging service with extras on a plain Intent and checks whether a notification is
 * posted, its text, its channel and that its tap opens SplashActivity; a second test counts the
 * screen reports that the analytics library logs under the "FA" tag. The service and the activity
 * are run through Robolectric controllers, and results are read from the notification manager's
 * shadow and from ShadowLog.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvonia.obvonia.activity.SplashActivity;
import com.obvonia.obvonia.firebase.FirebaseBaseActivity;
import com.obvonia.obvonia.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The push message and the screen report. */
public class FirebaseTest extends AppTest {

    @Test
    public void pushWithNotificationShowsOneOpeningSplashDataOnlyShowsNone() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // An intent with only a data extra ("offer") and no notification body must post no
        // notification.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("offer", "addons"))
                .create().startCommand(0, 1);
        assertEquals(0, notifications.size());

        // The extra key follows the messaging library's key for a notification body; its presence
        // is what leads to exactly one notification here.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent().putExtra("gcm.notification.body", "New channels in your pack")).create().startCommand(0, 1);
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("New channels in your pack", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification must use the channel named by CHANNEL_ID and that channel must exist in
        // the manager, because from Android 8 a notification on a channel that was never created
        // is not shown.
        assertEquals(app.getString(R.string.CHANNEL_ID), n.getChannelId());
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        // contentIntent is a PendingIntent; its shadow gives back the Intent it wraps, whose
        // component is the screen a tap opens.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void screenNameGoesToAnalyticsOnEveryResume() {
        // Clearing the log first means only reports from this test's activity are counted.
        ShadowLog.clear();
        ActivityController<FirebaseBaseActivity> c = Robolectric.buildActivity(FirebaseBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirebaseBaseActivity.class)).setup();
        // setup() resumes once and pause().resume() resumes a second time, so two resumes must
        // give two identical reports.
        c.pause().resume();
        long reports = ShadowLog.getLogsForTag("FA").stream()
                .filter(l -> l.msg.equals("Setting current screen to: CurrentScreen: TestHome")).count();
        assertEquals(2, reports);
    }
}
