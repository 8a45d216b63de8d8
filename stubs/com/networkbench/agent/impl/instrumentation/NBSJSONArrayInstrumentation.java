/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no public registry serves.
 * The agent only observes the app; this stand-in keeps the called members and does nothing
 * but hand the real work (decoding, JSON text, OkHttp client) on to Android and OkHttp.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
