/*
 * Looks up the device record for the logged-in user's username and reports the first DeviceIdBean
 * of the reply to onResponseListener. startRequest runs first, and NetMethods then calls
 * onNetSuccess or onNetFailure with this object as listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.DeviceIdBean
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

/**
 * 查询设备号
 *
 */

class RequestQueryDeviceId(var tag: String) : RequestBase() {

    override fun startRequest() {
        val account = UserInfoManager.getInstance().username

        // With no stored username no request is sent; parserDataFailure from RequestBase reports
        // the failure instead.
        if (StringUtil.isEmpty(account)) {
            parserDataFailure(tag)
            return
        }

        val body = "{\"yhm\":\"$account\"}"

        NetMethods.queryDeviceID(tag,body,this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNetSuccess(tag: String?, result: Any?) {
        // The unchecked cast assumes NetMethods delivers a List of DeviceIdBean. An empty list is
        // routed through onNetFailure with a NetException built from two empty strings, so the
        // listener sees a failure.
        val queryResultList = result as List<DeviceIdBean>
        if (ListUtil.isNotEmpty(queryResultList)) {
            onResponseListener?.onSuccess(tag, queryResultList[0])
        } else {
            onNetFailure(tag, NetException("", ""))
        }
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        onResponseListener?.onFailure(tag, ex)
    }

}
