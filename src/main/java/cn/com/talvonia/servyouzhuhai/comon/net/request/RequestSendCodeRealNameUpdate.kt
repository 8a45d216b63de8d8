/*
 * Requests a verification code for changing the phone number of a real-name record. The body
 * carries the phone number sjhm, the stored user ID and the ID number zjhm as JSON. Success passes
 * the raw result on, and failure passes the exception's msgInfo.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

/**
 * 手机实名修改获取验证码
 */
class RequestSendCodeRealNameUpdate(var tag: String, val zjhm: String, private val sjhm: String) : RequestBase() {

    override fun startRequest() {
        val userInfoManger = UserInfoManager.getInstance()
        val userID = userInfoManger.userID

        // Without a stored user ID, parserDataFailure reports failure and no request goes out.
        if (StringUtil.isEmpty(userID)) {
            parserDataFailure(tag)
            return
        }
        val reqBodyFormat = "{\"sjhm\":\"%s\", \"yhid\":\"%s\", \"zjhm\":\"%s\"}"
        // The arguments follow the placeholder order: sjhm, then the user ID as yhid, then zjhm.
        val reqBody = String.format(reqBodyFormat, sjhm, userID, zjhm)

        NetMethods.sendRealNameUpdateCode(tag,reqBody,this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        onResponseListener?.onSuccess(tag, result)
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }

}
