/*
 * A choice dialog pinned to the bottom of the screen. newInstance stores a JSON string in the
 * arguments. initView parses that string and adds one button for each ChooseItemBean. Tapping a
 * button passes its bean to itemClickListener and then dismisses the dialog. Tapping the root view
 * or the cancel button dismisses it with no callback. The caller sets the listener after creation;
 * if it is null, a tap only dismisses.
 */
package com.app.baseframework.view.dialog.choosedialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import com.app.baseframework.R
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.view.dialog.choosedialog.define.ChooseItemClickListener

class ChooseItemDialog : DialogFragment() {
    companion object {
        fun newInstance(json: String?): ChooseItemDialog {
            val dialog = ChooseItemDialog()
            val args = Bundle()
            // The JSON is kept in the arguments so it is restored with the fragment;
            // itemClickListener is not kept there.
            args.putString("json", json)
            dialog.arguments = args
            return dialog
        }
    }

    var itemClickListener: ChooseItemClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.background_transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_choose_item, container)
        initView(view)
        this.dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window!!
            // Full width with content height, together with the bottom gravity below, stretches
            // the dialog across the screen's bottom edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM // 显示在底部
            window.attributes = lp
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setWindowAnimations(R.style.dialogAnim)
        }
    }

    private fun initView(rootView: View) {
        // A tap on the root outside any item or cancel button closes the dialog.
        rootView.setOnClickListener { dismiss() }
        isCancelable = true
        rootView.findViewById<Button>(R.id.cancel_btn).setOnClickListener { dismiss() }
        val layout: LinearLayout = rootView.findViewById(R.id.choose_container)
        // Drops any children the layout itself declares, so only the parsed entries appear.
        layout.removeAllViews()
        arguments?.let { args ->
            val json = args.getString("json")
            // Each parsed entry becomes one button, added in list order; with no arguments no
            // buttons are added.
            val items = JsonUtil.getClazzByGson(json, ChooseItemBean::class.java) as List<ChooseItemBean>

            items.forEach { itemBean ->
                layout.addView(createItem(itemBean))
            }
        }
    }

    private fun createItem(itemBean: ChooseItemBean): View {
        // Inflated with no parent, so the item's root layout params are ignored and the container
        // applies its own defaults.
        val view = LayoutInflater.from(activity).inflate(R.layout.choose_item, null, false)
        val itemBtn = view.findViewById<Button>(R.id.item_btn)
        itemBtn.text = itemBean.title
        // The click handler reads the bean back from this tag.
        itemBtn.tag = itemBean
        itemBtn.setOnClickListener {
            val item = it.tag as ChooseItemBean
            // The listener runs before dismiss, while the dialog is still attached.
            itemClickListener?.onClick(item )
            dismiss()
        }
        return view
    }
}
