/*
 * Collects a name and ID number for binding and checks only that both are non-empty. It then
 * passes them to SmsConfirmActivity as TYPE_BIND with request code 1; nothing is sent from this
 * screen itself. No controller is used, and the screen closes itself only when that request
 * returns 255.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.certbind

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.CtrlSmsConfirmImp
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.base.plugin.ViewFinder
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.example.servyouappzhuhai.R

/**
 * 绑定实名信息: binds the real name and ID number to the account whose mobile is confirmed by SMS
 * (request 1); closes with 255 once bound.
 */
@ActivityFinder(R.layout.activity_cert_bind)
class CertBindActivity : TaxBaseActivity() {

    @ViewFinder(R.id.et_bind_name)
    private var et_bind_name: EditText? = null

    @ViewFinder(R.id.et_bind_number)
    private var et_bind_number: EditText? = null

    @ViewFinder(value = R.id.btn_bind_next, value2 = true)
    private var btn_bind_next: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_cert_bind)
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.btn_bind_next) {
            // A new ConfirmCertInfo for each tap. Only xm and zjhm are set, unlike the card flow,
            // which also adds an order id.
            val info = ConfirmCertInfo()
            info.xm = et_bind_name!!.text.toString().trim()
            info.zjhm = et_bind_number!!.text.toString().trim()
            if (StringUtil.isEmpty(info.xm) || StringUtil.isEmpty(info.zjhm)) {
                iShowToast(getString(R.string.tip_cert_input_empty))
                return
            }
            // The face data and token are null here.
            SmsConfirmActivity.start(this, CtrlSmsConfirmImp.TYPE_BIND, info, null, null, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result, such as backing out of the SMS screen, leaves this
        // screen open so the details can be edited.
        if (requestCode == 1 && resultCode == 255) {
            finishActivity(AcFinishBean.obtain().addResultCode(255))
        }
    }
}
