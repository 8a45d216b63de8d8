/*
 * Acts as a catch-all interceptor: fit accepts every router type, and doAction resolves the path
 * as a URI through SMGRouterManager and returns what the chosen navigation overload returns. It
 * returns false only when no postcard matched, while the request-code overloads give Unit.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGServiceRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

  private val key = SMGRouterBox.SMGServiceRouter;
  override fun fit(routerType: String): Boolean {
    // Any router type matches, so this interceptor also accepts every type the other interceptors
    // accept.
    return true;
  }

  override fun doAction(
    context: Context,
    routerType: String,
    routerPath: String, requestcode: Int,
    callback: NavigationCallback?
  ): Any? {
    val uri = Uri.parse(routerPath);
    uri.queryParameterNames;
    val postcard = SMGRouterManager.getInstance().onAction(uri);
    if (postcard != null) {
      if (callback != null) {
        if (requestcode == SMGRouterBox.NoResult) {
          // The postcard's navigation result is passed back unchanged, so null can reach the
          // caller.
          return postcard.navigation(context, callback);
        } else if (context is Activity) {
          return postcard.navigation(context, requestcode, callback);
        } else {
          return postcard.navigation(context, callback);
        }
      } else if (requestcode == SMGRouterBox.NoResult) {
        return postcard.navigation(context);
      } else if (context is Activity) {
        return postcard.navigation(context, requestcode);
      } else {
        return postcard.navigation(context);
      }
    }
    return false;
  }
}
