/*
 * Fetches the user info bound to a phone number. The reply arrives as an encrypted hex string,
 * which onNetSuccess decrypts with DefaultAES, parses with Gson into HttpRealNameInfoParser and
 * hands on as a list. Network errors, and replies that are unsuccessful or fail to parse, go to
 * onFailure.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpRealNameInfoParser
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil

/**
 * 手机号查询绑定的用户信息
 */

class RequestRealNameInfo(var tag: String, private val phone: String) : RequestBase() {

    override fun startRequest() {
        NetMethods.queryRealNameInfoByPhone(tag, phone, this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        // The cast to String assumes the transport returns the raw encrypted body text; decryptHex
        // uses a fixed key literal.
        val decryptHex = DefaultAES().decryptHex(result as String, "0123456789ABCDEF")
        val parser = JsonUtil.getClazzByGson(decryptHex, HttpRealNameInfoParser::class.java) as? HttpRealNameInfoParser
        if (parser != null && parser.isSuccess) {
            if (parser.isSuccess) {
                var userInfo: List<*>? = null
                // A successful reply with a null body still reports success, with null as the
                // result.
                if (parser.body != null)
                    userInfo = parser.body
                onResponseListener?.onSuccess(tag, userInfo)
            }
        } else {
            if (onResponseListener != null) {
                // If parsing yielded null, the failure message is an empty string.
                onResponseListener?.onFailure(tag, parser?.message ?: "")
            }
        }

    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }

}
