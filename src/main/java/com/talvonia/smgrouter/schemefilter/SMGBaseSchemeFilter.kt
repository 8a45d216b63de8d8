/*
 * Accepts any URI string starting with "smg" and has ARouter build the postcard from the whole
 * URI; that prefix also covers "smgwebview:" and "smgweex:", so filters with smaller priority
 * numbers must claim those first.
 */
package com.talvonia.smgrouter.schemefilter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

class SMGBaseSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {
    val BaseScheme = "smg"

    override fun fit(path: String): Boolean {
        return path.startsWith(BaseScheme)
    }

    override fun doAction(path: Uri): Postcard {
        return ARouter.getInstance().build(path)
    }
}
