/*
 * Presenter for the real-name update screen: it checks input, notifies the view and fires two
 * tagged network requests that report back to this same listener. The tag string passed to each
 * request is how onSuccess and onFailure tell SMS replies from update replies.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.imps

import cn.com.talvonia.servyouzhuhai.activity.certification.update.define.ICtrlCertUpdate
import cn.com.talvonia.servyouzhuhai.activity.certification.update.define.IViewCertUpdate
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestSendCodeRealNameUpdate
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestUpdateRealName
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean

import java.lang.ref.WeakReference

class CtrlCertUpdateImp(view: IViewCertUpdate) : ICtrlCertUpdate, RequestBase.OnResponseListener {
    /**
     * Weak, so get() becomes null once the view is collected; the callbacks use ?. and skip, while
     * the request methods use !! and would throw.
     */
    val mView = WeakReference(view)
    private var mlastRequestPhone: String? = null

    override fun requestSms(identityId: String, phone: String) {
        if (StringUtil.isEmpty(identityId)) {
            mView.get()!!.iShowToast("请输入证件号码")
            return
        }
        // The countdown starts before the request is sent; only a failure with the SMS tag stops
        // it, and a success leaves it running.
        mView.get()!!.startCounting()

        mlastRequestPhone = phone
        RequestSendCodeRealNameUpdate("SMS_CODE", identityId, phone).setOnResponseListener(this).startRequest()
    }

    override fun requestUpdateRealName(identityId: String, phone: String, code: String) {
        mView.get()!!.iShowLoading(true)
        RequestUpdateRealName("UPDATE_REAL_NAME_INFO", phone, identityId, code).setOnResponseListener(this).startRequest()
    }

    /**
     * SMS success is ignored here; on update success the loading state set in
     * requestUpdateRealName is cleared and the screen finishes.
     */
    override fun onSuccess(tag: String, obj: Any) {
        if (StringUtil.equals(tag, "UPDATE_REAL_NAME_INFO")) {
            mView.get()?.iShowLoading(false)
            mView.get()?.finishActivity(AcFinishBean.obtain())
        }
    }

    override fun onFailure(tag: String, obj: Any) {
        if (StringUtil.equals(tag, "SMS_CODE")) {
            mView.get()?.iShowDialog(obj)
            mView.get()?.finishCounting()
        } else if (StringUtil.equals(tag, "UPDATE_REAL_NAME_INFO")) {
            mView.get()?.iShowLoading(false)
            mView.get()?.iShowDialog(obj)
        }

    }
}
