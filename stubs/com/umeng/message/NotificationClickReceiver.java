/*
 * Part of the Umeng push stand-in (com.umeng.message): receives the tap on a push notification
 * (declared in the manifest) and hands its message to the app's notification click handler.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class NotificationClickReceiver extends BroadcastReceiver {

    static final String MESSAGE = "umeng_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        UmengNotificationClickHandler handler = PushAgent.getInstance(context).getNotificationClickHandler();
        if (handler != null) {
            handler.handleMessage(context, (UMessage) intent.getSerializableExtra(MESSAGE));
        }
    }
}
