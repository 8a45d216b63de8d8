/*
 * Shows a popup built from layout_take_image at the bottom of the screen and hands clicks on all
 * three of its buttons to the one listener given to the constructor. onShow sets the content view,
 * then initView finds the buttons under mRoot, and then the window is shown.
 */
package cn.com.talvonia.servyouzhuhai.comon.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button

import com.app.baseframework.view.popupwindow.BasePopupWindow
import com.example.servyouappzhuhai.R

class TakeImageWindow(var activity: Activity, var onClickListener: View.OnClickListener) :BasePopupWindow(activity) {
    private var btn_save_image: Button? = null
    private var btn_parser_qr_code:Button? = null
    private var btn_cancel: Button? = null

    override fun onShow() {
        setAttr()
        setWindowLength(WindowManager.LayoutParams.MATCH_PARENT, 0)
        setContentView(R.layout.layout_take_image)
        initView()
        mWindow.setBackgroundDrawable(null)
        mWindow.setOutsideTouchable(false)
        setbackKeyListener()
        showAtLocation(mRoot, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)

    }


    fun initView(){
        btn_save_image = mRoot.findViewById(R.id.btn_save_image)
        btn_parser_qr_code = mRoot.findViewById(R.id.btn_parser_qr_code)
        btn_cancel = mRoot.findViewById(R.id.btn_cancel)
        // All three buttons share one listener, so its onClick has to tell them apart by the
        // clicked view's id.
        btn_save_image?.setOnClickListener(onClickListener)
        btn_parser_qr_code?.setOnClickListener(onClickListener)
        btn_cancel?.setOnClickListener(onClickListener)
    }
}
