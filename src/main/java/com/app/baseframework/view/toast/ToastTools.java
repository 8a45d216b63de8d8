/*
 * Short toasts through BaseApplication.app, so callers need no context, but that field must be set
 * first.
 */
package com.app.baseframework.view.toast;

import android.widget.Toast;

import com.app.baseframework.base.BaseApplication;

/**
 * Short toasts from anywhere, on the application context.
 */
public class ToastTools {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.app, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId names a string resource, which Toast resolves itself.
     */
    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.app, resId, Toast.LENGTH_SHORT).show();
    }
}
