package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Told which tab was tapped in TabItemDialog (its position in the shown order).
 */
interface TabItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
