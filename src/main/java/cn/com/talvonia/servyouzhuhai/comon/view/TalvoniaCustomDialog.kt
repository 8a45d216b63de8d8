/*
 * Builds a dialog from a DialogConfig. It shows the title row only when the title is non-empty,
 * and places the caller's content view in the content container. It then lays out the ButtonStyle
 * entries as buttons in one row or one column below. All of this happens in onCreate, so the
 * config is read when the dialog is first created, not when it is constructed. createButton turns
 * each ButtonStyle into a Button whose click runs that style's action.
 */
package cn.com.talvonia.servyouzhuhai.comon.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.app.baseframework.util.DensityUtil
import com.example.servyouappzhuhai.R
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.dialog_talvonia_row_button_method.*

/**
 * 自定义对话框
 */
class TalvoniaCustomDialog @JvmOverloads constructor(
    context: Context,
    private val dialogConfig: DialogConfig,
    style: Int = R.style.dialog_basicstyle
) : Dialog(context, style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the synthetic view references below, which look up their views in this
        // layout.
        setContentView(R.layout.dialog_talvonia_row_button_method)

        if (dialogConfig.title.isEmpty()) {
            tv_dialog_title.visibility = View.GONE
        } else {
            tv_dialog_title.visibility = View.VISIBLE
            tv_dialog_title.text = dialogConfig.title
        }
        // If this contentView already has a parent, addView throws, so a config's view cannot be
        // placed in two dialogs.
        ll_dialog_content_container.addView(dialogConfig.contentView)


        when (dialogConfig.buttonOrientation) {
            ButtonOrientation.HORIZONTAL -> {
                val horizontalLayout = LinearLayout(context)
                horizontalLayout.orientation = LinearLayout.HORIZONTAL
                // A MATCH_PARENT width with weight 1 splits the row equally among all buttons.
                dialogConfig.buttonStyles.forEachIndexed { position, buttonStyle ->
                    val layoutParamItem = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    val margin = DensityUtil.dp2px(7.5f)
                    // The 2nd and 4th buttons get a left margin and the others a right margin, so
                    // two buttons each get 7.5 dp at their shared edge, making a 15 dp gap.
                    if ((position + 1) % 2 == 0) {
                        layoutParamItem.leftMargin = margin
                    } else {
                        layoutParamItem.rightMargin = margin
                    }
                    horizontalLayout.addView(createButton(context, buttonStyle), layoutParamItem)
                }
                fl_bottom_btn_container.addView(horizontalLayout)
            }
            ButtonOrientation.VERTICAL -> {
                val verticalLayout = LinearLayout(context)
                verticalLayout.orientation = LinearLayout.VERTICAL
                dialogConfig.buttonStyles.forEachIndexed { position, buttonStyle ->
                    val layoutParamItem = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    // Only the last of two or more buttons gets a 6 dp top gap; with three
                    // buttons, index 2 gets it and index 1 stays flush under index 0.
                    if (position != 0 && position == dialogConfig.buttonStyles.size - 1) {
                        layoutParamItem.topMargin = DensityUtil.dp2px(6f)
                    }
                    verticalLayout.addView(createButton(context, buttonStyle), layoutParamItem)
                }
                fl_bottom_btn_container.addView(verticalLayout)
            }
        }
    }
    private fun createButton(context: Context, style: ButtonStyle): Button {
        val button = Button(context)
        val v = DensityUtil.dp2px(10f)
        button.setPadding(0, v, 0, v)
        button.textSize = 15f
        button.setTextColor(style.textColor)
        button.gravity = Gravity.CENTER
        button.text = style.text
        button.setBackgroundResource(style.bgRes)
        // Nothing here dismisses the dialog, so closing it is left to clickAction, which receives
        // the clicked button.
        button.setOnClickListener { style.clickAction(it) }
        return button
    }
}
