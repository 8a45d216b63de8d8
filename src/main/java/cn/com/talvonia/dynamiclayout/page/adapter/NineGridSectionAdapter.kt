package cn.com.talvonia.dynamiclayout.page.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicAdapter
import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.dynamiclayout.bean.NineGridSection

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The edit screen's list of all apps by layout. While editing, each item has a button: "−"
 * (selected) when it is in the "my apps" list, "+" when it is not; an item that is in the list
 * but not editable has none.
 */
class NineGridSectionAdapter(itemRes: Int, headerRes: Int, data: MutableList<NineGridSection>) :
        BaseSectionQuickAdapter<NineGridSection, BaseViewHolder>(itemRes, headerRes, data) {

    private var editing = false
    private var contentBeanList: List<DynamicLayoutContentBean> = emptyList()

    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    fun setContentBeanList(list: List<DynamicLayoutContentBean>) {
        contentBeanList = list
    }

    override fun convertHead(helper: BaseViewHolder, item: NineGridSection) {
        helper.setText(R.id.grid_section_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: NineGridSection) {
        DynamicAdapter.bindItem(helper, item.t)
        val chosen = contentBeanList.find { TextUtils.equals(it.itemID, item.t.itemID) }
        val editable = chosen == null || TextUtils.equals(chosen.editType, DynamicConstantValue.itemEditTypeNormal)
        helper.getView<View>(R.id.add_delete_section_layout).visibility = if (editing && editable) View.VISIBLE else View.GONE
        val button = helper.getView<TextView>(R.id.add_delete_section_btn)
        button.isSelected = chosen != null
        button.text = if (chosen != null) "−" else "+"
        helper.addOnClickListener(R.id.add_delete_section_layout)
    }
}
