/*
 * Does the same forwarding as the WebUtil-based callback, but on an X5WebUtil. getContext reads
 * the context of its web view, and callbacks go to sendMsgToJs.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.x5web.X5WebUtil

class SmgX5NativeToJsCallback: SmgNativeToXCallback {
    val webUtil:X5WebUtil

    constructor(webUtil: X5WebUtil) {
        this.webUtil = webUtil
    }

    override fun getContext(): Context {
        return webUtil.webView.context
    }

    override fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        if (error != null){
            webUtil.sendMsgToJs(callbackId, type, data, error)
        }else {
            webUtil.sendMsgToJs(callbackId, type, data)
        }
    }

    /**
     * Delegates with a null error, which sends the message through the sendMsgToJs overload that
     * takes no error.
     */
    override fun callback(callbackId: String?, type: String, data: String) {
        callback(callbackId, type, data, null)
    }
}
