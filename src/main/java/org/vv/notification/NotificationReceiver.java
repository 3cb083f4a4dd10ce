/*
 * Broadcast receiver that, whenever it fires, posts one notification that opens MainActivity when
 * tapped. It is the target of the repeating alarm set in NotificationUtils, so each alarm delivery
 * results in a new notification. It builds the notification through the support-library compat
 * classes.
 */
package org.vv.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Random;

import org.vv.menu.all.MainActivity;
import org.vv.menu.all.R;

/**
 * 类名：NotificationReceiver 描述：发送通知
 * 
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        initNotification(context, intent);
    }

    private void initNotification(Context context, Intent intent) {
        // -----------v4中的notification-------------
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // 重定义的点击事件
        Intent mIntent = new Intent(context, MainActivity.class);
        // Request code 1 with FLAG_IMMUTABLE; the tap intent carries no extras.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 1, mIntent,
                PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentTitle("美味菜谱大全").setContentText("一大波美味做法来袭，点开看看吧").setContentIntent(mPendingIntent)
                .setTicker("一大波美味做法来袭，点开看看吧").setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.ic_launcher);
        Notification notification = mBuilder.build();
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so a tap
        // dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // nextInt(10000) gives 0 to 9999, so ids fall in 5000 to 14999 and a new notification
        // usually does not replace an earlier one.
        int mNotificationId = new Random().nextInt(10000) + 5000;
        mNotificationManager.notify(mNotificationId, notification);
    }
}
