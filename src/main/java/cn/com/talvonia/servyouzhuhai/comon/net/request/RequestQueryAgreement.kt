/*
 * Queries an agreement by its xydm code and optional yhid, passing this object to NetMethods as
 * the callback, then reports the reply to onResponseListener as onSuccess or onFailure.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

class RequestQueryAgreement(val tag: String, val xydm: String, val yhid: String? = null) : RequestBase() {

    override fun startRequest() {
        NetMethods.queryAgreement(xydm, yhid, tag,this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        // Only an AgreementBean whose isSuccess() is true counts as success; an unsuccessful bean
        // sends its message, and any other result type sends a null message.
        if(result is AgreementBean && result.isSuccess()) {
            onResponseListener?.onSuccess(tag, result)
        } else {
            onResponseListener?.onFailure(tag, (result as? AgreementBean)?.message)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }

}
