/*
 * Debug-only wrappers around android.util.Log at info, debug and error levels. Each one-argument
 * form passes SMGPushManageGetui.GETUITAG to its two-argument form. That form writes only when
 * SMGPushManageGetui.isDebug is true and msg is non-null, so null messages and non-debug builds
 * print nothing.
 */
package cn.com.talvonia.smgpush.getui

import android.util.Log

object GeTuiLogUtils {
    fun showGeTuiLogInfo(msg: String?) {
        showGeTuiLogInfo(SMGPushManageGetui.GETUITAG, msg)
    }

    fun showGeTuiLogInfo(tag: String, msg: String?) {
        if (SMGPushManageGetui.isDebug) {
            if (null != msg) {
                Log.i(tag, msg)
            }
        }
    }

    fun showGeTuiLogDebug(msg: String?) {
        showGeTuiLogDebug(SMGPushManageGetui.GETUITAG, msg)
    }

    fun showGeTuiLogDebug(tag: String, msg: String?) {
        if (SMGPushManageGetui.isDebug) {
            if (null != msg) {
                Log.d(tag, msg)
            }
        }
    }

    fun showGeTuiLogError(msg: String?) {
        showGeTuiLogError(SMGPushManageGetui.GETUITAG, msg)
    }

    fun showGeTuiLogError(tag: String, msg: String?) {
        if (SMGPushManageGetui.isDebug) {
            if (null != msg) {
                Log.e(tag, msg)
            }
        }
    }

}
