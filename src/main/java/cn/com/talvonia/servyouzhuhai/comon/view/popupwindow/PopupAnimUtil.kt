package cn.com.talvonia.servyouzhuhai.comon.view.popupwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/**
 * A float animation from one value to another, reporting each value and its end. Each
 * setValueAnimator starts a fresh animation, so listeners are added after it.
 */
class PopupAnimUtil {

    private var valueAnimator: ValueAnimator? = null

    fun setValueAnimator(from: Float, to: Float, duration: Long) {
        valueAnimator = ValueAnimator.ofFloat(from, to).setDuration(duration)
    }

    fun addUpdateListener(updateListener: UpdateListener) {
        valueAnimator?.addUpdateListener { updateListener.progress(it.animatedValue as Float) }
    }

    fun addEndListner(endListener: EndListener) {
        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                endListener.endUpdate(animation)
            }
        })
    }

    fun startAnimator() {
        valueAnimator?.start()
    }

    interface UpdateListener {
        fun progress(progress: Float)
    }

    interface EndListener {
        fun endUpdate(animator: Animator)
    }
}
