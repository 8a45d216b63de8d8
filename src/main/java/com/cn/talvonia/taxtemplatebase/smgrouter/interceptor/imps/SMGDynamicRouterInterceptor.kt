/*
 * Handles the dynamic router type: the path is parsed as a URI, turned into a postcard by
 * SMGRouterManager, and navigated with or without a request code and callback. doAction reports
 * true in every case, so its result does not show whether a route was found.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGDynamicRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {
  private val key = SMGRouterBox.SMGDynamicRouter
  override fun fit(routerType: String): Boolean {
    return key == routerType
  }

  override fun doAction(
    context: Context,
    routerType: String,
    routerPath: String, requestcode: Int,
    callback: NavigationCallback?
  ): Boolean {
    // The path is used as the full URI with no prefix added, unlike in the push and scan
    // interceptors.
    val uri = Uri.parse(routerPath);
    uri.queryParameterNames;
    val postcard = SMGRouterManager.getInstance().onAction(uri);
    // With no postcard for the URI, nothing is navigated.
    if (postcard != null) {
      if (callback != null) {
        // NoResult means no result is expected. A request code is passed on only when the context is an
        // Activity; any other context falls back to plain navigation.
        if (requestcode == SMGRouterBox.NoResult) {
          postcard.navigation(context, callback);
        } else if (context is Activity) {
          postcard.navigation(context, requestcode, callback);
        } else {
          postcard.navigation(context, callback);
        }
      } else if (requestcode == SMGRouterBox.NoResult) {
        postcard.navigation(context);
      } else if (context is Activity) {
        postcard.navigation(context, requestcode);
      } else {
        postcard.navigation(context);
      }
    }
    return true;
  }
}
