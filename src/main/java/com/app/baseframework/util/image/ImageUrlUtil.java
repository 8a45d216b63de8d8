package com.app.baseframework.util.image;

import android.net.Uri;

/**
 * What Glide loads for a url: web and content addresses as they are, a plain path as a file.
 */
public class ImageUrlUtil {

    public static Object getUrl(String url) {
        if (url.startsWith("/")) {
            return Uri.fromFile(new java.io.File(url));
        }
        return url;
    }
}
