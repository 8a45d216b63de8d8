/*
 * Loads images into ImageViews with Glide, funnelling the shorter overloads into one four-argument
 * loadImg that applies a placeholder/error drawable and optional rounded corners. A blank URL
 * skips Glide and shows the img_default colour resource instead, while a null view or URL does
 * nothing. URLs pass through ImageUrlUtil.getUrl before loading. The placeholder used by the
 * shorter overloads is shared mutable state that setDefaultImg changes.
 */
package com.app.baseframework.util.image

import android.widget.ImageView

import com.app.baseframework.R
import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object ImageLoadUtil {

    /**
     * Read by every overload that takes no explicit placeholder; a change affects only loads
     * started afterwards.
     */
    private var defaultResId = R.drawable.default_loading_icon

    // 修改默认的占位图
    fun setDefaultImg(defaultResId: Int) {
        this.defaultResId = defaultResId
    }

    /* 加载图片 */
    fun loadImg(imageView: ImageView?, url: String?) {
        loadImg(imageView, url, 0)
    }

    /* 加载图片 */
    fun loadImg(imageView: ImageView?, url: String?, radius: Int) {
        loadImg(imageView, url, defaultResId, radius)
    }

    /* 加载图片 方形*/
    fun loadImgForSquare(imageView: ImageView?, url: String?, radius: Int) {
        // Makes the same call as loadImg with a radius; nothing here differs for square images.
        loadImg(imageView, url, defaultResId, radius)
    }

    /* 加载图片 */
    fun loadImg(imageView: ImageView?, url: String?, defaultResId: Int, radius: Int) {
        if (StringUtil.isBlank(url)) {
            imageView?.setImageResource(R.color.img_default)
        } else if (url != null && imageView != null) {
            val loadRequest = Glide.with(imageView.context)
                    .load(ImageUrlUtil.getUrl(url))
                    .placeholder(defaultResId)
                    .error(defaultResId)
            // A zero or negative radius adds no crop or rounding. A positive radius is taken in
            // dp, converted to px, and applied after a centre crop.
            if (radius > 0) {
                val requestOptions = RequestOptions()
                requestOptions.centerCrop()
                        .transform(RoundedCorners(DensityUtil.dp2px(radius)))

                loadRequest.dontAnimate().apply(requestOptions)
            }
            loadRequest.into(imageView)
        }
    }

    /* 加载图片 */
    fun loadImgAsBitmap(imageView: ImageView?, url: String?) {
        loadImgAsBitmap(imageView, url, defaultResId)
    }

    /* 加载图片 */
    fun loadImgAsBitmap(imageView: ImageView?, url: String?, defaultResId: Int) {
        if (StringUtil.isBlank(url)) {
            imageView?.setImageResource(R.color.img_default)
        } else if (url != null && imageView != null) {
            // Unlike loadImg, this request is bound to the application rather than to the view's
            // context, and is decoded as a Bitmap.
            Glide.with(BaseApplication.app)
                    .asBitmap()
                    .load(ImageUrlUtil.getUrl(url))
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView)
        }
    }

    /** 加载资源图片 */
    fun loadImgForRoundImg(imageView: ImageView?, resId: Int) {
        if (imageView != null) {
            Glide.with(BaseApplication.app)
                    .asBitmap()
                    .load(resId)
                    .dontAnimate()
                    .into(imageView)
        }
    }
}
