/*
 * Describes how native code reports back: a Context source plus callback overloads with and
 * without an error.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.bean.JsErrorBean

interface SmgNativeToXCallback {
    fun getContext(): Context;
    fun callback(callbackId:String?, type:String, data:String, error: JsErrorBean?);
    fun callback(callbackId:String?, type:String, data:String)
}
