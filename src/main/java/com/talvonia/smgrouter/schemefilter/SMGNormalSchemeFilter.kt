/*
 * Fits paths that begin with smgactivity: and case-sensitively. It hands the whole Uri, scheme
 * included, to ARouter's build for lookup; priority only passes to the base class.
 */
package com.talvonia.smgrouter.schemefilter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

class SMGNormalSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {
    val NormalScheme = "smgactivity:"

    override fun fit(path: String): Boolean {
        return path.startsWith(NormalScheme)
    }

    override fun doAction(path: Uri): Postcard {
        return ARouter.getInstance().build(path)
    }
}
