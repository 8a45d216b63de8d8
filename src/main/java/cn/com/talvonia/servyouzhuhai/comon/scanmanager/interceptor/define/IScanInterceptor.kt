package cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define

import android.content.Context

/**
 * Handles a scanned text it fits.
 */
interface IScanInterceptor {
    fun fit(scanString: String): Boolean

    fun doAction(context: Context, scanString: String)
}
