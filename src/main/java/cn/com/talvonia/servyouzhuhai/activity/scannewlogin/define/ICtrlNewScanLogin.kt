/*
 * Controller contract for the new scan login: two requests, plus the success and failure reports
 * that answer them.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define

import com.app.baseframework.base.mvp.define.ICtrlBase

/**
 * 新扫码登录 —— 控制器层接口
 */
interface ICtrlNewScanLogin : ICtrlBase {
    fun requestScanWithoutTgc()

    fun requestScanlogin()

    fun scanLoginSuccess()

    fun scanLoginSuccessWithoutTgc()

    fun scanLoginFailure(error: String)
}
