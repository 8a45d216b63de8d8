package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan

import android.content.Context
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor

import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController

class ScanUrlInterceptor : IScanInterceptor{
    private val HTTP = "http://"
    private val HTTPS = "https://"

    override fun fit(scanString: String): Boolean {
       return !(scanString.startsWith(HTTP) || scanString.startsWith(HTTPS))
    }

    override fun doAction(context: Context, scanString: String) {
        // The base is joined as-is with no separator, e.g. base "X/" plus "abc" gives "X/abc".
        val scanUrl = ScanResultManager.getUrl() + scanString
        val bundle = Bundle()
        bundle.putString("url", scanUrl)
        bundle.putBoolean("isAutoFillTitle", true)

        SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(TaxWebActivity::class.java).addBundle(bundle))
    }
}
