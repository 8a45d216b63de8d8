/*
 * The 我的 tab, which acts as the view for a controller it creates itself. refresh reads
 * UserInfoManager on every resume to fill the name, certification, ID validity and login button,
 * and to ask the controller for the authorization count. The controller answers through
 * onCertConfirmed, postRedSize and the loading, toast and dialog methods. Each click first checks
 * the login state, so a logged-out tap on anything but About opens the login screen.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.imps

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.about.imps.AboutActivity
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps.CancelAccountActivity
import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.CertUpdateActivity
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity
import cn.com.talvonia.servyouzhuhai.activity.personinfo.imps.PersonInfoActivity
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationedDialog
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog
import cn.com.talvonia.servyouzhuhai.fragment.my.define.ICtrlMy
import cn.com.talvonia.servyouzhuhai.fragment.my.define.IViewMy

import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.app.baseframework.view.popupwindow.LoadingWindow
import com.app.baseframework.view.toast.ToastTools
import com.example.servyouappzhuhai.R

/**
 * 我的: the signed-in user's name, real-name status, ID validity and the authorizations to do,
 * with the rows that open the personal screens, and sign in or out. Logged out, every row but
 * About opens the login.
 */
class MyFragment : Fragment(), IViewMy, View.OnClickListener {

    private val mCtrl: ICtrlMy = CtrlMyImp(this)
    private var mLoadingWindow: LoadingWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my, container, false)
        // The to-do row is not in this list, so it only shows the count and gets no click handler
        // here.
        for (id in intArrayOf(R.id.div_my_person_info, R.id.div_my_cert, R.id.div_my_validity, R.id.div_my_cert_update,
                R.id.div_my_cancel_account, R.id.div_my_about, R.id.btn_my_login)) {
            view.findViewById<View>(id).setOnClickListener(this)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        // Returns early when there is no view, as before onCreateView or after onDestroyView.
        val view = view ?: return
        val user = UserInfoManager.getInstance()
        val login = user.onGetLoginStatus()
        // When logged in, the real name is shown, or the account name when the real name is null.
        view.findViewById<TextView>(R.id.tv_my_name).text = if (login) user.name ?: user.username else getString(R.string.text_my_not_login)
        view.findViewById<MenuItemView>(R.id.div_my_cert).setRightContentText(if (!login) "" else
            getString(if (user.onGetCertStatus()) R.string.text_my_certified else R.string.text_my_not_certified))
        // The validity text needs both login and certification; any value other than the invalid
        // and expired codes shows the OK text.
        view.findViewById<MenuItemView>(R.id.div_my_validity).setRightContentText(if (!login || !user.onGetCertStatus()) "" else
            getString(when (user.onGetDateValitity()) {
                UserInfoManager.DATE_VALIDITY_INVALID -> R.string.text_my_validity_invalid
                UserInfoManager.DATE_VALIDITY_EXPIRED -> R.string.text_my_validity_expired
                else -> R.string.text_my_validity_ok
            }))
        view.findViewById<Button>(R.id.btn_my_login).setText(if (login) R.string.text_my_logout else R.string.title_login)
        // When logged out, the count is cleared at once instead of requested.
        if (login) {
            mCtrl.requestAuthorizeNum(user.onGetTCG())
        } else {
            postRedSize(null)
        }
    }

    override fun onClick(v: View) {
        val login = UserInfoManager.getInstance().onGetLoginStatus()
        // This check also covers the login button, so when logged out it opens the login screen,
        // and the logout branch below runs only when logged in.
        if (!login && v.id != R.id.div_my_about) {
            openActivity(AcSwitchBean.obtain().addActivity(LoginActivity::class.java))
            return
        }
        when (v.id) {
            R.id.div_my_person_info -> openActivity(AcSwitchBean.obtain().addActivity(PersonInfoActivity::class.java))
            R.id.div_my_cert -> mCtrl.requestCertConfirm()
            R.id.div_my_validity -> mCtrl.requestDateValidity()
            R.id.div_my_cert_update -> openActivity(AcSwitchBean.obtain().addActivity(CertUpdateActivity::class.java))
            R.id.div_my_cancel_account -> openActivity(AcSwitchBean.obtain().addActivity(CancelAccountActivity::class.java))
            R.id.div_my_about -> openActivity(AcSwitchBean.obtain().addActivity(AboutActivity::class.java))
            R.id.btn_my_login -> {
                // refresh after logout clears the certification texts and the count, and switches
                // the button back to sign-in.
                UserInfoManager.getInstance().onLogout()
                refresh()
            }
        }
    }

    override fun onCertConfirmed(xm: String?, zjhm: String?) {
        val activity = activity ?: return
        // Refreshes first so the rows show the certified state behind the dialog; the ID number is
        // masked before display, and the validity button sends the same request as the validity
        // row.
        refresh()
        CertificationedDialog(activity)
                .setContent("您已完成实名认证。\n姓名:" + xm + "\n证件号码:" + StringTools.maskCertificateNumber(zjhm))
                .setOnDateValidityClickListener { mCtrl.requestDateValidity() }
                .show()
    }

    override fun postRedSize(numBean: AuthorizeNumBean?) {
        // A null bean empties the row; a missing view leaves it untouched.
        view?.findViewById<MenuItemView>(R.id.div_my_todo)?.setRightContentText(numBean?.num ?: "")
    }

    override fun iShowLoading(isShow: Boolean) {
        val activity = activity ?: return
        if (isShow) {
            // One LoadingWindow is created when first needed and then reused; hiding before any
            // show does nothing.
            if (mLoadingWindow == null) {
                mLoadingWindow = LoadingWindow(activity)
            }
            mLoadingWindow!!.onShow()
        } else {
            mLoadingWindow?.dismiss()
        }
    }

    override fun iShowToast(msg: String?) {
        ToastTools.showToast(msg)
    }

    override fun iShowDialog(obj: Any?) {
        // An Int is taken as a string resource and goes to the Int overload; anything else is
        // shown by its toString in a one-button dialog.
        if (obj is Int) {
            iShowDialog(obj)
        } else {
            activity?.let { TalvoniaAlertDialog(it, TalvoniaAlertDialog.TYPE_ONE_BUTTON).setContent(obj.toString()).show() }
        }
    }

    override fun iShowDialog(resId: Int) {
        // Resolves the resource, and the String goes back through the Any? overload into the
        // dialog.
        iShowDialog(getString(resId))
    }

    override fun openActivity(acSwitchBean: AcSwitchBean) {
        // The fragment's activity is added only when the bean has no context yet.
        if (acSwitchBean.context == null) {
            acSwitchBean.addContext(activity)
        }
        acSwitchBean.doAction()
    }

    override fun finishActivity(acFinishBean: AcFinishBean) {
        activity?.let { SwitchController.finishActivity(it, acFinishBean) }
    }
}
