/*
 * Builds the dialogs for a face-verification real-name flow. There is a chooser offering two
 * verification routes, and a success dialog that asks whether to add ID-photo details; declining
 * it opens a second notice before the cancel callback runs. Each body is a LinearLayout of
 * TextViews inflated from one shared multiline layout, with styled text built by SpanUtils. The
 * buttons are ButtonStyle lists packed with the body into a DialogConfig for TalvoniaCustomDialog.
 * The success dialogs show themselves, while createAuthenticationDialog only returns its dialog,
 * so the caller must show and dismiss it.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.app.Activity
import android.app.Dialog
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.view.ButtonOrientation
import cn.com.talvonia.servyouzhuhai.comon.view.ButtonStyle
import cn.com.talvonia.servyouzhuhai.comon.view.DialogConfig
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaCustomDialog

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.DevicesResolutionUtil
import com.example.servyouappzhuhai.R

/**
 * 实名认证辅助类
 */
object RealNameAuthenticationUtil {

    /**
     * 实名认证结果回调
     */
    interface ResultCallBack {
        /**
         * 通知
         */
        fun callBack(result: Int)
    }

    /**
     * 已认证
     */
    const val SUCCESS = 1

    /**
     * 待认证
     */
    const val WAIT = 2

    /**
     * 认证失败
     */
    const val FAIL = 3

    /**
     * 实名认证失败
     */
    const val ALIPAY_AUTHENTICATION_FAIL = "认证失败"

    /**
     * 创建实名认证Dialog
     *
     * @param  turnToAliPayAction 跳转支付宝认证事件
     * @param  turnToSdkAction    跳转SDK认证事件
     * @return Dialog
     */
    @JvmStatic
    fun createAuthenticationDialog(activity: Activity, turnToAliPayAction: () -> Unit, turnToSdkAction: () -> Unit): Dialog {
        // The title, the hint view and the two buttons are built fresh on each call, so each
        // dialog gets its own views bound to the given activity.
        return TalvoniaCustomDialog(activity, DialogConfig("请选择刷脸认证方式",
                getAuthenticationMethodHintView(activity), getAuthenticationMethodButtonStyle(activity, turnToAliPayAction, turnToSdkAction)))
    }

    /**
     * 认证成功弹框
     *
     * @param  cancelAction  暂不补充跳转事件
     * @param  confirmAction 前往补充跳转事件
     */
    @JvmStatic
    fun showAuthenticationSuccessDialog(activity: Activity, cancelAction: () -> Unit, confirmAction: () -> Unit) {
        // The dialog is declared nullable before the button lambdas so they can capture it. It is
        // assigned below before the dialog is shown, so it is already set by the time any button
        // can be clicked.
        var dialog: Dialog? = null
        val contentView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            View.inflate(context, R.layout.layout_multiline_textview, null).apply {
                this as TextView
                text = "前往补充证件照信息？"
            }.also {
                addView(it)
            }

            View.inflate(context, R.layout.layout_multiline_textview, null).apply {
                this as TextView
                // Each styling call applies to the segment appended just before it. Only the "注:"
                // prefix is enlarged and bold, and both parts share the gray color.
                text = SpanUtils()
                        .append("注:")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .setFontSize(15, true)
                        .setBold()
                        .append("部分业务办理需要审核证件照信息")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .create()
            }.also {
                addView(it)
            }

        }

        val buttonStyleList = ArrayList<ButtonStyle>().apply {
            // Cancelling does not call cancelAction here. It dismisses this dialog and hands
            // cancelAction to the follow-up notice, which invokes it only when that notice is
            // confirmed.
            add(ButtonStyle("暂不补充", ContextCompat.getColor(activity, R.color.progress_main_color), R.drawable.shape_custom_dialog_cancel, {
                dialog!!.dismiss()
                showTemporaryNoSupplementDialog(activity, cancelAction)
            }))
            // Confirming dismisses the dialog first and then runs confirmAction, so the callback
            // never runs while this dialog is still on screen.
            add(ButtonStyle("前往补充", ContextCompat.getColor(activity, com.talvonia.bundle.scan.R.color.white), R.drawable.selector_dialog_button_blue, {
                dialog!!.dismiss()
                confirmAction.invoke()
            }))
        }

        // Create Dialog
        dialog = TalvoniaCustomDialog(activity, DialogConfig("实名认证成功",
                contentView, buttonStyleList, ButtonOrientation.HORIZONTAL))

