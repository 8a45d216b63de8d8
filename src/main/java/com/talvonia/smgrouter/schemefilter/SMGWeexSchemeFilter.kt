/*
 * Fits paths that begin with smgweex: and sends every one of them to the single /common/smgweex
 * route. The full text, scheme included, goes in the url string extra, e.g. smgweex:home gives
 * url=smgweex:home.
 */
package com.talvonia.smgrouter.schemefilter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

class SMGWeexSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {
    val WeexScheme = "smgweex:"
    val WeexPath = "/common/smgweex"

    override fun fit(path: String): Boolean {
        return path.startsWith(WeexScheme)
    }

    override fun doAction(path: Uri): Postcard {
        return ARouter.getInstance()
                .build(WeexPath).withString("url", path.toString())
    }
}
