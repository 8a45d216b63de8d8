/*
 * Dialog base whose show() sets both flags and adds itself through a transaction committed
 * allowing state loss, avoiding the exception a commit after state is saved would throw.
 */
package com.app.baseframework.view.dialog

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

/**
 * dialog 基类
 */
open class BaseDialogFragment : DialogFragment() {
    var mDismissed = false//是否已经被销毁
    var mShownByMe = false//是否通过 show 显示

    override fun show(manager: FragmentManager?, tag: String?) {
        mDismissed = false
        mShownByMe = true
        // With a null manager no transaction is made and nothing is shown, yet both flags are
        // still set.
        val ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

}
