/*
 * Controller contract for account cancellation: requestSms and requestCancelAccount start work,
 * and the paired success and failure methods report results, failures with a reason string.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean

import com.app.baseframework.base.mvp.define.ICtrlBase

interface ICtrlCancelAccount : ICtrlBase {
    fun requestSms(mobile:String)
    fun requestSmsSuccess()
    fun requestSmsFailure(reason:String)
    fun requestCancelAccount(cancelAccountBean:CancelAccountBean)
    fun successCancel()
    fun requestFailure(reason:String)
}
