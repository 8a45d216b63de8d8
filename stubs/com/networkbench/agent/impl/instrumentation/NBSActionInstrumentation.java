/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no public registry serves.
 * The agent only observes the app; this stand-in keeps the called members and does nothing
 * but hand the real work (decoding, JSON text, OkHttp client) on to Android and OkHttp.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object target) {
    }

    public static void onItemClickExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
