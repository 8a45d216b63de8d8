/*
 * A singleton that looks up services through ARouter. A service is found either by its class, or
 * by a path string that is parsed into a Uri and handed to SMGRouterManager.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter

import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.SMGRouterManager

class SMGPathRouterBox private constructor() {

    fun <T> getService(service: Class<out T>): T {
        return ARouter.getInstance().navigation(service)
    }

    fun getService(path: String): Any? {
        val uri = Uri.parse(path)
        // If the parsed Uri has no path part, this returns null and nothing is routed.
        return if (!TextUtils.isEmpty(uri.path)) {
            SMGRouterManager.getInstance().onAction(uri)?.navigation()
        } else null
    }

    private object SMGPathRouterBoxHolder {
        internal val instance = SMGPathRouterBox()
    }

    companion object {

        val instance: SMGPathRouterBox
            get() = SMGPathRouterBoxHolder.instance
    }
}
