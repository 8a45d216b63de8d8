/*
 * Returns a view built for a Tencent SDK WebView, given a click listener to use with it.
 */
package com.app.baseframework.web.x5web

import android.view.View

import com.tencent.smtt.sdk.WebView

/**
 * onError：出错处理，复写此方法返回一个view用于显示出错页面
 */
interface IX5WebReceivedError {
    fun onError(webView: WebView, errorClickListener: View.OnClickListener):View
}
