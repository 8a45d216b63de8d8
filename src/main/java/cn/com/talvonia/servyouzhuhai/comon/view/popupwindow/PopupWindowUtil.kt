/*
 * Shows one list popup below an anchor view, fades the activity's window alpha while it is open,
 * and fades it back when it closes. show creates a new PopupWindow and PopupAnimUtil and stores
 * the data and the caller's listener in this singleton's fields. It then lets initPopup inflate
 * and show the list, and calls toggleBright. A row tap reaches the caller's listener through the
 * adapter and then dismisses the popup, and the dismiss listener fades the window back and clears
 * the fields. The bright flag flips after each fade, so successive toggles alternate direction.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.popupwindow

import android.animation.Animator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.example.servyouappzhuhai.R

/***

 * @Description: 弹窗工具

 */
object PopupWindowUtil {
    /**
     * These are shared by every call: show replaces both and dismissal clears both, so only the
     * latest popup and its fade helper are held.
     */
    private var mPopupWindow: PopupWindow? = null
    private var animUtil: PopupAnimUtil? = null

    /***
     * 是否显示为亮色
     */
    private var bright: Boolean = false

    /***
     * 设置背景透明度
     */
    private var bgAlpha: Float = 1f
    private var DURATION: Long = 300
    private var START_ALPHA = 0.4f
    private var END_ALPHA = 1f
    /***
     * 列表数据
     */
    private var datas: List<PopupDataBean>? = null
    private var itemClickListener: ItemClickListener? = null

    private fun setItemClickListener(itemClickListener: ItemClickListener) {
        PopupWindowUtil.itemClickListener = itemClickListener
    }

    /**
     * 显示自定义popupwindow
     */
    fun show(activity: Activity, anchor: View, datas: List<PopupDataBean>, itemClickListener: ItemClickListener) {
        //保证连续调用时 避免因 动画未执行  popuwindow和动画未置空
        mPopupWindow = null
        animUtil = null
        mPopupWindow = PopupWindow(activity)
        animUtil = PopupAnimUtil()
        PopupWindowUtil.datas = datas
        setItemClickListener(itemClickListener)
        //设置popuWindow样式
        initPopup(activity, anchor)
        // Runs after the popup is shown. On a first show bright is still false here, so this
        // toggle takes the reversed alpha path.
        toggleBright(activity)
    }

    /**
     * 弹出自定义popuwindow
     */
    private fun initPopup(activity: Activity, anchor: View) {
        mPopupWindow?.let { popupWindow ->
            val child = LayoutInflater.from(activity).inflate(R.layout.layout_pop_add_standard, null)
            popupWindow.contentView = child
            popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val popView = popupWindow.contentView
            //绑定数据和item点击事件
            initPopupData(activity, popView)

            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.animationStyle = R.style.pop_add_standard
            popupWindow.isFocusable = true
            popupWindow.isTouchable = true
            popupWindow.isOutsideTouchable = true
            //以某个控件的x和y的偏移量位置开始显示窗口, 获取当前组件的(左下角x方向-100)，(y方向+0)

            popupWindow.showAsDropDown(anchor, -100, 0)
            //弹窗关闭时恢复背景透明度
            // The fields are cleared then, so the finished activity is not kept by this object.
            popupWindow.setOnDismissListener {
                // toggleBright must run before animUtil is cleared, because it does nothing while
                // animUtil is null, and the window would then keep its faded alpha.
                toggleBright(activity)
                mPopupWindow = null
                animUtil = null
                itemClickListener = null
            }
        }

    }

    /**
     * 添加列表数据和列表点击事件
     */
    private fun initPopupData(activity: Activity, popupView: View) {
        //绑定列表数据
        val rv_popup: RecyclerView = popupView.findViewById(R.id.rv_popup)
        val adapter = PopupDataAdapter(datas)
        //添加Item点击事件
        adapter.setItemClickListener(object : PopupDataAdapter.ItemClickListener{
            override fun onItemClicked(view: View, position: Int, data: PopupDataBean) {
                // The caller's listener runs before dismiss, because the dismiss listener clears
                // itemClickListener.
                itemClickListener?.onItemClicked(view, position, data)
                if (mPopupWindow != null) {
                    mPopupWindow!!.dismiss()
                }
            }

        })

        rv_popup.adapter = adapter
        rv_popup.layoutManager = LinearLayoutManager(activity)
    }

    interface ItemClickListener {
        fun onItemClicked(view: View, position: Int, data: PopupDataBean)
    }

    /**
     * 切换背景明暗效果
     */
    fun toggleBright(activity: Activity) {
        //通过动画逐步调整背景透明度
        animUtil?.run {
            setValueAnimator(START_ALPHA, END_ALPHA, DURATION)
            addUpdateListener(object : PopupAnimUtil.UpdateListener {
                override fun progress(progress: Float) {
                    //变暗时反向取值
                    bgAlpha = if (bright) progress else START_ALPHA + END_ALPHA - progress
                    backgroundAlpha(activity, bgAlpha)
                }
            })
            //动画结束后 Bright 取反
            addEndListner(object : PopupAnimUtil.EndListener {
                override fun endUpdate(animator: Animator) {
                    // Flipping only at the end makes the next toggle, such as the one on
                    // dismissal, run the opposite way.
                    bright = !bright
                }
            })
            startAnimator()
        }

    }

    /***
     * 设置Window的透明度
     */
    public fun backgroundAlpha(activity: Activity, bgAlpha: Float) {
        // Reassigning the attributes is what applies the new alpha to the activity's window.
        var lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
