/*
 * Adapts a WebUtil to the SmgNativeToXCallback contract. getContext reads the context of its web
 * view, and both callback overloads end in one of WebUtil's sendMsgToJs calls.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.bean.JsErrorBean

class SmgNativeToJsCallback: SmgNativeToXCallback {
    val webUtil:WebUtil

    constructor(webUtil: WebUtil) {
        this.webUtil = webUtil
    }

    override fun getContext(): Context {
        return webUtil.webView.context
    }

    override fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        // A null error picks the sendMsgToJs overload without an error argument, so the
        // three-argument callback also goes that way.
        if (error != null){
            webUtil.sendMsgToJs(callbackId, type, data, error)
        }else {
            webUtil.sendMsgToJs(callbackId, type, data)
        }
    }

    override fun callback(callbackId: String?, type: String, data: String) {
        callback(callbackId, type, data, null)
    }
}
