package com.app.baseframework.manager;

import android.widget.ImageView;

import com.app.baseframework.util.image.ImageLoadUtil;

/**
 * Loads images into views through Glide, which caches them in memory and on disk.
 */
public class ImageCacheManager {

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * defaultResId shows while loading and when the image cannot be had.
     */
    public void loadImageUrl(ImageView imageView, String url, int defaultResId) {
        ImageLoadUtil.INSTANCE.loadImg(imageView, url, defaultResId, 0);
    }
}
