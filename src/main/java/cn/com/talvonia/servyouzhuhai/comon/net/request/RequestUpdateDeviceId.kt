/*
 * Registers this device's ID for the user yhm by posting a JSON body with yhm and device_id. It
 * then forwards either the raw result or the NetException itself to onResponseListener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.DeviceIDUtil

/**
 * 更新设备号
 *
 */

class RequestUpdateDeviceId(var tag: String, var yhm: String?) : RequestBase() {

    override fun startRequest() {
        val deviceID = DeviceIDUtil.getDeviceID(BaseApplication.app)

        val bodyFormat = "{\"yhm\":\"%s\", \"device_id\":\"%s\"}"

        // Formatting a null yhm with %s writes the text null into the body; the device ID comes
        // from DeviceIDUtil using the application context.
        NetMethods.updateDeviceID(tag,bodyFormat.format(yhm, deviceID),this)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        onResponseListener?.onSuccess(tag, result)
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        onResponseListener?.onFailure(tag, ex)
    }

}
