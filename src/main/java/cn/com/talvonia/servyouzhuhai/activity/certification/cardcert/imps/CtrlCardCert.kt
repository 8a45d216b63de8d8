/*
 * Presenter between the card check screen and its model. A check request turns the loading
 * indicator on and goes to the model, and either outcome turns it off before the order or error
 * text reaches the view. It also closes the screen on certain activity results.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertOrderBean
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.ICtrlCardCert
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.IViewCardCert
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

import com.app.baseframework.util.activityswitch.AcFinishBean

class CtrlCardCert(val mView: IViewCardCert) : ICtrlCardCert {

    /**
     * Built on first use, with this presenter as the model's callback target.
     */
    private val mModel: ModelCardCert by lazy {
        ModelCardCert(this)
    }

    override fun checkCertInfo(confirmCertInfo: ConfirmCertInfo) {
        mView.iShowLoading(true)
        mModel.checkCertInfo(confirmCertInfo)
    }

    override fun successCheck(certOrderBean: CertOrderBean) {
        mView.iShowLoading(false)
        mView.successCheck(certOrderBean)
    }

    override fun requestFailure(errorStr: String) {
        mView.iShowLoading(false)
        mView.showFailureDialog(errorStr)
    }

    override fun iStartParserBundle(bundle: Bundle?) {
    }

    override fun iStartParserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result 255 from request 1 calls loginSilence before closing with 255; 10003 from any
        // request closes with 255 without it.
        if (requestCode == 1 && resultCode == 255) {
            mView.loginSilence()
            mView.finishActivity(AcFinishBean.obtain().addResultCode(255))
        } else if (resultCode == 10003) {
            mView.finishActivity(AcFinishBean.obtain().addResultCode(255))
        }
    }
}
