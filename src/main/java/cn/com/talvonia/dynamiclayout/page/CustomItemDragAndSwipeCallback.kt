/*
 * Extends the library drag-and-swipe callback so that an item tagged as fixed can neither be
 * dragged nor have another item dropped onto its position. Every other move is handed to the base
 * behaviour.
 */
package cn.com.talvonia.dynamiclayout.page

import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback

/**
 * @desc    :自定义ItemDragAndSwipeCallback，控制固定位item的抓取
 */
class CustomItemDragAndSwipeCallback<T, K : BaseViewHolder>(adapter: BaseItemDraggableAdapter<T, K>) : ItemDragAndSwipeCallback(adapter) {
    /**
     * 判断固定位item，不可被拖动
     */
    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Either end being fixed blocks the move. A missing tag gives null, which TextUtils.equals
        // treats as unequal to the fixed code, so untagged items stay movable.
        return if (TextUtils.equals(source.itemView.getTag(R.id.drag_item_editable)?.toString(),DynamicConstantValue.itemEditTypeFixed) ||
                TextUtils.equals(target.itemView.getTag(R.id.drag_item_editable)?.toString(),DynamicConstantValue.itemEditTypeFixed)){
            false
        }else{
            super.onMove(recyclerView, source, target)
        }
    }
}
