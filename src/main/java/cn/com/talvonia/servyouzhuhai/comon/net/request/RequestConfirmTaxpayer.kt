/*
 * Asks the server to confirm the currently selected company as taxpayer and reports the first
 * returned record to the listener, using the tag given at construction.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ConfirmTaxpayerBean
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

class RequestConfirmTaxpayer(var tag: String) : RequestBase() {

    override fun startRequest() {
        var companyBean = UserInfoManager.getInstance().onGetSelectedCompany()
        val companyId = companyBean?.companyId

        // With no selected company or an empty id, the request ends in parserDataFailure without
        // any network call.
        if (StringUtil.isEmpty(companyId)) {
            parserDataFailure(tag)
            return
        }

        // The body is a one-field JSON object; for example, companyId 123 gives {"qysbh":"123"}.
        val reqBody = "{\"qysbh\":\"$companyId\"}"
        NetMethods.confirmTaxpayer(tag, reqBody, this)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        if (result != null) {
            // A null or empty list becomes a failure with an empty NetException; otherwise only
            // element 0 is delivered.
            val confirmTaxpayerBeanList = result as List<ConfirmTaxpayerBean>
            if (confirmTaxpayerBeanList.isNotEmpty()) {
                val confirmTaxpayerBean = confirmTaxpayerBeanList[0]
                onResponseListener?.onSuccess(tag, confirmTaxpayerBean)
                return
            }
        }
        onNetFailure(tag, NetException("", ""))
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        onResponseListener?.onFailure(tag, ex)
    }
}
