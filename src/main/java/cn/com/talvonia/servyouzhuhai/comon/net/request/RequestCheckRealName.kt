/*
 * Reads userID and smxxid from UserInfoManager, builds a JSON body and sends it through
 * NetMethods.checkRealNameInfoUpdate. The first CheckRealNameBean in the response goes to the
 * listener; missing IDs, an empty list or a null first element go to parserDataFailure.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckRealNameBean
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

class RequestCheckRealName(private val tag: String) : RequestBase() {

    override fun startRequest() {
        val userId = UserInfoManager.getInstance().userID
        val smxxId = UserInfoManager.getInstance().smxxid
        // With either ID empty, no request is sent, and the return keeps the body from being
        // built.
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(smxxId)) {
            parserDataFailure(tag)
            return
        }
        // For example, userID 12 and smxxid 34 give {"yhid":"12", "smxxid":"34"}.
        val reqBody = "{\"yhid\":\"$userId\", \"smxxid\":\"$smxxId\"}"
        NetMethods.checkRealNameInfoUpdate(tag, reqBody, this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        val resultMap = result as List<*>
        if (!ListUtil.isNotEmpty(resultMap)) {
            parserDataFailure(tag)
        } else {
            // The nullable cast lets a null first element reach the check below.
            val realNameBean = resultMap[0] as CheckRealNameBean?
            if (realNameBean != null) {
                onResponseListener?.onSuccess(tag, realNameBean)
            } else {
                parserDataFailure(tag)
            }
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
}
