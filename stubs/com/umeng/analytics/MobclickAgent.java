/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which no public registry serves and which
 * only reports usage counts to Umeng's service. Plain stand-in: it records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }
}
