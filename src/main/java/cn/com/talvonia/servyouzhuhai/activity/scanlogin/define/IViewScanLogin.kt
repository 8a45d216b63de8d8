/*
 * View contract for scan login: sets up views by login kind and shows failure dialogs.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.define

import com.app.baseframework.base.mvp.define.IViewBase

/**
 * 扫码登录 —— 视图层接口
 */
interface IViewScanLogin : IViewBase {
    fun iInitViews(isWebLogin: Boolean)

    fun showFailureDialog(error: String)
}
