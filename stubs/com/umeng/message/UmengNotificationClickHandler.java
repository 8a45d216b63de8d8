/*
 * Stand-in for Umeng push's notification click handler (com.umeng.message): a tapped notification's
 * message goes to dealWithCustomAction, where the app reads its custom content.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
