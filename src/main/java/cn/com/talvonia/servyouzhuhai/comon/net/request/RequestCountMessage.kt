/*
 * Fetches per-category message counts for the current role and stores them for the rest of the
 * app. startRequest builds a JSON body with the user name and, when a company is selected, its id.
 * onNetSuccess saves each count and their sum through MessageCountManager. It then posts an
 * EventBus event tagged get_message_count so that subscribers can reread the stored counts.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.manager.MessageCountManager
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetMessageInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * 消息中心数量请求
 */
@NBSInstrumented
class RequestCountMessage:RequestBase() {
    override fun startRequest() {
        //请求消息中心信息
        val role = UserInfoManager.getInstance().onGetRole()
        // With no role, no request is sent.
        if (role != null)
            NetMethods.doCountMessage("", requestBody(role.username), this)
    }

    private fun requestBody(account: String): String{
        val jsonObject = JSONObject()
        // A JSONException is only printed, and the body is returned with whatever fields were
        // added before it.
        try {
            jsonObject.put("yhm", account)
            //添加查询参数
            val companyBean = UserInfoManager.getInstance().onGetSelectedCompany()
            if (companyBean != null)
                jsonObject.put("qysbh", companyBean.companyId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    override fun onNetSuccess(tag: String, result: Any) {
        //处理请求结果

        if (result is NetMessageInfo){
            //抓取消息中心数据
            if (result.body != null && result.body.size>0){
                var total = 0

                // Only the first map of body is read. For {a=2, b=3}, a and b are each saved with
                // their own count and the saved total is 5.
                for ((key, value) in result.body[0]){
                    total += value
                    MessageCountManager.getInstance().onSaveMessageCount(key,value)
                }

                MessageCountManager.getInstance().onSaveMessageCountTotal(total)
                //发布通知 注意 发布消息类型区分
                EventBus.getDefault().post("", "get_message_count")
            }
        }
    }

    /**
     * Failures are ignored, so the stored counts keep their previous values and no event is
     * posted.
     */
    override fun onNetFailure(tag: String, ex: NetException) {

    }
}
