/*
 * Runs name-and-ID certification, or its update, as a chain of screens. A tap on next checks that
 * both fields are filled and has CtrlCardCert verify them. successCheck then puts the returned
 * order id on that same ConfirmCertInfo and opens SmsConfirmActivity with request code 1, choosing
 * the save or update type from isUpdate. Results from that screen are handed to the controller.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertOrderBean
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.ICtrlCardCert
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.IViewCardCert
import cn.com.talvonia.servyouzhuhai.activity.login.imps.RequestLogin
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.CtrlSmsConfirmImp
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.base.plugin.ViewFinder
import com.app.baseframework.util.StringUtil
import com.example.servyouappzhuhai.R

/**
 * 姓名+证件号码实名认证: the name and ID number are checked, then the mobile is confirmed by SMS
 * (request 1); its 255 signs in again silently and closes this screen with 255. With the isUpdate
 * extra it updates the real-name information instead.
 */
@ActivityFinder(R.layout.activity_card_cert)
class CardCertActivity : TaxBaseActivity(), IViewCardCert {

    @ViewFinder(R.id.et_card_name)
    private var et_card_name: EditText? = null

    @ViewFinder(R.id.et_card_number)
    private var et_card_number: EditText? = null

    @ViewFinder(value = R.id.btn_card_next, value2 = true)
    private var btn_card_next: View? = null

    private val mCtrl: ICtrlCardCert = CtrlCardCert(this)
    /**
     * Only set in onCreate, from the isUpdate extra; false when the extra is absent.
     */
    private var isUpdate = false
    /**
     * Replaced on every tap of next, so successCheck adds the order id to the object built by the
     * latest tap.
     */
    private var certInfo = ConfirmCertInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_card_cert)
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)
        isUpdate = intent.getBooleanExtra("isUpdate", false)
        // The extras also go to the controller, which may read more from them than isUpdate.
        mCtrl.iStartParserBundle(intent.extras)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.btn_card_next) {
            certInfo = ConfirmCertInfo()
            certInfo.xm = et_card_name!!.text.toString().trim()
            certInfo.zjhm = et_card_number!!.text.toString().trim()
            // Both name and ID number must be non-empty after trimming; otherwise a toast is shown
            // and nothing is sent.
            if (StringUtil.isEmpty(certInfo.xm) || StringUtil.isEmpty(certInfo.zjhm)) {
                iShowToast(getString(R.string.tip_cert_input_empty))
                return
            }
            mCtrl.checkCertInfo(certInfo)
        }
    }

    override fun successCheck(certOrderBean: CertOrderBean) {
        certInfo.rzjgid = certOrderBean.orderId
        // With isUpdate true the SMS screen gets TYPE_CARD_UPDATE, else TYPE_CARD_SAVE. The two
        // nulls are the face data and token, which DateValidityActivity fills instead.
        val type = if (isUpdate) CtrlSmsConfirmImp.TYPE_CARD_UPDATE else CtrlSmsConfirmImp.TYPE_CARD_SAVE
        SmsConfirmActivity.start(this, type, certInfo, null, null, 1)
    }

    /**
     * Signs in again with the kept login, so the login result carries the new certification.
     */
    override fun loginSilence() {
        // Without a kept login request, nothing is sent.
        val login = UserInfoManager.getInstance().loginRequestData ?: return
        RequestLogin("LOGIN_SILENCE", login).startRequest()
    }

    override fun showFailureDialog(error: String) {
        iShowDialog(error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed on, whatever its request code; the controller decides how to
        // react.
        mCtrl.iStartParserResult(requestCode, resultCode, data)
    }
}
