/*
 * Uses reflection to reach the private tab strip inside a TabLayout and re-lays out each tab view
 * in it. Every tab loses its padding, gets an equal share of the strip's width through a weight of
 * 1, and gets the given left and right margins converted from dp to pixels.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.app.baseframework.util.DensityUtil

import java.lang.reflect.Field

/**
 * TabLayout工具类
 */
object TabLayoutUtil {

    /**
     * 设置Indicator
     *
     * @param leftDip  每个Tab的左外边距(dp)
     * @param rightDip 每个Tab的右外边距(dp)
     */
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        val tabLayoutClass = tabs.javaClass
        val tabStrip: Field
        try {
            // The lookup depends on TabLayout having a private field named "mTabStrip". If the
            // field is absent or is not a LinearLayout, the exception is caught below and the tabs
            // stay unchanged.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip")
            tabStrip.isAccessible = true
            val ll_tab: LinearLayout = tabStrip.get(tabs) as LinearLayout
            // For example, with a density of 3, leftDip 10 becomes 30 px.
            val left = DensityUtil.dp2px(leftDip)
            val right = DensityUtil.dp2px(rightDip)

            // Only tabs that already exist are changed, so this must be called after the tabs have
            // been added.
            for (i in 0 until ll_tab.childCount) {
                val child: View = ll_tab.getChildAt(i)
                child.setPadding(0, 0, 0, 0)
                // Width 0 with weight 1 splits the strip evenly: three tabs in a 900 px strip get
                // 300 px each, including their margins.
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
                params.leftMargin = left
                params.rightMargin = right
                child.layoutParams = params
                child.invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
