/*
 * Turns the periodic reminder on or off by scheduling or cancelling a repeating alarm that
 * broadcasts to NotificationReceiver.
 */
package org.vv.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * 类名：NotificationUtils 描述：设置通知
 * 
 */
public class NotificationUtils {
    public static void setReminder(Context context, boolean ifOpen) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 每6天提醒一次，首次提醒在6天后
        Intent intent = new Intent(context, NotificationReceiver.class);
        // The same intent and request code 0 are used on both branches, so the PendingIntent
        // passed to cancel matches the one that was scheduled.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        if (ifOpen == true) {
            long firstTime = Calendar.getInstance().getTimeInMillis() + AlarmManager.INTERVAL_DAY * 6;
            // Inexact repeating lets the system shift delivery; setting it again replaces an
            // earlier alarm for the same PendingIntent.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY * 6, pi);
        } else {
            am.cancel(pi);
        }
    }
}
