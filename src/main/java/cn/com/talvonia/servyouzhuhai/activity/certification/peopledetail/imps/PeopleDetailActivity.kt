/*
 * Collects a person's ID details, runs a CTID face check on them and passes the result to the SMS
 * confirmation screen. As the ID number is typed, an IDCardFilter fills the sex and birth-date
 * views. Pressing next reads all fields into a PeopleDetailBean, with the resident-ID type code
 * and an empty address. When the check succeeds, its token and the bean go to SmsConfirmActivity.
 * This screen closes only when that screen answers request 1 with 255.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.IDCardFilter
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.base.plugin.ViewFinder
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.example.servyouappzhuhai.R

/**
 * 刷脸实名认证: the person's ID details (居民身份证; sex and birth date come from the number), a
 * CTID face check on them, then the SMS confirmation (request 1), whose 255 closes this screen
 * with 255.
 */
@ActivityFinder(R.layout.activity_people_detail)
class PeopleDetailActivity : TaxBaseActivity() {

    @ViewFinder(R.id.et_people_name)
    private var et_people_name: EditText? = null

    @ViewFinder(R.id.et_people_number)
    private var et_people_number: EditText? = null

    @ViewFinder(R.id.tv_people_sex)
    private var tv_people_sex: TextView? = null

    @ViewFinder(R.id.tv_people_birth)
    private var tv_people_birth: TextView? = null

    @ViewFinder(R.id.et_people_validity)
    private var et_people_validity: EditText? = null

    @ViewFinder(value = R.id.btn_people_next, value2 = true)
    private var btn_people_next: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_people_detail)
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)
        // One filter serves every edit; it is built with the sex and birth views, which its action
        // fills in.
        val filter = IDCardFilter(tv_people_sex, tv_people_birth)
        et_people_number!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The action runs only on text the filter accepts; on any other text nothing is
                // touched, so the sex and birth views keep what the last accepted number gave
                // them.
                if (filter.filter(s.toString())) {
                    filter.action(s.toString())
                }
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id != R.id.btn_people_next) {
            return
        }
        // Sex and birth are read from the views rather than typed, so they hold whatever the
        // filter last wrote there.
        val bean = PeopleDetailBean(et_people_name!!.text.toString().trim(), et_people_number!!.text.toString().trim(),
                CertificateUtil.CERT_ID_TYPE_SFZ, et_people_validity!!.text.toString().trim(),
                tv_people_birth!!.text.toString(), tv_people_sex!!.text.toString(), "")
        // Name, validity end and birth date must be non-empty; the ID number is passed on as
        // typed.
        if (StringUtil.isEmpty(bean.xm) || StringUtil.isEmpty(bean.zjyxqz) || StringUtil.isEmpty(bean.csrq)) {
            iShowToast(getString(R.string.tip_cert_input_empty))
            return
        }
        // The check uses the signed-in user's token from UserInfoManager; only success is handled
        // here, so nothing in this screen reacts to a failed check.
        CTIDCertUtil(this, UserInfoManager.getInstance().onGetTCG()).startCert(true, bean, object : CTIDCertUtil.CTIDCertListener {
            override fun certSuccess(certToken: String, certResult: CertCTIDResultBean?) {
                SmsConfirmActivity.start(this@PeopleDetailActivity, CtrlSmsConfirmImp.TYPE_FACE_SAVE, null, bean, certToken, 1)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match: any other result code from request 1 leaves this screen open for
        // another try.
        if (requestCode == 1 && resultCode == 255) {
            // Passing 255 on lets the screen that opened this one see the same completion.
            finishActivity(AcFinishBean.obtain().addResultCode(255))
        }
    }
}
