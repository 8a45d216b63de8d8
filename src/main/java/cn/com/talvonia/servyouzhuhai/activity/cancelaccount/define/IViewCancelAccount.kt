/*
 * View contract with counting start and finish hooks, a cancel-success callback and a failure
 * dialog that takes an error text.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define

import com.app.baseframework.base.mvp.define.IViewBase

interface IViewCancelAccount : IViewBase {
    fun startCounting()
    fun finishCounting()
    fun successCancel()
    fun showFailureDialog(error:String)
}
