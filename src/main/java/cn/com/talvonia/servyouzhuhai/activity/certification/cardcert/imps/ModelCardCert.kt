/*
 * Model that serializes the certificate details to JSON, sends them through
 * NetMethods.checkCertInfo with itself as listener, and turns the network callbacks into presenter
 * calls. Only the first order in a successful reply is passed on through successCheck; every other
 * outcome ends in requestFailure with a message.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCheckRequestBean
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.ICtrlCardCert
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.IModelCardCert
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil

class ModelCardCert(val mPresenter: ICtrlCardCert) : IModelCardCert,
    INetResultListener {

    override fun iResultStart(tag: String?) {
    }

    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        // A null reply, a null result, or a result of any other type all get the same generic
        // service error text.
        if (response?.result == null || response.result !is CertCheckRequestBean) {
            mPresenter.requestFailure("服务异常，请稍后再试")
            return
        }
        val body = response.result as CertCheckRequestBean
        if (body.isSuccess) {
            // A reply flagged as success but with a null or empty body is still a failure; with
            // several entries only index 0 is used.
            if (body.body != null && body.body.isNotEmpty()) {
                val certOrderBean = body.body[0]
                mPresenter.successCheck(certOrderBean)
            } else {
                mPresenter.requestFailure("服务异常，请稍后再试")
            }
        } else {
            mPresenter.requestFailure(body.message)
        }
    }

    override fun iResultFailure(ex: NetException, tag: String?) {
        // Network failures are shown through the text NetMessage maps from the exception's message
        // code.
        mPresenter.requestFailure(NetMessage.getMessage(ex.msgCode))
    }

    override fun checkCertInfo(confirmCertInfo: ConfirmCertInfo) {
        NetMethods.checkCertInfo("",  JsonUtil.getJsonStringByGson(confirmCertInfo) ,this)
    }


}
