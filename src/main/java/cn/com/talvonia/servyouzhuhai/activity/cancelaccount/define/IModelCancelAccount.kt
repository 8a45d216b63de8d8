/*
 * Model contract for two requests: an SMS code to a mobile number, and the cancellation itself.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean

interface IModelCancelAccount {
    fun requestSmsCode(mobile:String)
    fun requestCancelAccount(cancelAccountBean : CancelAccountBean)
}
