/*
 * Presenter contract for the card check: the view starts checkCertInfo, and the model reports back
 * through successCheck or requestFailure.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertOrderBean
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

import com.app.baseframework.base.mvp.define.ICtrlBase

interface ICtrlCardCert : ICtrlBase {
    fun checkCertInfo(confirmCertInfo: ConfirmCertInfo)

    fun successCheck(certOrderBean: CertOrderBean)

    fun requestFailure(errorStr: String)
}
