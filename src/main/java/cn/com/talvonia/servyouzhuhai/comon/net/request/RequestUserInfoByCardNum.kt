/*
 * Looks up the account bound to an ID card number, zjhm. startRequest posts the number as a JSON
 * object. onNetSuccess decrypts the hex reply with DefaultAES, parses it into NetCertUserInfo, and
 * reports either its first body entry or null. Server-side failures go through iResultFailure,
 * replies that cannot be decoded go through parserDataFailure, and network errors reach onFailure
 * with msgInfo.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertUserInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONException
import org.json.JSONObject

/**
 * 身份证获取绑定的手机号
 */
@NBSInstrumented
class RequestUserInfoByCardNum(var tag: String, private var zjhm:String) : RequestBase() {


    override fun startRequest() {
        val param = JSONObject()
        try {
            // A JSONException only prints its stack trace, and the body is then sent without zjhm.
            param.put("zjhm", zjhm)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // param is declared as a JSONObject, so the first branch serializes it through
        // NBSJSONObjectInstrumentation.
        NetMethods.requestUserInfoByCardNum(tag,if (param is JSONObject) {
            NBSJSONObjectInstrumentation.toString(param)
        } else {
            param.toString()
        },this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        // The try catches every Exception, including a failed String cast or a failed decryption,
        // and turns it into parserDataFailure.
        try {
            val decryptHex = DefaultAES().decryptHex(result as String, "0123456789ABCDEF")
            val netCertUserInfo = JsonUtil.getClazzByGson(decryptHex, NetCertUserInfo::class.java) as? NetCertUserInfo
            if (netCertUserInfo != null) {
                // When isSuccess is false, the server message goes to iResultFailure wrapped in a
                // NetException whose second argument is empty.
                if (netCertUserInfo.isSuccess) {
                    // With several body entries only index 0 is passed on; an empty or null body
                    // still counts as success, with null as the result.
                    if (netCertUserInfo.body!=null&&netCertUserInfo.body.size>0) {
                        onResponseListener?.onSuccess(tag, netCertUserInfo.body[0])
                    } else {
                        onResponseListener?.onSuccess(tag, null)
                    }
                } else
                    iResultFailure(NetException(netCertUserInfo.message, ""), tag)
            } else {
                parserDataFailure(tag)
            }
        }catch (e:Exception){
            e.printStackTrace()
            parserDataFailure(tag)
        }

    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
}
