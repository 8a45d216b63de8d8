/*
 * Screen where the user picks how to verify their real name: face, name plus ID card, or binding a
 * certificate. Tapping a tip text checks its radio button. The next button makes sure three cached
 * certificate type settings are present before goToNext opens the matching screen. In update mode
 * the bind option is hidden, and the face and card options go ahead only when the user's
 * certificate type code is in the matching list. A result of 255 or 10003 from the opened screen
 * closes this one with 255.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.certselect

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps.CardCertActivity
import cn.com.talvonia.servyouzhuhai.activity.certification.certbind.CertBindActivity
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.imps.DateValidityActivity
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps.PeopleDetailActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.requestCertInfo

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 实名验证方式选择类
 */
@ActivityFinder(R.layout.activity_cert_select)
@NBSInstrumented
class CertSelectActivity : TaxBaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_cert_select)
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)

        StatisticsUtil.onEvent(this, "gd_smrzConfirm")

        initView()
    }

    private fun initView(){
        // Stays false when the intent or its extras are missing, which selects first-time
        // verification instead of update.
        var isUpdate = false
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                isUpdate = bundle.getBoolean("isUpdate", false)
            }
        }
        // Binding is not offered when updating, so its radio and tip are hidden; goToNext also
        // ignores the bind radio in that mode.
        if (isUpdate) {
            findViewById<RadioButton>(R.id.cert_bind_radio).visibility = View.GONE
            findViewById<TextView>(R.id.cert_bind_tip).visibility = View.GONE
        }
        // The tips route to onClick, where each one checks the radio it describes.
        findViewById<TextView>(R.id.cert_face_tip).setOnClickListener(this)
        findViewById<TextView>(R.id.cert_name_tip).setOnClickListener(this)
        findViewById<TextView>(R.id.cert_bind_tip).setOnClickListener(this)

        findViewById<RadioGroup>(R.id.cert_radioGroup).setOnCheckedChangeListener { _, _ -> }
        findViewById<Button>(R.id.btn_next).setOnClickListener{
            // 证件类型配置未缓存时，先请求后再跳转
            if (TextUtils.isEmpty(LocalStorageUtil.getCertTypeOfFace()) || TextUtils.isEmpty(LocalStorageUtil.getCertTypeOfUnioncard())
                || TextUtils.isEmpty(LocalStorageUtil.getCertTypeOfBind())
            ) {
                // Navigation is handed to requestCertInfo as a callback instead of running at
                // once.
                requestCertInfo {
                    goToNext(isUpdate)
                }
            } else {
                goToNext(isUpdate)
            }
        }
    }

    /**
     * The base handler runs first; this adds only the three tip ids, and a radio that is already
     * checked is left alone.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.cert_face_tip -> {
                val face_cert_radio = findViewById<RadioButton>(R.id.face_cert_radio)
                if (!face_cert_radio.isChecked) {
                    face_cert_radio.isChecked = true
                }
            }
            R.id.cert_name_tip -> {
                val name_radio = findViewById<RadioButton>(R.id.name_radio)
                if (!name_radio.isChecked) {
                    name_radio.isChecked = true
                }
            }
            R.id.cert_bind_tip -> {
                val cert_bind_radio = findViewById<RadioButton>(R.id.cert_bind_radio)
                if (!cert_bind_radio.isChecked) {
                    cert_bind_radio.isChecked = true
                }
            }
        }
    }

    /**
     * Tests the face radio first, then name plus card, then bind; if none is checked nothing
     * opens. Each launch forwards the incoming extras, so isUpdate travels on, and uses request
     * code 1 so onActivityResult can recognise the reply.
     */
    fun goToNext(isUpdate: Boolean) {
        if (findViewById<RadioButton>(R.id.face_cert_radio).isChecked) {
            if (isUpdate) {//更新时，判断当前证件类型是否是居民身份证，若是，支持刷脸
                // The user's certificate type code is compared with each entry's mappingCode, and
                // an empty list means no match. For example, if the code equals the mappingCode of
                // the second entry, canFace becomes true and the loop stops there.
                val zj_hf_faceList = CertificateUtil.getCertificateTypeListOfFace()
                var canFace = false
                if (ListUtil.isNotEmpty(zj_hf_faceList)) {
                    for (dataMapping in zj_hf_faceList) {
                        if (StringUtil.equals(dataMapping.mappingCode, UserUtil.getZJLXdm())) {
                            canFace = true
                            break
                        }
                    }
                }
                if (canFace) {//跳转到刷脸实名验证更新
                    openActivity(AcSwitchBean.obtain().addActivity(DateValidityActivity::class.java).addBundle(intent?.extras).addRequestCode(1))
                } else {//提示非居民身份证，弹框提示信息，去到大厅更新实名信息
                    iShowDialog("非居民证件类型请前往大厅更新实名信息！")
                }
            } else {
                // First-time face verification goes to the person details screen with no
                // certificate type check.
                openActivity(AcSwitchBean.obtain().addActivity(PeopleDetailActivity::class.java).addBundle(intent?.extras).addRequestCode(1))
            }
        } else if (findViewById<RadioButton>(R.id.name_radio).isChecked) {
            if (isUpdate) {//更新时，判断当前证件类型是否支持姓名身份证实名验证
                // Same lookup as the face branch, against the union card list.
                val zj_hf_UnioncardList = CertificateUtil.getCertificateTypeListOfUnioncard()
                var canUnioncard = false
                if (ListUtil.isNotEmpty(zj_hf_UnioncardList)) {
                    for (dataMapping in zj_hf_UnioncardList) {
                        if (StringUtil.equals(dataMapping.mappingCode, UserUtil.getZJLXdm())) {
                            canUnioncard = true
                            break
                        }
                    }
                }
                if (canUnioncard) {//跳转到姓名身份证验证信息更新
                    openActivity(AcSwitchBean.obtain().addActivity(CardCertActivity::class.java).addBundle(intent?.extras).addRequestCode(1))
                } else {//提示已实名绑定的证件类型不支持，弹框提示信息，去到大厅更新实名信息
                    iShowDialog("已实名绑定的证件类型不支持实名更新，请前往大厅更新实名信息！")
                }
            } else {
                // First-time verification opens the same card screen as the update path, with no
                // type check.
                openActivity(AcSwitchBean.obtain().addActivity(CardCertActivity::class.java).addBundle(intent?.extras).addRequestCode(1))
            }
        } else if (findViewById<RadioButton>(R.id.cert_bind_radio).isChecked) {
            // A checked bind radio in update mode opens nothing.
            if (!isUpdate) {
                openActivity(AcSwitchBean.obtain().addActivity(CertBindActivity::class.java).addBundle(intent?.extras).addRequestCode(1))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Same rule as the card check presenter, without loginSilence: 255 from request 1, or
        // 10003 from any request, closes this screen with result 255.
        if (requestCode == 1 && resultCode == 255) {
            finishActivity(AcFinishBean.obtain().addResultCode(255))
        } else if (resultCode == 10003) {
            finishActivity(AcFinishBean.obtain().addResultCode(255))
        }
    }
}
