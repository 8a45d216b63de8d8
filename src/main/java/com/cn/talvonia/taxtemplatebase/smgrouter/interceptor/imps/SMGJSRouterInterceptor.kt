/*
 * Handles the JS router type like the dynamic interceptor, but doAction passes back what the
 * postcard navigation returns. Overloads that return null yield Unit instead, the request-code
 * branches yield Unit, and a missing postcard yields true, so callers always receive a non-null
 * Any.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGJSRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {
  private val key = SMGRouterBox.SMGJSRouter
  override fun fit(routerType: String): Boolean {
    return key == routerType
  }

  override fun doAction(
    context: Context,
    routerType: String,
    routerPath: String, requestcode: Int,
    callback: NavigationCallback?
  ): Any {
    val uri = Uri.parse(routerPath);
    uri.queryParameterNames;
    val postcard = SMGRouterManager.getInstance().onAction(uri);
    if (postcard != null) {
      // Branch order matches the other interceptors: callback first, then NoResult, then whether the
      // context is an Activity.
      if (callback != null) {
        if (requestcode == SMGRouterBox.NoResult) {
          // The elvis operator keeps the declared non-null Any return type when navigation gives
          // null.
          return postcard.navigation(context, callback) ?: Unit;
        } else if (context is Activity) {
          // This navigation overload returns nothing, so Unit is returned explicitly after it.
          postcard.navigation(context, requestcode, callback);
          return Unit
        } else {
          return postcard.navigation(context, callback) ?: Unit;
        }
      } else if (requestcode == SMGRouterBox.NoResult) {
        return postcard.navigation(context) ?: Unit;
      } else if (context is Activity) {
        postcard.navigation(context, requestcode);
        return Unit
      } else {
        return postcard.navigation(context) ?: Unit;
      }
    }
    // Reached only when no postcard matched the URI.
    return true;
  }
}
