/*
 * Drives a QR-code login screen: it reads the scan result from a bundle, builds a request from the
 * stored user session, hands it to the model, and turns the model's callbacks into view updates.
 * iStartParserBundle must run first, since it sets isWebLogin, scanString and qrCodeId, which the
 * request methods read. There are two paths: the web path parses uuid and t from the URL-decoded
 * scan string and sends a ScanUserInfoBean, while the other path sends the decrypted qrCodeId with
 * the session ticket. Each request shows the loading indicator, and each result callback hides it
 * again.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.IViewScanLogin
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean.ScanNewLoginBean
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.ICtrlNewScanLogin
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.IModelNewScanLogin
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.ScanUserInfoBean
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.view.toast.ToastTools
import com.umeng.analytics.MobclickAgent

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class CtrlScanNewLoginImps(val mView:IViewScanLogin) : ICtrlNewScanLogin {
    private val mModel:IModelNewScanLogin by lazy{ModelScanNewLoginImps(this)}
    private var isWebLogin:Boolean = false
    private var qrCodeId:String = ""
    private var scanString:String = ""

    override fun iStartParserResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Sends the QR id with a null ticket, which makes the model answer through
     * scanLoginSuccessWithoutTgc, so the screen stays open.
     */
    override fun requestScanWithoutTgc() {
        mView.iShowLoading(true)
        val bean = ScanNewLoginBean(qrCodeId,null)
        try {
            mModel.requestScanLogin(bean)
        }catch (ex:Exception){
            mView.iShowLoading(false)
        }
    }

    override fun requestScanlogin() {
        mView.iShowLoading(true)
        try {
            if (isWebLogin){
                var decode = ""
                try {
                    // If decoding fails, decode stays empty, so uuid and t below both come back as
                    // empty strings.
                    decode = URLDecoder.decode(scanString,"UTF-8")
                }catch (ex:UnsupportedEncodingException){
                    ex.printStackTrace()
                }
                val uuid = getValueByName(decode,"uuid")
                val t = getValueByName(decode,"t")
                // "1" when the session has a selected company, "0" when it has none.
                val select = if (UserInfoManager.getInstance().onGetSelectedCompany() == null) "0" else "1"

                val bean = ScanUserInfoBean(
                    UserInfoManager.getInstance().name,
                    UserInfoManager.getInstance().cardIdNumber,
                    uuid,
                    UserInfoManager.getInstance().onGetTCG(),
                    select,
                    t
                )

                // sfsldl is only set for users with a certificate: "0" for the face certificate
                // type, "1" for any other type.
                if (UserInfoManager.getInstance().onGetCertStatus()) {
                    if (UserInfoManager.getInstance().isCertTypeWithFace) {
                        bean.sfsldl = "0"
                    } else {
                        bean.sfsldl = "1"
                    }
                }
                mModel.requestScanLoginWeb(bean)
            }else{
                val bean = ScanNewLoginBean(qrCodeId,UserInfoManager.getInstance().onGetTCG())
                mModel.requestScanLogin(bean)
            }
        }catch (ex:Exception){
            // Any exception while building or sending either request hides the loading indicator
            // and shows the generic failure message.
            mView.iShowLoading(false)
            mView.showFailureDialog("扫码登录失败")
        }
    }

    // Returns the value of the first query parameter with the given name
    private fun getValueByName(url:String,name:String):String{
        var result = ""
        // With no '?', indexOf gives -1, so the whole string is read as the query. For example,
        // "a?uuid=9&t=2" gives the query "uuid=9&t=2", and the name "t" yields "2".
        val query = url.substring(url.indexOf("?") + 1)
        val params = query.split(("&").toRegex()).toTypedArray()
        for (s in params) {
            // Matching on "name=" keeps a longer parameter such as "tt=5" from matching the name
            // "t".
            if (s.startsWith("$name=")) {
                result = s.substring(name.length + 1)
                break
            }
        }
        return result
    }

    override fun scanLoginSuccess() {
        MobclickAgent.onEvent(BaseApplication.app,"guangdong_scan_login")
        if (mView != null){
            mView.iShowLoading(false)
            ToastTools.showToast("扫码登录成功")
            // On success the screen closes after the toast.
            mView.finishActivity(AcFinishBean.obtain())
        }
    }

    override fun scanLoginSuccessWithoutTgc() {
        if (mView != null){
            mView.iShowLoading(false)
        }
    }

    override fun scanLoginFailure( error:String) {
        if (mView != null){
            mView.iShowLoading(false)
            // A blank error from the model is replaced by the generic failure text.
            if (StringUtil.isNotBlank(error))
                mView.showFailureDialog(error)
            else
                mView.showFailureDialog("扫码登录失败")
        }
    }

    override fun iStartParserBundle(bundle: Bundle?) {
        if (bundle != null){
            isWebLogin = bundle.getBoolean("ACTIVITY_INTENT_TRANS_SECOND",false)
            scanString = bundle.getString("ACTIVITY_INTENT_TRANS_THREE","")
            if (!isWebLogin){
                qrCodeId = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST", "")
                // An empty id closes the screen, but iInitViews below still runs.
                if (StringUtil.isEmpty(qrCodeId))
                    mView.finishActivity(AcFinishBean.obtain())
                else
                    qrCodeId = DefaultAES().decryptHex(qrCodeId, "0123456789ABCDEF")
            }
            mView.iInitViews(isWebLogin)
        }
    }
}
