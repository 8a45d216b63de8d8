package com.app.baseframework.util;

import android.content.Context;

/**
 * Device identity as the framework reports it to pages.
 */
public class AppUtil {

    /**
     * The device's stable id (see {@link DeviceIDUtil#getDeviceID}).
     */
    public static String getLocalDeviceId(Context context) {
        return DeviceIDUtil.INSTANCE.getDeviceID(context);
    }
}
