/*
 * View contract the presenter drives: show a checked order, show a failure message, or run
 * loginSilence.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertOrderBean

import com.app.baseframework.base.mvp.define.IViewBase

interface IViewCardCert : IViewBase {
    fun successCheck(certOrderBean: CertOrderBean)

    fun loginSilence()

    fun showFailureDialog (error: String)
}
