package com.app.baseframework.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera app into a file of this app, or picks one from the gallery, and
 * gives the local path of the result.
 */
public class PhotoUtil {

    public static final int REQUEST_PHOTO = 1;
    public static final int REQUEST_CAMERA = 3;

    private static File cameraFile;

    /**
     * A new file in the app's pictures folder, shared with the camera app through the app's
     * FileProvider.
     */
    public static Intent cameraIntent(Context context) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "pictures");
        dir.mkdirs();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent photoIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), REQUEST_CAMERA);
    }

    public static void openPhoto(Activity activity) {
        activity.startActivityForResult(photoIntent(), REQUEST_PHOTO);
    }

    /**
     * The file of the last picture taken, or null.
     */
    public static String getCameraPath() {
        return cameraFile == null ? null : cameraFile.getAbsolutePath();
    }

    /**
     * The local path of a picked image: the gallery's own file when it tells it, else a copy in
     * the app's cache. Null when it cannot be read.
     */
    public static String getPhotoPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).isFile()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        File copy = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(copy)) {
            if (input == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The path for a finished {@link #openCamera} or {@link #openPhoto}; null when it was
     * cancelled or is not one of them.
     */
    public static String getResultForPath(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            return getCameraPath();
        }
        if (requestCode == REQUEST_PHOTO) {
            return getPhotoPath(activity, data == null ? null : data.getData());
        }
        return null;
    }
}
