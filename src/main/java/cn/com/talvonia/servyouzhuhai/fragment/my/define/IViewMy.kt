package cn.com.talvonia.servyouzhuhai.fragment.my.define

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean

import com.app.baseframework.base.mvp.define.IViewBase

/**
 * 我的 —— 视图层接口
 */
interface IViewMy : IViewBase {
    fun onCertConfirmed(xm: String?, zjhm: String?)

    /**
     * The number of authorizations to do; null when there is none to show.
     */
    fun postRedSize(numBean: AuthorizeNumBean?)
}
