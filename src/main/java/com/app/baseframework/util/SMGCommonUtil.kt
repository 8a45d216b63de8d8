/*
 * Kotlin extensions that let an ImageView call ImageLoadUtil's loaders on itself, and let any View
 * register a click handler that ignores rapid repeat taps. Each image extension forwards its
 * arguments unchanged, with the view as the target.
 */
package com.app.baseframework.util

import android.view.View
import android.widget.ImageView

import com.app.baseframework.util.image.ImageLoadUtil
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * 加载张片
 *
 */
fun ImageView.loadImg(url: String?){
    ImageLoadUtil.loadImg(this,url)
}


/**
 * 加载张片 可以设置圆角
 *
 */
fun ImageView.loadImg(url: String?,radius:Int){
    ImageLoadUtil.loadImg(this,url,radius)
}


/**
 * 加载张片 可以设置圆角
 *
 */
fun ImageView.loadImgForSquare(url: String?,radius:Int){
    // Forwards to loadImgForSquare, which loads exactly as loadImg with a radius does.
    ImageLoadUtil.loadImgForSquare(this,url,radius)
}

/**
 * 加载张片 可以设置圆角
 *
 */
fun ImageView.loadImg(url: String?, defaultResId: Int, radius:Int){
    ImageLoadUtil.loadImg(this,url,defaultResId,radius)
}

/**
 * 加载图片返回Bitmap
 *
 */
fun ImageView.loadImgAsBitmap(url: String?){
    ImageLoadUtil.loadImgAsBitmap(this,url)
}

/**
 * 加载图片返回Bitmap
 *
 */
fun ImageView.loadImgAsBitmap(url: String?,defaultResId: Int){
    ImageLoadUtil.loadImgAsBitmap(this,url,defaultResId)
}

/**
 * 加载资源图片
 *
 */
fun ImageView.loadImgForRoundImg(resId: Int){
    ImageLoadUtil.loadImgForRoundImg(this,resId)
}

/**
 * 设置单击事件防重复
 *
 */
fun View.setOnSingleClickListener(onClickListener: View.OnClickListener){
    // Only the first click in each one-second window reaches the listener. A click at 0 s fires,
    // one at 0.4 s is dropped, and one at 1.2 s fires again. Timing runs on the main thread.
    RxView.clicks(this)
        .throttleFirst(1, TimeUnit.SECONDS,AndroidSchedulers.mainThread())
        .subscribe { onClickListener.onClick(this) }
}


/**
 * 设置单击事件防重复
 *
 */
fun View.setOnSingleClickListener(onClickListener: (View)->Unit){
    // Same throttling as the OnClickListener overload, but takes a Kotlin lambda that receives
    // this view.
    RxView.clicks(this)
        .throttleFirst(1, TimeUnit.SECONDS,AndroidSchedulers.mainThread())
        .subscribe { onClickListener.invoke(this) }
}
