/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no public registry serves.
 * The agent only observes the app; this stand-in keeps the called members and does nothing
 * but hand the real work (decoding, JSON text, OkHttp client) on to Android and OkHttp.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {
    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartEndIns() {
    }
}
