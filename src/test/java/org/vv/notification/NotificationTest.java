/*
 * Tests the daily reminder and the notification it raises, using Robolectric shadows of
 * AlarmManager and NotificationManager. The first test schedules the alarm through
 * NotificationUtils and then cancels it. The second calls NotificationReceiver directly with an
 * empty intent, as the alarm would.
 */
package org.vv.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vv.menu.all.MainActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void reminderIsCancelledWhenTurnedOff() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationUtils.setReminder(app, true);
        assertNotNull(shadowOf(am).peekNextScheduledAlarm());
        // Turning the reminder off must remove the pending alarm, not just leave it to fire.
        NotificationUtils.setReminder(app, false);
        assertNull(shadowOf(am).peekNextScheduledAlarm());
    }

    @Test
    public void receiverPostsOneSelfCancellingNotificationThatOpensTheStart() {
        new NotificationReceiver().onReceive(app, new Intent());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // FLAG_AUTO_CANCEL makes the notification disappear once it is tapped.
        assertTrue((posted.get(0).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The notification's PendingIntent must start MainActivity, checked through the intent
        // saved in its shadow.
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
