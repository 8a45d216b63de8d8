/*
 * Base for router interceptors: each has a priority, reports through fit whether it handles a
 * router type, and navigates in doAction, whose result each subclass defines.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define

import android.content.Context

import com.alibaba.android.arouter.facade.callback.NavigationCallback

import org.json.JSONException
import org.json.JSONObject

abstract class ISMGRouterInterceptor(var priority: Int) {

  abstract fun fit(routerType: String): Boolean;

  abstract fun doAction(
    context: Context,
    routerType: String,
    routerPath: String, requestcode: Int,
    callback: NavigationCallback?
  ): Any?;

  /**
   * Malformed JSON prints the stack trace and gives false.
   */
  fun checkKey(json: String, key: String): Boolean {
    try {
      val jsonObject = JSONObject(json)
      return jsonObject.has(key);
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    return false
  }

  /**
   * A missing key or malformed JSON gives null.
   */
  fun getKey(json: String, key: String): String? {
    try {
      val jsonObject = JSONObject(json)
      return jsonObject.getString(key)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    return null;
  }
}
