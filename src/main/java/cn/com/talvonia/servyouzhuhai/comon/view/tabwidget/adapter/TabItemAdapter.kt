/*
 * Shows each tab's name in a draggable grid cell and marks as selected only the cell whose layout
 * position equals selectedPos. setSelectedPos only stores the value, so cells that are already
 * bound change only when they are bound again.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.adapter

import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean.TabItemBean

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.servyouappzhuhai.R

/**
 * 导航tab列表适配器，选中项高亮
 */

class TabItemAdapter(data: MutableList<TabItemBean>?) : BaseItemDraggableAdapter<TabItemBean, BaseViewHolder>(R.layout.tab_item_layout,data) {

    private var selectedPos = 0

    fun setSelectedPos(selectedPos: Int) {
        this.selectedPos = selectedPos
    }

    override fun convert(helper: BaseViewHolder, item: TabItemBean) {
        val tvChoose: TextView = helper.getView(R.id.tv_choose)
        tvChoose.let {
            it.text = item.name
            // Compares the current slot with selectedPos, not the item itself.
            if (helper.layoutPosition == selectedPos){
                it.isSelected = true
            }else{
                it.isSelected = false
            }
        }
    }
}
