/*
 * Runs a two-step CTID check for one person. startCert first asks the bureau, with tgc as the
 * token header, for a certification token tied to the person's ID number and mode. It then passes
 * that token, with the name and ID number from the PeopleDetailBean, to CtidAuth.auth. Only a
 * result code of "0" reaches the listener, as a CertCTIDResultBean. Every other outcome ends in a
 * toast: an empty token, a failed request or a refused check.
 */
package cn.com.talvonia.servyouzhuhai.comon.certification

import android.app.Activity
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultAuthBean
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.view.toast.ToastTools
import ctid.CtidAuth
import org.json.JSONObject

/**
 * A CTID certification of the signed-in user (token tgc): the bureau issues a certification token,
 * the identity check runs on it, and the listener gets the token with the check's result.
 */
class CTIDCertUtil(private val activity: Activity, private val tgc: String?) {

    interface CTIDCertListener {
        fun certSuccess(certToken: String, certResult: CertCTIDResultBean?)
    }

    /**
     * withFace: the check includes the live face (mode "1"), else the ID card alone ("0").
     */
    fun startCert(withFace: Boolean, bean: PeopleDetailBean, listener: CTIDCertListener) {
        // The same mode string goes into the token request and into the result bean, so the two
        // always agree.
        val mode = if (withFace) "1" else "0"
        NetMethods.requestCtidToken("CTID_TOKEN", tgc, JSONObject().put("zjhm", bean.zjhm).put("mode", mode).toString(), object : INetResultListener {
            override fun iResultStart(tag: String?) {}

            override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
                val certToken = JSONObject(response?.result.toString()).optString("certToken")
                // optString gives "" when certToken is missing, so an answer without a token stops
                // here with a toast and the listener is never called.
                if (certToken.isEmpty()) {
                    ToastTools.showToast("认证失败，请稍后再试")
                    return
                }
                CtidAuth.auth(activity, certToken, bean.xm, bean.zjhm) { resCode, resStr, fullName, idNum ->
                    if (resCode == "0") {
                        listener.certSuccess(certToken, CertCTIDResultBean(resStr, resCode, null, mode,
                                CertCTIDResultAuthBean(idNum, null, fullName, bean.zjyxqz)))
                    } else {
                        ToastTools.showToast(resStr)
                    }
                }
            }

            override fun iResultFailure(ex: NetException?, tag: String?) {
                ToastTools.showToast(ex?.msgInfo ?: "认证失败，请稍后再试")
            }
        })
    }
}
