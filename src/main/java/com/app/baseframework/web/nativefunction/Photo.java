package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.photo.PhotoUtil;

/**
 * Picks a picture from the gallery. The result comes back under {@link #REQUEST_CODE}, or
 * {@link #REQUEST_CODE_BASE64} when the page wants the picture as Base64.
 */
public class Photo {

    public static final int REQUEST_CODE = 10;
    public static final int REQUEST_CODE_BASE64 = 11;

    private static String photoPath;

    public static void openPhoto(Activity activity) {
        activity.startActivityForResult(PhotoUtil.photoIntent(), REQUEST_CODE);
    }

    public static void openPhoto(Fragment fragment) {
        fragment.startActivityForResult(PhotoUtil.photoIntent(), REQUEST_CODE);
    }

    public static void openPhotoWithBase64(Activity activity) {
        activity.startActivityForResult(PhotoUtil.photoIntent(), REQUEST_CODE_BASE64);
    }

    public static void openPhotoWithBase64(Fragment fragment) {
        fragment.startActivityForResult(PhotoUtil.photoIntent(), REQUEST_CODE_BASE64);
    }

    /**
     * The local path of the picked picture, kept for {@link #getPhotoBitmap}; null when nothing
     * was picked.
     */
    public static String getPhotoPath(Intent data) {
        photoPath = PhotoUtil.getPhotoPath(BaseApplication.app, data == null ? null : data.getData());
        return photoPath;
    }

    /**
     * The last picked picture, reduced to fit within maxLength pixels each way; null when there is
     * none.
     */
    public static Bitmap getPhotoBitmap(int maxLength) {
        return photoPath == null ? null : BitmapUtil.getBitmap(null, photoPath, maxLength, maxLength);
    }
}
