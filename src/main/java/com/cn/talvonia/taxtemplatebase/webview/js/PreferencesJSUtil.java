package com.cn.talvonia.taxtemplatebase.webview.js;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

/**
 * The pages' own key/value data (nativeSaveData, nativeGetData, nativeClearCache), in a
 * preferences file of its own so clearing it leaves the app's data alone.
 */
public class PreferencesJSUtil {

    private static final String FILE_NAME = "h5_preferences";

    private static SharedPreferences preferences() {
        return BaseApplication.app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored under the key.
     */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void clearAll() {
        preferences().edit().clear().apply();
    }
}
