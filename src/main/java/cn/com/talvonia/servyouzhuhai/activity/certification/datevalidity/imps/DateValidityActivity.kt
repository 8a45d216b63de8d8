/*
 * A tap on next rejects an empty date or one that DateCompareUtil.isExpired flags. It then builds
 * a PeopleDetailBean from the signed-in user, the new date and a birth date, and hands it to
 * CTIDCertUtil. The same bean and the token from certSuccess go to SmsConfirmActivity, so the data
 * confirmed there is exactly what the face check used. No other outcome of the check is handled
 * here.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.imps

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.CtrlSmsConfirmImp
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.base.plugin.ViewFinder
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.example.servyouappzhuhai.R

/**
 * 更新证件有效期 (face): shows the ID's validity end (FIRST; SECOND is the birth date), takes the
 * new one, runs a CTID face check on the certified person and confirms by SMS (request 1); its
 * 255 closes this screen with 255.
 */
@ActivityFinder(R.layout.activity_date_validity)
class DateValidityActivity : TaxBaseActivity() {

    @ViewFinder(R.id.tv_validity_old)
    private var tv_validity_old: TextView? = null

    @ViewFinder(R.id.et_validity_new)
    private var et_validity_new: EditText? = null

    @ViewFinder(value = R.id.btn_validity_next, value2 = true)
    private var btn_validity_next: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_date_validity)
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)
        // The old date is only displayed; it is never compared with the new one.
        tv_validity_old!!.text = StringUtil.nullToBlank(intent.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id != R.id.btn_validity_next) {
            return
        }
        val validity = et_validity_new!!.text.toString().trim()
        // Both checks end the same way: one toast, and no face check.
        if (StringUtil.isEmpty(validity) || DateCompareUtil.isExpired(validity)) {
            iShowToast(getString(R.string.tip_validity_wrong))
            return
        }
        val user = UserInfoManager.getInstance()
        val csrq = intent.getStringExtra("ACTIVITY_INTENT_TRANS_SECOND")
        // The birth date comes from the SECOND extra, or from UserUtil.getCsrq when that is empty.
        // xb is null when no cert role is stored, and the last field is always empty.
        val bean = PeopleDetailBean(user.name, user.cardIdNumber, UserUtil.getZJLXdm(), validity,
                if (StringUtil.isEmpty(csrq)) UserUtil.getCsrq() else csrq, LocalStorageUtil.getCertRole()?.xb, "")
        CTIDCertUtil(this, user.onGetTCG()).startCert(true, bean, object : CTIDCertUtil.CTIDCertListener {
            override fun certSuccess(certToken: String, certResult: CertCTIDResultBean?) {
                // certResult is not used; only the token travels on.
                SmsConfirmActivity.start(this@DateValidityActivity, CtrlSmsConfirmImp.TYPE_FACE_UPDATE, null, bean, certToken, 1)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other results keep the screen open for a new date.
        if (requestCode == 1 && resultCode == 255) {
            finishActivity(AcFinishBean.obtain().addResultCode(255))
        }
    }
}
