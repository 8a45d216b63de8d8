/*
 * Stores and reads string values in one private shared-preferences file, fetched through
 * BaseApplication.app on each call, so that field must be set before any use.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

/**
 * String key/value storage in the application's shared preferences.
 */
public class PreferencesUtil {

    private static final String FILE_NAME = "baseframework_preferences";

    private static SharedPreferences preferences() {
        return BaseApplication.app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a getString right after it already sees the
        // new value in memory.
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static String getString(String key) {
        return getString(key, null);
    }
}
