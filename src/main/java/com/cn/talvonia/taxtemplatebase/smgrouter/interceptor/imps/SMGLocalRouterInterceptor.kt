/*
 * Handles the local router type: doAction parses the path directly as a URI, asks SMGRouterManager
 * for a postcard and, when one exists, navigates through the overload picked by callback, request
 * code and context type. fit compares the router type with the local key exactly, so only that one
 * type is accepted.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGLocalRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {
  private val key = SMGRouterBox.SMGLocalRouter
  override fun fit(routerType: String): Boolean {
    return key == routerType
  }

  override fun doAction(
    context: Context,
    routerType: String,
    routerPath: String, requestcode: Int,
    callback: NavigationCallback?
  ): Boolean {
    val uri = Uri.parse(routerPath);
    uri.queryParameterNames;
    // A null postcard means no route matched, and navigation is skipped.
    val postcard = SMGRouterManager.getInstance().onAction(uri);
    if (postcard != null) {
      if (callback != null) {
        // NoResult skips the request-code overloads. A request code without an Activity context is
        // dropped and plain navigation is used.
        if (requestcode == SMGRouterBox.NoResult) {
          postcard.navigation(context, callback);
        } else if (context is Activity) {
          postcard.navigation(context,requestcode, callback);
        } else {
          postcard.navigation(context, callback);
        }
      } else if (requestcode == SMGRouterBox.NoResult) {
        postcard.navigation(context);
      } else if (context is Activity) {
        postcard.navigation(context,requestcode);
      } else {
        postcard.navigation(context);
      }
    }
    // True is returned whether or not navigation happened.
    return true;
  }
}
