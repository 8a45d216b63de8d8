package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.photo.PhotoUtil;

/**
 * Takes a picture with the camera app. The result comes back under {@link #REQUEST_CODE}, or
 * {@link #REQUEST_CODE_BASE64} when the page wants the picture as Base64.
 */
public class Camera {

    public static final int REQUEST_CODE = 15;
    public static final int REQUEST_CODE_BASE64 = 16;

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(PhotoUtil.cameraIntent(activity), REQUEST_CODE);
    }

    public static void openCamera(Fragment fragment) {
        fragment.startActivityForResult(PhotoUtil.cameraIntent(fragment.getActivity()), REQUEST_CODE);
    }

    public static void openCameraWithBase64(Activity activity) {
        activity.startActivityForResult(PhotoUtil.cameraIntent(activity), REQUEST_CODE_BASE64);
    }

    public static void openCameraWithBase64(Fragment fragment) {
        fragment.startActivityForResult(PhotoUtil.cameraIntent(fragment.getActivity()), REQUEST_CODE_BASE64);
    }

    public static String getCameraPicpath() {
        return PhotoUtil.getCameraPath();
    }

    /**
     * The last picture, reduced to fit within maxLength pixels each way; null when there is none.
     */
    public static Bitmap getCameraPicBitmap(int maxLength) {
        String path = getCameraPicpath();
        return path == null ? null : BitmapUtil.getBitmap(null, path, maxLength, maxLength);
    }
}
