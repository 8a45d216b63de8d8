package com.app.baseframework.util;

import com.app.baseframework.base.BaseApplication;

/**
 * dp and px conversion with the application's display density, rounded to the nearest pixel.
 */
public class DensityUtil {

    private static float density() {
        return BaseApplication.app.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }
}
