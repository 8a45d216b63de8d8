package com.app.baseframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap decoding within a size, and JPEG bytes.
 */
public class BitmapUtil {

    /**
     * The image at path, decoded at the largest power-of-two reduction that keeps it within
     * maxWidth x maxHeight; null when it cannot be decoded.
     */
    public static Bitmap getBitmap(Context context, String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(getSampleSize(options.outWidth, maxWidth), getSampleSize(options.outHeight, maxHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The power of two by which size must be divided to fit within max (1 when it fits).
     */
    public static int getSampleSize(int size, int max) {
        int sample = 1;
        if (max <= 0) {
            return sample;
        }
        while (size / sample > max) {
            sample *= 2;
        }
        return sample;
    }

    public static byte[] convertBitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }

    public static Bitmap convertBytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
