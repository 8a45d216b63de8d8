/*
 * Controller contract for the 我的 screen: certification confirmation, ID validity and the
 * authorization count, whose result comes back through onNumSuccess or onAuthorizeNumFailure.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.define

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean

import com.app.baseframework.base.mvp.define.ICtrlBase

/**
 * 我的 —— 控制器层接口
 */
interface ICtrlMy : ICtrlBase {
    fun requestCertConfirm()

    fun requestDateValidity()

    fun requestAuthorizeNum(lt: String)

    fun onNumSuccess(numBean: AuthorizeNumBean)

    fun onAuthorizeNumFailure(reason: String)
}
