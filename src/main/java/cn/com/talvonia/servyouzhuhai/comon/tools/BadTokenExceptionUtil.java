/*
 * Looks through the pending messages of the main thread's queue for one carrying the
 * sDestroyActivity code and a token that maps to the given activity, and finishes that activity if
 * found. The queue head and each message's successor are read through reflection on private
 * fields, and any failure there yields null and so ends the walk.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.app.Activity;
import android.app.ActivityThread;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.Nullable;

import java.lang.reflect.Field;

public class BadTokenExceptionUtil {
    private static final int sDestroyActivity = 109;

    /**
     * 处理 badToken Exception，Android 8.1 及以下使用
     */
    public static boolean handle(Activity activity) {
        boolean flag = false;
        try {
            // Off the main thread, or on SDK levels above O_MR1, nothing is checked and false is
            // returned.
            if (Looper.getMainLooper() == Looper.myLooper()) { // current thread is main thread.
                // Android 8.1 以上不处理
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
                    return false;

                Message message = getMessage(Looper.myQueue());
                while (message != null) {
                    if (message.what == sDestroyActivity && (message.obj instanceof IBinder)) {
                        IBinder token = (IBinder) message.obj;
                        ActivityThread activityThread = ActivityThread.currentActivityThread();
                        if (activityThread == null)
                            return false;
                        Activity activityItem = activityThread.getActivity(token);
                        // Matching is by instance identity, so only the exact activity passed in
                        // is finished; the loop stops at the first match.
                        if (activityItem != null && activity == activityItem) {
                            activity.finish();
                            flag = true;
                            break;
                        }
                    }
                    message = nextMessage(message);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller sees false unless a match was
            // already finished.
            e.printStackTrace();
        }
        return flag;
    }

    @Nullable
    private static Message nextMessage(Message message) {
        Message next = null;
        try {
            Field next_field = message.getClass().getDeclaredField("next");
            next_field.setAccessible(true);
            next = (Message) next_field.get(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return next;
    }

    @Nullable
    private static Message getMessage(MessageQueue queue) {
        Message message = null;
        try {
            Field mMessages = queue.getClass().getDeclaredField("mMessages");
            mMessages.setAccessible(true);
            message = (Message) mMessages.get(queue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
