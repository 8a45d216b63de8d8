/*
 * Sends SMS-code and account-cancellation requests through NetMethods, passing itself as the
 * listener, and routes each asynchronous outcome back to the presenter. The tag given with each
 * request comes back in the callbacks and decides which pair of presenter methods receives the
 * result. A success callback whose result is missing or not a NetCertBase is reported as a failure
 * with an empty message. Transport failures are reported through the same presenter methods, with
 * text looked up from the error code. Start callbacks do nothing.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.ICtrlCancelAccount
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.IModelCancelAccount
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil

/**
 *  M层具体实现类
 */

class ModelCancelAccount(val mPresenter: ICtrlCancelAccount) : IModelCancelAccount,INetResultListener {

    private val CODE_TAG = "CODE_TAG"
    private val CANCEL_TAG = "CANCEL_TAG"

    override fun requestSmsCode(mobile: String) {
        // For mobile "138" the body sent is {"sjhm":"138"}.
        NetMethods.doRequestSmsCode("{\"sjhm\":\"" + mobile + "\"}", CODE_TAG, this)
    }

    override fun requestCancelAccount(cancelAccountBean: CancelAccountBean) {
        // The argument order differs from the SMS call: the tag comes first, then the bean
        // serialized to JSON by Gson.
        NetMethods.requestCancelAccount(
            CANCEL_TAG, JsonUtil.getJsonStringByGson(cancelAccountBean), this)
    }

    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        if (tag == CODE_TAG) {
            // A null response, a null result and a result of another type are all handled alike,
            // by the empty-message failure below.
            if (response != null && response.result != null && response.result is NetCertBase) {
                if ((response.result as NetCertBase).isSuccess) {
                    mPresenter.requestSmsSuccess()
                } else {
                    mPresenter.requestSmsFailure((response.result as NetCertBase).message)
                }
            } else {
                mPresenter.requestSmsFailure("")
            }
        } else if (tag == CANCEL_TAG) {
            if (response != null && response.result != null && response.result is NetCertBase) {
                if ((response.result as NetCertBase).isSuccess) {
                    mPresenter.successCancel()
                } else {
                    mPresenter.requestFailure((response.result as NetCertBase).message)
                }
            } else {
                mPresenter.requestFailure("")
            }
        }
    }

    override fun iResultFailure(ex: NetException?, tag: String?) {
        if(tag == CODE_TAG){
            // No server body is available here, so the message comes from the exception's code; a
            // null exception yields a null code.
            mPresenter.requestSmsFailure(NetMessage.getMessage(ex?.msgCode))
        }else if(tag == CANCEL_TAG){
            mPresenter.requestFailure(NetMessage.getMessage(ex?.msgCode))
        }
    }

    override fun iResultStart(tag: String?) {

    }
}
