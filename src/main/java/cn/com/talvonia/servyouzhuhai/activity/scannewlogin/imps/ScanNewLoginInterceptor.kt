package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps

import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

/**
 * Takes the QR login codes among scanned texts: an address with a qrCodeId (the app's login) or
 * with uuid and t (the web login). Logged out, the login screen opens instead.
 */
class ScanNewLoginInterceptor : IScanInterceptor {

    override fun fit(scanString: String): Boolean {
        val uri = Uri.parse(scanString)
        return uri.isHierarchical && (uri.getQueryParameter("qrCodeId") != null
                || uri.getQueryParameter("uuid") != null && uri.getQueryParameter("t") != null)
    }

    override fun doAction(context: Context, scanString: String) {
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            ScanNewLoginActivity.start(context, scanString)
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
