/*
 * Handles the push router type, building the URI itself before asking SMGRouterManager for a
 * postcard and navigating with the overload chosen by callback, request code and context. doAction
 * returns true in every case.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGPushRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

  private val key = SMGRouterBox.SMGPushRouter
  override fun fit(routerType: String): Boolean {
    return key == routerType;
  }

  override fun doAction(
    context: Context,
    routerType: String,
    routerPath: String, requestcode: Int,
    callback: NavigationCallback?
  ): Boolean {
    val uri = if (routerPath.startsWith("http")) Uri.parse(routerPath) else Uri.parse("smg$key://$routerType$routerPath");
    uri.queryParameterNames;
    val postcard = SMGRouterManager.getInstance().onAction(uri);
    if (postcard != null) {
      if (callback != null) {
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
