/*
 * Adds show and dismiss helpers for Dialog and PopupWindow. The Dialog helpers first run
 * checkSafe, which skips the call when the dialog's context resolves to a destroyed Activity, and
 * only show a dialog that is not already showing. showCustomDialog then positions and sizes the
 * dialog window, optionally capping its height. showCustomPop dims the host window while the popup
 * is open and restores it on dismiss.
 */
@file:JvmName("PopExtKt")

package cn.com.talvonia.servyouzhuhai.comon.tools

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow

import cn.com.talvonia.servyouzhuhai.comon.statusbar.StatusBarUtil

import com.app.baseframework.util.DevicesResolutionUtil

//显示自定义dialog，maxHeight不为空时以内容实际高度和maxHeight中较小者为高度
fun Dialog.showCustomDialog(gravity: Int = Gravity.BOTTOM,
                            width: Int = DevicesResolutionUtil.getWidthPixels(context),
                            maxHeight: (() -> Int)? = null) {
    if (!checkSafe(this)) {
        return
    }
    if (!isShowing) {
        show()
        // Attributes are changed after show(), when the window and its content view exist for
        // measuring.
        window?.apply {
            val lp = attributes
            lp.gravity = gravity
            lp.width = width
            var height = ViewGroup.LayoutParams.WRAP_CONTENT
            maxHeight?.let {
                val dialogContext = this@showCustomDialog.context
                // Content is measured at the exact dialog width with unbounded height; the
                // screen-minus-status-bar size is ignored under UNSPECIFIED.
                val widthMS = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                val heightMS = View.MeasureSpec.makeMeasureSpec(DevicesResolutionUtil.getRealHeight(dialogContext) - StatusBarUtil.getInstance().getStatusBarHeight(dialogContext), View.MeasureSpec.UNSPECIFIED)
                var childAt = (this@showCustomDialog.findViewById<View>(android.R.id.content) as ViewGroup)
                        .getChildAt(0)
                childAt.measure(widthMS, heightMS)
                height = it.invoke()
                // Height becomes the smaller of maxHeight() and the measured height, e.g. measured
                // 800 with max 600 gives 600, measured 400 gives 400.
                if (childAt.measuredHeight < height) {
                    height = childAt.measuredHeight
                }
            }
            lp.height = height
            attributes = lp
        }
    }
}

fun Dialog.showSafeDialog() {
    if (!checkSafe(this)) {
        return
    }
    if (!isShowing) {
        show()
    }
}

fun Dialog.dismissSafeDialog() {
    if (!checkSafe(this)) {
        return
    }
    dismiss()
}


//弹出自定义弹框
fun PopupWindow.showCustomPop(v: View,
                              window: Window,
                              alpha: Float = 0.5f,
                              gravity: Int = Gravity.BOTTOM,
                              x: Int = 0,
                              y: Int = 0) {
    if (!isShowing) {
        // This listener replaces any earlier dismiss listener on the popup; it resets the host
        // window alpha to 1.
        setOnDismissListener {
            if (alpha != 1f) {
                updateBackgroundAlpha(window, 1f)
            }
        }
        showAtLocation(v, gravity, x, y)
        if (alpha != 1f) {
            updateBackgroundAlpha(window, alpha)
        }

    }
}

/**
 * 显示在anchor正下方
 */
fun PopupWindow.showCustomDropDown(anchor: View) {
    // From API 24 the popup is placed by absolute screen coordinates at the anchor's bottom-left
    // instead of through showAsDropDown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0], loc[1] + anchor.height)
    } else {
        showAsDropDown(anchor)
    }

}

private fun updateBackgroundAlpha(window: Window, alpha: Float = 0.5f) {
    val lp = window.attributes
    lp.alpha = alpha
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    window.attributes = lp
}

private fun checkSafe(dialog: Dialog): Boolean {
    val context: Context
    // Only one wrapper level is unwrapped; any context other than a destroyed Activity counts as
    // usable.
    if (dialog.context is ContextWrapper) {
        context = (dialog.context as ContextWrapper).baseContext
    } else {
        context = dialog.context
    }
    return !(context is Activity && context.isDestroyed)
}
