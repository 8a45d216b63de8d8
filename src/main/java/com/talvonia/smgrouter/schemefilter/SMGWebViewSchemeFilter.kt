/*
 * Sends "smgwebview:" URIs and any string starting with "http" to the fixed webview route, passing
 * the entire original URI string as the "url" extra.
 */
package com.talvonia.smgrouter.schemefilter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

class SMGWebViewSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {
    private val key = "externalBrowser"
    private val RULE = "Y"
    val WebScheme = "smgwebview:"
    val WebUrlString = "http"
    val WebviewPath = "/common/smgwebview"

    override fun fit(path: String): Boolean {
        // The "http" prefix also matches "https" addresses.
        return path.startsWith(WebScheme) || path.startsWith(WebUrlString)
    }

    override fun doAction(path: Uri): Postcard {
        return ARouter.getInstance()
                .build(WebviewPath).withString("url", path.toString())
    }
}