        // With cancel disabled, back or an outside touch cannot close the dialog, so it closes
        // through one of its buttons. The width passed to show is 80% of the screen, so a 1080 px
        // wide display gives (1080 * 0.80).toInt() = 864 px.
        dialog!!.setCancelable(false)

        // Dialog Show
        dialog!!.showCustomDialog(Gravity.CENTER, (DevicesResolutionUtil.getWidthPixels(activity) * 0.80F).toInt(), null)

    }

    /**
     * 暂不补充提示框
     */
    private fun showTemporaryNoSupplementDialog(activity: Activity, cancelAction: () -> Unit) {
        var dialog: Dialog? = null

        // No orientation is set here, unlike the other bodies, but the layout holds a single
        // TextView, so the direction does not matter.
        val contentView = LinearLayout(activity).apply {
            View.inflate(context, R.layout.layout_multiline_textview, null).apply {
                this as TextView
                text = SpanUtils().append("后续需要补充证件照信息可在")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .append("【我的】-【个人信息】-【补充证件照信息】")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .setFontSize(15, true)
                        .setBold()
                        .append("处办理")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .create()
            }.also {
                addView(it)
            }
        }

        val buttonStyleList = ArrayList<ButtonStyle>().apply {
            // This single button is the point where the decline path ends: it dismisses the notice
            // and only then runs the caller's cancelAction.
            add(ButtonStyle("确定", ContextCompat.getColor(activity, com.talvonia.bundle.scan.R.color.white), R.drawable.selector_dialog_button_blue, {
                dialog!!.dismiss()
                cancelAction.invoke()
            }))
        }

        // Create Dialog
        dialog = TalvoniaCustomDialog(activity, DialogConfig("", contentView, buttonStyleList, ButtonOrientation.VERTICAL))

        // This is not cancelable either, so cancelAction runs only through the button. The notice
        // is shown at the same 80% screen width as the success dialog.
        dialog!!.setCancelable(false)

        // Dialog Show
        dialog!!.showCustomDialog(Gravity.CENTER, (DevicesResolutionUtil.getWidthPixels(activity) * 0.80F).toInt(), null)

    }

    /**
     * 获取认证方式Dialog ButtonStyle
     *
     * @param  turnToAliPayAction 跳转支付宝认证事件
     * @param  turnToSdkAction    跳转SDK认证事件
     * @return List<ButtonStyle>
     */
    private fun getAuthenticationMethodButtonStyle(activity: Activity, turnToAliPayAction: () -> Unit, turnToSdkAction: () -> Unit): List<ButtonStyle> {
        // Neither button dismisses the chooser; each lambda only runs its action. Closing the
        // dialog is left to the caller or to the actions themselves.
        return ArrayList<ButtonStyle>().apply {
            add(ButtonStyle("前往支付宝认证", ContextCompat.getColor(activity, com.talvonia.bundle.scan.R.color.white), R.drawable.selector_dialog_button_blue, {
                turnToAliPayAction.invoke()
            }))
            add(ButtonStyle("直接认证", ContextCompat.getColor(activity, com.talvonia.bundle.scan.R.color.white), R.drawable.selector_dialog_button_blue, {
                turnToSdkAction.invoke()
            }))
        }
    }

    /**
     * 获取认证方式HintView
     *
     * @return View
     */
    private fun getAuthenticationMethodHintView(activity: Activity): View {
        // The second entry gets a 6 dp top margin converted to pixels by DensityUtil, which
        // separates the two method descriptions. The first entry is added with default layout
        // params.
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            View.inflate(context, R.layout.layout_multiline_textview, null).apply {
                this as TextView
                text = getItemAuthenticationMethodHint(activity, "前往支付宝认证:", "  需要跳转及登录支付宝进行人脸识别验证，请确认当前登录支付宝账号的实名信息与上述填写的证件信息一致!")
            }.also {
                addView(it)
            }

            View.inflate(context, R.layout.layout_multiline_textview, null).apply {
                this as TextView
                text = getItemAuthenticationMethodHint(activity, "直接认证:", "使用证件信息和人脸识别验证。")
            }.also {
                addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = DensityUtil.dp2px(6f)
                })
            }
        }
    }

    /**
     * 获取单项实名认证方式引导内容
     *
     * @param title   标题
     * @param content 内容
     * @return CharSequence
     */
    private fun getItemAuthenticationMethodHint(activity: Activity, title: String, content: String): CharSequence {
        // The title segment is gray, enlarged and bold, while the content that follows keeps the
        // gray color at normal weight and size.
        return SpanUtils().append(title)
                .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                .setFontSize(15, true)
                .setBold()
                .append(content)
                .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                .create()
    }

}
