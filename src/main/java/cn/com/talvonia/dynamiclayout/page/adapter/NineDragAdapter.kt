package cn.com.talvonia.dynamiclayout.page.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicAdapter
import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The "my apps" list being edited: items are dragged into order, and an editable one ("0") has
 * a "−" button to remove it. Each row carries its edit type as the drag_item_editable tag, so
 * fixed items ("1") do not move.
 */
class NineDragAdapter(data: MutableList<DynamicLayoutContentBean>) :
        BaseItemDraggableAdapter<DynamicLayoutContentBean, BaseViewHolder>(R.layout.grid_section_item, data) {

    override fun convert(helper: BaseViewHolder, item: DynamicLayoutContentBean) {
        DynamicAdapter.bindItem(helper, item)
        helper.itemView.setTag(R.id.drag_item_editable, item.editType)
        val removable = TextUtils.equals(item.editType, DynamicConstantValue.itemEditTypeNormal)
        helper.getView<View>(R.id.add_delete_section_layout).visibility = if (removable) View.VISIBLE else View.GONE
        val button = helper.getView<TextView>(R.id.add_delete_section_btn)
        button.isSelected = true
        button.text = "−"
        helper.addOnClickListener(R.id.add_delete_section_layout)
    }
}
