/*
 * Keeps a url-to-path map in a private SharedPreferences file, so a downloaded file can be found
 * again after the app restarts.
 */
package com.app.baseframework.manager.imgcache.mapping.imp;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

/**
 * Remembers, across starts, which local file holds the download of a url.
 */
public class BitmapMappingCtrl {

    private static final BitmapMappingCtrl INSTANCE = new BitmapMappingCtrl();

    public static BitmapMappingCtrl getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched through BaseApplication.app on each call, so the Application must have run onCreate
     * first.
     */
    private SharedPreferences mapping() {
        return BaseApplication.app.getSharedPreferences("bitmap_mapping", Context.MODE_PRIVATE);
    }

    public boolean isExist(String url) {
        return mapping().contains(url);
    }

    public Object getValue(String url) {
        return mapping().getString(url, null);
    }

    public void addValue(String url, String path) {
        // apply() writes to disk in the background, but later reads in this process already see
        // the new path.
        mapping().edit().putString(url, path).apply();
    }
}
