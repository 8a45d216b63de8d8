/*
 * Requests VAT declaration information for one gsdjxh value and hands the first returned record to
 * the listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.VATInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

class RequestDeclare(var tag: String, var gsdjxh: String) : RequestBase() {

    override fun startRequest() {
        // sbbz is fixed to Y, and gsdjxh comes from the constructor.
        val declare = "{\"sbbz\":\"Y\",\"gsdjxh\":\"$gsdjxh\"}"
        // The network layer receives the fixed tag VAT_INFO, not the constructor tag.
        NetMethods.doVATInfo("VAT_INFO", declare, this)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        if (result != null) {
            // A null or empty result becomes a failure with an empty NetException.
            val declareCountList = result as List<VATInfo>
            if (declareCountList.isNotEmpty()) {
                val declareCount = declareCountList[0]
                onResponseListener?.onSuccess(tag, declareCount)
                return
            }
        }
        onNetFailure(tag, NetException("", ""))
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        onResponseListener?.onFailure(tag, ex)
    }
}
