/*
 * Sends tag and yhm to NetMethods.checkAllow with itself as the callback. It reports the first
 * list element to onResponseListener on success and the exception's msgInfo on failure.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil

import com.app.baseframework.net.bean.NetException

class RequestCheckAllow(var tag: String, var yhm: String) : RequestBase() {

    override fun startRequest() {
        NetMethods.checkAllow(tag, yhm, this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        val data: List<*> = result as List<*>
        // Only element 0 is forwarded; an empty list goes to parserDataFailure instead of the
        // listener.
        if (ListUtil.isNotEmpty(data)) {
            onResponseListener?.onSuccess(tag, data[0])
        } else {
            parserDataFailure(tag)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
}
