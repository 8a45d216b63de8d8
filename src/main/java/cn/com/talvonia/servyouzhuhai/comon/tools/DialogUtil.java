/*
 * Shows or hides one loading window per activity. Windows are cached in a WeakHashMap keyed by
 * activity, so a repeated show reuses the same window and a finished activity's entry can be
 * collected. Hiding for an activity that never showed one does nothing.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.app.Activity;

import com.app.baseframework.view.popupwindow.LoadingWindow;

import java.util.WeakHashMap;

/**
 * The loading indicator over an activity while a request runs.
 */
public class DialogUtil {

    private static final WeakHashMap<Activity, LoadingWindow> loadings = new WeakHashMap<>();

    public static void showLoading(Activity activity, boolean isShow) {
        LoadingWindow loading = loadings.get(activity);
        if (isShow) {
            if (loading == null) {
                loading = new LoadingWindow(activity);
                loadings.put(activity, loading);
            }
            loading.onShow();
        } else if (loading != null) {
            loading.dismiss();
        }
    }
}
