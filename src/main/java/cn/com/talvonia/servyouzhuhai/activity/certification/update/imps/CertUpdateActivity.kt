/*
 * Screen for correcting real-name certification details, where the user enters an identity number,
 * a phone number and an SMS code. A click on either button reads the fields and hands the text to
 * the CtrlCertUpdateImp presenter. The presenter validates the input, sends the requests and calls
 * back through IViewCertUpdate. It also drives the code button's countdown through startCounting
 * and finishCounting, so mCountMeditor must be built in initView before a click can lead there.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.imps

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.com.talvonia.servyouzhuhai.activity.certification.update.define.ICtrlCertUpdate
import cn.com.talvonia.servyouzhuhai.activity.certification.update.define.IViewCertUpdate
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.NotEmptyFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.PhoneFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.SmsConfirmMeditor

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.base.plugin.ViewFinder
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**修正实名认证信息**/

@NBSInstrumented
@ActivityFinder(R.layout.activity_cert_update)
class CertUpdateActivity : TaxBaseActivity(), IViewCertUpdate {

    @ViewFinder(R.id.et_identity_id)
    private var et_identity_id: EditText? = null

    @ViewFinder(R.id.et_smsconfirm_phone)
    private var et_smsconfirm_phone: EditText? = null

    @ViewFinder(R.id.et_smsconfirm_sms)
    private var et_smsconfirm_sms: EditText? = null

    @ViewFinder(value = R.id.btn_smsconfirm_sms, value2 = true)
    private var btn_smsconfirm_sms: Button? = null

    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private var btn_confirm: Button? = null

    /**
     * Set only inside initView's try block, yet both counting callbacks dereference it with !!.
     */
    private var mCountMeditor: CountDownMeditor? = null
    /**
     * Created with this while the activity is constructed; the presenter keeps only a weak
     * reference back to the activity.
     */
    private val mPresent: ICtrlCertUpdate = CtrlCertUpdateImp(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        onShowCenterTitle(R.string.title_cert_update)
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)
        // An IllegalStateException from any mediator is printed and swallowed, so every binding
        // after the failing one is skipped and the screen still opens.
        try {

            //验证码调解器
            SmsConfirmMeditor(btn_smsconfirm_sms).bind(et_smsconfirm_phone, MaxSizeFilter(11), PhoneFilter())

            //验证码倒计时调解器
            mCountMeditor = CountDownMeditor(btn_smsconfirm_sms, et_smsconfirm_phone, 99)

            //确认按钮可用调解器
            EnnableMeditor(btn_confirm).apply {
                bind(et_identity_id, NotEmptyFilter())
                bind(et_smsconfirm_phone, MaxSizeFilter(11))
                bind(et_smsconfirm_sms, MaxSizeFilter(6))
            }

        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
        //提交实名信息修改
            R.id.btn_confirm -> {
                // The presenter shows a loading state and submits the three values without
                // checking them itself.
                mPresent.requestUpdateRealName(et_identity_id!!.text.toString(), et_smsconfirm_phone!!.text.toString(), et_smsconfirm_sms!!.text.toString())
            }
        //申请验证码
            R.id.btn_smsconfirm_sms -> {
                // Only the identity number is checked by the presenter; if it is empty a toast is
                // shown and no countdown starts.
                mPresent.requestSms(et_identity_id!!.text.toString(), et_smsconfirm_phone!!.text.toString())
            }
        }
    }

    /**
     * Called by the presenter just before the SMS request is sent.
     */
    override fun startCounting() {
        mCountMeditor!!.startCountDown()
    }

    /**
     * Called by the presenter when the SMS request fails, which ends the countdown early.
     */
    override fun finishCounting() {
        mCountMeditor!!.finishCountDown()
    }
}
