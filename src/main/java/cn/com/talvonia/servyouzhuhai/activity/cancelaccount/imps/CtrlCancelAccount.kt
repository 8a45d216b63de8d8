/*
 * Turns the cancel-account screen's requests into model calls and the model's answers into view
 * updates. The countdown starts as soon as a code is asked for and stops only on failure. The
 * loading view shown for the cancellation is hidden on success and on failure alike.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.ICtrlCancelAccount
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.IModelCancelAccount
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.IViewCancelAccount

import com.app.baseframework.util.StringUtil

/**
 * 注销账户 —— P层: the SMS code with its countdown, then the cancellation.
 */
class CtrlCancelAccount(val mView: IViewCancelAccount) : ICtrlCancelAccount {

    /**
     * Created on first use and handed this controller.
     */
    private val mModel: IModelCancelAccount by lazy { ModelCancelAccount(this) }

    override fun requestSms(mobile: String) {
        // The countdown starts before the request is sent, not when it succeeds.
        mView.startCounting()
        mModel.requestSmsCode(mobile)
    }

    override fun requestSmsSuccess() {
        mView.iShowToast("验证码已发送")
    }

    override fun requestSmsFailure(reason: String) {
        mView.finishCounting()
        // An empty reason falls back to a fixed message; requestFailure does the same.
        mView.showFailureDialog(if (StringUtil.isEmpty(reason)) "验证码发送失败" else reason)
    }

    override fun requestCancelAccount(cancelAccountBean: CancelAccountBean) {
        mView.iShowLoading(true)
        mModel.requestCancelAccount(cancelAccountBean)
    }

    override fun successCancel() {
        mView.iShowLoading(false)
        mView.successCancel()
    }

    override fun requestFailure(reason: String) {
        mView.iShowLoading(false)
        mView.showFailureDialog(if (StringUtil.isEmpty(reason)) "注销失败" else reason)
    }

    override fun iStartParserBundle(bundle: Bundle?) {
    }

    override fun iStartParserResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
