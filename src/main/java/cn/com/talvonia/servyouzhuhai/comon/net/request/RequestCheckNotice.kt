package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckNoticeBean

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil

class RequestCheckNotice(var tag: String) : RequestBase() {

    override fun startRequest() {
        NetMethods.splashCheckNotice(tag, this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        val data = JsonUtil.getClazzByGson(result as String, CheckNoticeBean::class.java)
        if (data != null) {
            // Only the first parsed entry is passed on to the listener.
            val checkNoticeBean: CheckNoticeBean = (data as List<*>)[0] as CheckNoticeBean
            onResponseListener?.onSuccess(tag, checkNoticeBean)
        } else {
            // A null parse result is routed through onNetFailure with empty fields, so the
            // listener sees an ordinary failure.
            onNetFailure(tag, NetException("", ""))
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
}
