/*
 * Asks the server to resend an app message for the current user, sending a JSON body with the
 * username and, if one is selected, the company id. Nothing is sent when onGetRole returns null.
 * The tag passed is an empty string, and both callbacks have empty bodies, so the outcome reaches
 * no listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONException
import org.json.JSONObject

@NBSInstrumented
class RequestResendAppMessage :RequestBase(){
    override fun startRequest() {
        UserInfoManager.getInstance().onGetRole()?.run {
            // Inside run, this is the role object, so the qualified this@RequestResendAppMessage
            // is needed to pass the request itself as the callback.
            val account = this.username
            NetMethods.doResendAppMessage("",requestBody(account),this@RequestResendAppMessage)
        }
    }

    private fun requestBody(account: String): String {
        val param = JSONObject()
        try {
            param.put("yhm",account)
            // qysbh is left out when no company is selected; a JSONException is only printed, so
            // the body may lack fields.
            UserInfoManager.getInstance().onGetSelectedCompany()?.run {
                param.put("qysbh",companyId)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // param is declared as a JSONObject, so the first branch is taken and serializes it
        // through NBSJSONObjectInstrumentation.
        return if (param is JSONObject) {
            NBSJSONObjectInstrumentation.toString(param)
        } else {
            param.toString()
        }
    }
    override fun onNetFailure(tag: String, ex: NetException) {
    }

    override fun onNetSuccess(tag: String, result: Any) {
    }



}
