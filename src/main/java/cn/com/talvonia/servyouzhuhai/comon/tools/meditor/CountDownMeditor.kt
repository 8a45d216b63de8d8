package cn.com.talvonia.servyouzhuhai.comon.tools.meditor

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import com.example.servyouappzhuhai.R

/**
 * 倒计时控件
 * The SMS code countdown on a button, with the controls it disables meanwhile.
 */

class CountDownMeditor private constructor(){

    private var maxCountDown :Int= 99   //初始值，需要设定
    private var coutingdown :Int= -1    //初始值为-1
    private lateinit var destinyView :TextView //需要传入
    private lateinit var ctrlViews :List<View> //需要传入
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == 1) {
                // The value is shown before it is decremented. With maxCountDown 3 the view shows
                // 3, 2 and 1, one second apart, and the next tick finds 0 and restores the views.
                if (coutingdown > 0) {
                    countingdown()
                } else if (coutingdown == 0) {
                    finish()
                }
            }
        }
    }
    private var mDisplayMessage :String? = null//获取验证码倒计时展示的文案


    /**
     * 初始化
     * destinyView：倒计时需要展示及变化的控件，
     * maxCountDown：倒计时最大值，
     * ctrlViews：可以定义其他一并变化的控件
     */
    constructor(destinyView: TextView,vararg ctrlViews: View):this(99, destinyView, *ctrlViews)

    /**
     * The same with one control view, which may be absent, and the maximum last.
     */
    constructor(destinyView: TextView?, ctrlView: View?, maxCountDown: Int) : this(maxCountDown, destinyView, *listOfNotNull(ctrlView).toTypedArray())

     /**
      * A null destinyView throws IllegalStateException. Both the view and the resource text are
      * required.
      */
     constructor(maxCountDown : Int,destinyView: TextView?,vararg ctrlViews: View):this(){
         if(destinyView==null){
             throw java.lang.IllegalStateException("destinyView can not be null")
         }
        this.destinyView = destinyView
        this.ctrlViews = ctrlViews.toList()
        this.maxCountDown = maxCountDown
        val context = destinyView.context
        mDisplayMessage = context.resources.getString(R.string.view_enter_sms_count)
    }

    /**
     * Disables the target and the control views until finish re-enables them.
     */
    fun startCountDown(){
        destinyView.isEnabled = false
        setCtrlViewEnabled(false)
        coutingdown = maxCountDown
        countingdown()
    }

    fun finishCountDown(){
        finish()
    }

    private fun countingdown(){
        // The resource text must hold "{0}", which is replaced by the seconds left.
        destinyView.text = mDisplayMessage!!.replace("{0}", "" + coutingdown.toString())
        coutingdown--
        mHandler.sendEmptyMessageDelayed(1,1000)
    }

    private fun finish(){
        // The queued tick is removed, so finishCountDown stops the loop early and a new start runs
        // a single chain.
        mHandler.removeMessages(1)
        coutingdown =-1
        destinyView.isEnabled = true
        setCtrlViewEnabled(true)
        destinyView.setText(R.string.view_enter_sms)
    }

    private fun setCtrlViewEnabled(enabled : Boolean){
        ctrlViews.forEach { it.isEnabled=enabled }
    }


}
