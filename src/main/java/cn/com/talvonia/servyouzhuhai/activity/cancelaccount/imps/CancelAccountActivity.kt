/*
 * Cancels the signed-in user's account in two steps. The send-code button checks the mobile's
 * format and asks CtrlCancelAccount for an SMS code, which starts the countdown on that button.
 * The confirm button checks that mobile and code are filled in, builds a CancelAccountBean and
 * sends it only from the click listener of a two-button dialog. The controller answers through the
 * IViewCancelAccount methods here: they drive the countdown and show the failure dialog, or on
 * success sign out and close the screen.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.ICtrlCancelAccount
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.IViewCancelAccount
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.base.plugin.ViewFinder
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.example.servyouappzhuhai.R

/**
 * 注销账户: the account's mobile and the code sent to it, whether the real-name information is
 * kept, and a last confirmation; once cancelled the user is signed out.
 */
@ActivityFinder(R.layout.activity_cancel_account)
class CancelAccountActivity : TaxBaseActivity(), IViewCancelAccount {

    @ViewFinder(R.id.et_cancel_mobile)
    private var et_cancel_mobile: EditText? = null

    @ViewFinder(R.id.et_cancel_code)
    private var et_cancel_code: EditText? = null

    @ViewFinder(R.id.cb_cancel_keep_cert)
    private var cb_cancel_keep_cert: CheckBox? = null

    @ViewFinder(value = R.id.btn_cancel_sms, value2 = true)
    private var btn_cancel_sms: Button? = null

    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private var btn_confirm: Button? = null

    /**
     * Made with this activity as its view, so the controller's answers come back to the overrides
     * below.
     */
    private val mCtrl: ICtrlCancelAccount = CtrlCancelAccount(this)
    /**
     * Set in onCreate; startCounting and finishCounting assume onCreate has already run.
     */
    private var mCountMeditor: CountDownMeditor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_cancel_account)
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)
        mCountMeditor = CountDownMeditor(btn_cancel_sms, et_cancel_mobile, 99)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Read once before branching, so both buttons use the same trimmed text.
        val mobile = et_cancel_mobile!!.text.toString().trim()
        when (v.id) {
            R.id.btn_cancel_sms -> {
                // matches needs the whole string to fit: a 1, then exactly ten digits, eleven
                // characters in all. "12345678901" passes, while "2345678901" (ten digits) or
                // "1234567890a" fails, and only a toast is shown.
                if (!mobile.matches(Regex("1\\d{10}"))) {
                    iShowToast(getString(R.string.tip_mobile_wrong))
                    return
                }
                mCtrl.requestSms(mobile)
            }
            R.id.btn_confirm -> {
                val code = et_cancel_code!!.text.toString().trim()
                // Here only emptiness is checked, not the mobile's format.
                if (StringUtil.isEmpty(mobile) || StringUtil.isEmpty(code)) {
                    iShowToast(getString(R.string.tip_mobile_code_empty))
                    return
                }
                val user = UserInfoManager.getInstance()
                // Built at tap time, so the dialog sends these values even if the fields change
                // while it is open. The checkbox becomes "Y" when checked, else "N".
                val bean = CancelAccountBean(user.userID, mobile, code, user.smxxid, if (cb_cancel_keep_cert!!.isChecked) "Y" else "N")
                TalvoniaAlertDialog(this, TalvoniaAlertDialog.TYPE_TWO_BUTTON)
                        .setContent(getString(R.string.tip_cancel_account_confirm))
                        .setOnTalvoniaDialogClickListener { mCtrl.requestCancelAccount(bean) }
                        .show()
            }
        }
    }

    override fun startCounting() {
        mCountMeditor!!.startCountDown()
    }

    override fun finishCounting() {
        mCountMeditor!!.finishCountDown()
    }

    override fun successCancel() {
        UserInfoManager.getInstance().onLogout()
        iShowToast(getString(R.string.tip_cancel_account_success))
        finishActivity(AcFinishBean.obtain())
    }

    override fun showFailureDialog(error: String) {
        iShowDialog(error)
    }
}
