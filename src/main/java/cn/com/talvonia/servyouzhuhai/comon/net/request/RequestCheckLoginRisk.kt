/*
 * Sends tag, yhm and this device's ID to NetMethods.checkLoginRisk. It then reports the isSendDx
 * flag of the first CheckLoginRisk as a Boolean, and on failure the exception's msgInfo.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckLoginRisk

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.DeviceIDUtil

class RequestCheckLoginRisk(var tag: String, var yhm: String) : RequestBase() {

    override fun startRequest() {
        NetMethods.checkLoginRisk(tag, yhm, DeviceIDUtil.getDeviceID(BaseApplication.app), this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        // A non-list result, an empty list or a null first element all give false rather than a
        // failure.
        val sendDx = ((result as? List<*>)?.firstOrNull() as CheckLoginRisk?)?.isSendDx() ?: false
        onResponseListener.onSuccess(tag, sendDx)
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
}
