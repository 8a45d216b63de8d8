/*
 * Changes the phone number of the current user's real-name record using a verification code.
 * startRequest needs a TCG value, the user ID and smxxid from UserInfoManager, and sends them
 * along with sjh, zjhm and yzm. onNetFailure replaces the generic service-error message with a
 * phone-update failure text before passing it on.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

/**
 * 实名修改手机号
 */
class RequestUpdateRealName(var tag:String,var sjh: String, var zjhm: String, var yzm: String) : RequestBase() {


    override fun startRequest() {
        val tcg = UserInfoManager.getInstance().onGetTCG()
        val userId = UserInfoManager.getInstance().userID
        val smxxid = UserInfoManager.getInstance().smxxid

        // If any of the three stored values is empty, parserDataFailure reports the failure and
        // nothing is sent.
        if(StringUtil.isEmpty(tcg)||StringUtil.isEmpty(userId)||StringUtil.isEmpty(smxxid)){
            parserDataFailure(tag)
            return
        }

        val reqBodyFormat = "{\"sjh\":\"%s\", \"zjhm\":\"%s\", \"yzm\":\"%s\", \"yhid\":\"%s\", \"smxxid\":\"%s\"}"
        val reqBody = String.format(reqBodyFormat, sjh, zjhm, yzm, userId, smxxid)

        // tcg is passed to NetMethods as a separate argument, not inside the JSON body.
        NetMethods.updateRealNameInfo(tag,tcg,reqBody,this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        onResponseListener?.onSuccess(tag, result)
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        // With no listener set, the failure is dropped and msgInfo is left unchanged.
        if (onResponseListener != null) {
            //服务异常时提示改为更新手机号码失败
            if (StringUtil.equals(ex.msgInfo, SERVICE_ERROR)) {
                // The replacement is written into ex.msgInfo itself, so the same exception object
                // carries the new text afterwards.
                ex.msgInfo =  "更新手机号码失败"
            }
            onResponseListener?.onFailure(tag, ex.msgInfo)
        }
    }

}
