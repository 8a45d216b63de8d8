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
        // A list gives its first entry, an empty one none; a single object is the bean itself.
        val data = JsonUtil.getClazzByGson(result as String, CheckNoticeBean::class.java).let { if (it is List<*>) it.firstOrNull() else it }
        if (data != null) {
            val checkNoticeBean: CheckNoticeBean = data as CheckNoticeBean
            onResponseListener?.onSuccess(tag, checkNoticeBean)
        } else {
            // A null parse result or an empty list is routed through onNetFailure with empty
            // fields, so the listener sees an ordinary failure.
            onNetFailure(tag, NetException("", ""))
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
}
