/*
 * Sends debug messages to Android's log under a tag.
 */
package com.app.baseframework.log;

import android.util.Log;

public class RLoger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
