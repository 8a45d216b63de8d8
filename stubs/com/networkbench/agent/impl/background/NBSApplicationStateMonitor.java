/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no public registry serves.
 * The agent only observes the app; this stand-in keeps the called members and does nothing
 * but hand the real work (decoding, JSON text, OkHttp client) on to Android and OkHttp.
 */
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
