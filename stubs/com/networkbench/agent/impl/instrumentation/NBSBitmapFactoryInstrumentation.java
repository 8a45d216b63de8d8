/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no public registry serves.
 * The agent only observes the app; this stand-in keeps the called members and does nothing
 * but hand the real work (decoding, JSON text, OkHttp client) on to Android and OkHttp.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }
}
