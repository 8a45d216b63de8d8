/*
 * Reads this app's version name and version code from the PackageManager, reports the device
 * model, and starts the system installer for an APK file. Everything except the model goes through
 * BaseApplication.app, so the Application must be created first.
 */
package com.app.baseframework.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

/**
 * This app's version, the device model, and handing an APK to the installer.
 */
public class ApkUtil {

    /**
     * The app looks up its own package, and the checked NameNotFoundException is turned into an
     * unchecked IllegalStateException.
     */
    private static PackageInfo packageInfo() {
        try {
            return BaseApplication.app.getPackageManager().getPackageInfo(BaseApplication.app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Opens the system installer for the file, shared through the app's FileProvider
     * ("&lt;package&gt;.fileProvider").
     */
    public static void installSoftware(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths that
        // this provider declares.
        Uri uri = FileProvider.getUriForFile(BaseApplication.app, BaseApplication.app.getPackageName() + ".fileProvider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from the Application context, not an
        // activity; the read grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        BaseApplication.app.startActivity(intent);
    }
}
