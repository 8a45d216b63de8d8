/*
 * Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure), which no public registry
 * serves. It keeps the app key the full init gives; push registration (PushAgent) needs it.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /** The app key of the full init; null before it (the pre-init collects and sends nothing). */
    public static String appKey;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }
}
