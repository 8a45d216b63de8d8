/*
 * Builds the view shown when a WebView fails, wired to a click listener.
 */
package com.app.baseframework.web

import android.view.View
import android.webkit.WebView

/**
 * 功能描述:处理错误，并返回错误的View
 */
interface IWebReceivedError {
    fun onError(webView: WebView,errorClickListener: View.OnClickListener) : View
}
