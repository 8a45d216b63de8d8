/*
 * Stand-in for Umeng push's message handler (com.umeng.message), which no public registry serves.
 * A message that reaches the device is shown as the notification getNotification builds; tapping it
 * hands the message to the app's click handler (NotificationClickReceiver).
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    private static int lastId;

    public void handleMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            return;
        }
        int id = ++lastId;
        Intent click = new Intent(context, NotificationClickReceiver.class).putExtra(NotificationClickReceiver.MESSAGE, msg);
        notification.contentIntent = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /** The notification for a message; none unless the app builds one. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
