/*
 * Sends scan-login requests through NetMethods as Gson JSON and routes each network result back to
 * the presenter by tag. One listener serves both calls: TAG_SCAN_LOGIN carries the QR-id request
 * and TAG_SCAN_LOGIN_WEB the web request. isHaveTgc is written when requestScanLogin is called and
 * read when its result arrives, so a later request overwrites the flag for an earlier one still
 * pending. Every network failure ends in scanLoginFailure.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps

import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean.ScanNewLoginBean
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.ICtrlNewScanLogin
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.IModelNewScanLogin
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.ScanUserInfoBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetHallHttpParser
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil

class ModelScanNewLoginImps(val mPresenter:ICtrlNewScanLogin) : IModelNewScanLogin, INetResultListener {
    private var isHaveTgc = false
    private val TAG_SCAN_LOGIN = "TAG_SCAN_LOGIN"
    private val TAG_SCAN_LOGIN_WEB = "TAG_SCAN_LOGIN_WEB"
    override fun requestScanLogin(bean: ScanNewLoginBean?) {
        val param = JsonUtil.getJsonStringByGson(bean)
        // A null bean leaves isHaveTgc at its previous value.
        if (bean != null) {
            isHaveTgc = bean.dzswjTgc != null
        }
        NetMethods.requestScanLogin(TAG_SCAN_LOGIN, param, this)
    }

    override fun requestScanLoginWeb(bean: ScanUserInfoBean) {
        NetMethods.requestScanResult(TAG_SCAN_LOGIN_WEB, JsonUtil.getJsonStringByGson(bean), this)
    }

    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        if (tag == TAG_SCAN_LOGIN) {
            try {
                // Without a ticket the response body is not checked, and success is reported
                // straight away.
                if (!isHaveTgc) {
                    mPresenter.scanLoginSuccessWithoutTgc()
                    return
                }
                if (response?.result is NetHallHttpParser) {
                    // iParser decides success, and a NetException it throws is passed to
                    // iResultFailure with the exception's message.
                    if ((response.result as NetHallHttpParser).iParser())
                        mPresenter.scanLoginSuccess()
                    else
                        mPresenter.scanLoginFailure("")
                }
            } catch (e: NetException) {
                iResultFailure(e, tag)
            }
        } else if (tag == TAG_SCAN_LOGIN_WEB) {
            if (response?.result != null) {
                try {
                    val aes = DefaultAES()
                    // The web result is an encrypted hex string. It is decrypted and parsed from
                    // JSON into NetHallHttpParser before the same iParser check.
                    val data = aes.decryptHex(response.result as String, "0123456789ABCDEF")
                    val netData = JsonUtil.getClazzByGson(data, NetHallHttpParser::class.java) as NetHallHttpParser?
                    if (netData != null && netData.iParser())
                        mPresenter.scanLoginSuccess()
                    else mPresenter.scanLoginFailure("")
                } catch (e: NetException) {
                    // A NetException here passes its message on directly, where the other tag
                    // routes it through iResultFailure.
                    mPresenter.scanLoginFailure(e.msgInfo)
                }
            } else mPresenter.scanLoginFailure("")
        }
    }

    override fun iResultStart(tag: String?) {

    }

    override fun iResultFailure(ex: NetException?, tag: String?) {
        // A null exception gives an empty error, which the presenter replaces with its generic
        // message.
        mPresenter.scanLoginFailure(ex?.msgInfo ?: "")
    }
}
