/*
 * A confirm-or-cancel screen for a scanned login code, driven by a controller built with this
 * view. start packs the scanned text into three extras. onCreate hands those extras to the
 * controller, which calls back iInitViews with the login kind. For the app kind, that callback at
 * once asks the controller for the requestScanWithoutTgc request. Confirm asks the controller for
 * the login request, and failures come back through showFailureDialog.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.IViewScanLogin
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.ICtrlNewScanLogin
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.base.plugin.ViewFinder
import com.example.servyouappzhuhai.R

/**
 * 扫码登录: confirms the login of the scanned QR code, for the app's code (FIRST its AES-hex
 * qrCodeId) or the web one (SECOND true, THREE the scanned text with uuid and t).
 */
@ActivityFinder(R.layout.activity_scan_new_login)
class ScanNewLoginActivity : TaxBaseActivity(), IViewScanLogin {

    @ViewFinder(R.id.tv_scan_login_tip)
    private var tv_scan_login_tip: TextView? = null

    @ViewFinder(value = R.id.btn_scan_login_confirm, value2 = true)
    private var btn_scan_login_confirm: View? = null

    @ViewFinder(value = R.id.btn_scan_login_cancel, value2 = true)
    private var btn_scan_login_cancel: View? = null

    /**
     * Built in the field initializer, so the controller exists before onCreate passes it the
     * extras.
     */
    private val mCtrl: ICtrlNewScanLogin = CtrlScanNewLoginImps(this)

    companion object {
        /**
         * Opens the screen for a scanned text: a code with qrCodeId logs in to the app's
         * services, one with uuid and t to the web ones.
         */
        @JvmStatic
        fun start(context: Context, scanString: String) {
            val bundle = Bundle()
            val qrCodeId = Uri.parse(scanString).getQueryParameter("qrCodeId")
            // True exactly when no qrCodeId was found, which marks the web login.
            bundle.putBoolean("ACTIVITY_INTENT_TRANS_SECOND", qrCodeId == null)
            bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", qrCodeId)
            bundle.putString("ACTIVITY_INTENT_TRANS_THREE", scanString)
            val intent = Intent(context, ScanNewLoginActivity::class.java).putExtras(bundle)
            // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
            // without it startActivity fails.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_scan_login)
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)
        // Runs after the title is set. The controller reads the extras and answers through
        // iInitViews.
        mCtrl.iStartParserBundle(intent.extras)
    }

    override fun iInitViews(isWebLogin: Boolean) {
        tv_scan_login_tip!!.setText(if (isWebLogin) R.string.tip_scan_login_web else R.string.tip_scan_login_app)
        if (!isWebLogin) {
            // Only the app's code sends this request straight away; a web login waits for the
            // confirm button.
            mCtrl.requestScanWithoutTgc()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Both login kinds confirm through the same controller call.
            R.id.btn_scan_login_confirm -> mCtrl.requestScanlogin()
            // Cancel only closes the screen and sends no request.
            R.id.btn_scan_login_cancel -> finish()
        }
    }

    override fun showFailureDialog(error: String) {
        iShowDialog(error)
    }
}
