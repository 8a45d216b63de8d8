/*
 * Listener that receives push events from SMGGetuiIntentService as Android Message objects.
 */
package cn.com.talvonia.smgpush.getui

import android.os.Message

/**
 * 个推信息回调接口
 */
interface ISMGGeTuiMessageCallBack {

    fun sendMessage(msg: Message)
}
