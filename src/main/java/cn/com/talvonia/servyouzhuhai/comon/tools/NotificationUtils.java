package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification builders with the app's icon, a title and a text.
 */
public class NotificationUtils {

    /**
     * A builder on the given channel, which is created (at default importance) if needed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Notification.Builder createNotificationChannel(Context context, int icon, String channelId, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text);
    }

    public static Notification.Builder createNotification(Context context, int icon, String title, String text) {
        return new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text);
    }
}
