/*
 * Handles the "my" screen's requests for certificate confirmation, certificate date validity and
 * the authorize number, and passes each result back to the view. requestCertConfirm and
 * requestDateValidity show the loading indicator and start a tagged request with this object as
 * listener. onSuccess and onFailure hide the indicator and pick the branch by that tag. The
 * authorize-number query goes through a lazily built ModelMyImp, which reports back through
 * onNumSuccess or onAuthorizeNumFailure. Both of those forward the outcome to the view's
 * postRedSize.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCertConfirm
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestDataValidity
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.fragment.my.define.ICtrlMy
import cn.com.talvonia.servyouzhuhai.fragment.my.define.IViewMy

import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R

class CtrlMyImp(val mView: IViewMy) : ICtrlMy, RequestBase.OnResponseListener {

    override fun iStartParserBundle(bundle: Bundle?) {
    }

    override fun iStartParserResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    override fun onSuccess(tag: String?, o: Any?) {
        /** 隐藏loading */
        mView.iShowLoading(false)
        /** 根据请求标识处理服务端返回结果 */
        if (StringUtil.equals(tag, "IS_CERT_CONFIRMED")) {
            // The cast assumes a response tagged IS_CERT_CONFIRMED always carries a ConfirmCert.
            val certInfo = o as ConfirmCert
            // "Y" saves xm and zjhm with an empty third value and then tells the view. "N" opens
            // CertSelectActivity. Any other value, null included, only leaves the loading
            // indicator hidden.
            if (certInfo.isSmyh == "Y") {
                UserInfoManager.getInstance().onSaveCertStatus(certInfo.xm, certInfo.zjhm, "")
                mView.onCertConfirmed(certInfo.xm, certInfo.zjhm)
            } else if (certInfo.isSmyh == "N") {
                mView.openActivity(AcSwitchBean.obtain().addActivity(CertSelectActivity::class.java))
            }
        } else if (StringUtil.equals(tag, "DATE_VALIDITY")) {
            val validity = o as DateValidityBean
            // An empty yxbz skips both storing and navigation, so the user sees neither a dialog
            // nor a new screen.
            if (StringUtil.isNotEmpty(validity.yxbz)) {
                // The first flag is true only when yxbz is exactly "N". The second comes from
                // checking zjyxqz against the current date.
                UserInfoManager.getInstance().onSaveDateValitity(validity.yxbz == "N", DateCompareUtil.isExpired(validity.zjyxqz))
                /** 证件有效期状态异常时弹出提示 */
                if (UserInfoManager.DATE_VALIDITY_INVALID == UserInfoManager.getInstance().onGetDateValitity()) {
                    mView.iShowDialog(R.string.warning_confirm_cert_error)
                } else {
                    // CertSelectActivity gets zjyxqz and csrq under the two transfer keys, with
                    // isUpdate set to true.
                    val  bundle=Bundle()
                    bundle.putString("ACTIVITY_INTENT_TRANS_FIRST",validity.zjyxqz)
                    bundle.putString("ACTIVITY_INTENT_TRANS_SECOND",validity.csrq)
                    bundle.putBoolean("isUpdate",true)
                    mView.openActivity(AcSwitchBean.obtain().addActivity(CertSelectActivity::class.java).addBundle(bundle))
                }
            }
        }
    }

    /**
     * Any failed request, whatever its tag, ends here and hands the raw failure object to the
     * dialog.
     */
    override fun onFailure(tag: String?, o: Any?) {
        mView.iShowLoading(false)
        mView.iShowDialog(o)
    }

/**
 * Built on first use, so only requestAuthorizeNum creates it; passing this lets the model call the
 * presenter back.
 */
private val mModel: ModelMyImp by lazy{
    ModelMyImp(this)
}



    override fun requestCertConfirm() {
        // The loading indicator shown here is hidden in onSuccess or onFailure once the tagged
        // request finishes.
        mView.iShowLoading(true)
        RequestCertConfirm("IS_CERT_CONFIRMED").setOnResponseListener(this).startRequest()
    }

    override fun requestDateValidity() {
        mView.iShowLoading(true)
        RequestDataValidity("DATE_VALIDITY").setOnResponseListener(this).startRequest()
    }

    override fun requestAuthorizeNum(lt: String) {
        mModel.requestAuthorizeNum(lt)
    }

    override fun onNumSuccess(numBean: AuthorizeNumBean) {
        mView.postRedSize(numBean)
    }

    /**
     * The reason is dropped; the view gets null in place of a count.
     */
    override fun onAuthorizeNumFailure(reason: String) {
        mView.postRedSize(null)
    }
}
