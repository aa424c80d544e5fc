/*
 * Checks in one Robolectric test what the Application sets up before any screen starts. It
 * verifies that preferences read back a written value, that the default typeface has been
 * replaced, that the notification channel is registered with its name, and that the topic
 * subscription message was logged.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Typeface;
import android.os.Looper;

import com.obvonia.obvonia.storage.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What the Application (App) sets up before any screen. */
public class AppStartTest extends AppTest {

    @Test
    public void appSetsUpPreferencesFontChannelAndTopic() {
        Application app = RuntimeEnvironment.getApplication();

        SharedPreferenceUtil.putValue("userId", 42);
        assertEquals(42, SharedPreferenceUtil.getInt("userId", 0));

        // TypefaceUtil puts the asset font in DEFAULT and SANS_SERIF; the system's own default
        // (defaultFromStyle) stays the platform font.
        assertSame(Typeface.SANS_SERIF, Typeface.DEFAULT);
        // assertNotSame confirms DEFAULT was swapped for the asset font rather than left as the
        // platform instance.
        assertNotSame(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.DEFAULT);

        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel(app.getString(R.string.CHANNEL_ID));
        assertNotNull(channel);
        assertEquals(app.getString(R.string.channel_name), channel.getName().toString());

        // Idling runs the work still pending on the main looper, where the subscription message
        // may be logged, before the log is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("App").stream()
                .anyMatch(l -> l.msg.equals(app.getString(R.string.msg_subscribed))));
    }
}
