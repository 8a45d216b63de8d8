/*
 * Binds each history keyword to a row with a delete icon; tapping the icon removes that entry from
 * both the adapter's list and the persisted history, then redraws. The index math assumes one
 * header view above the rows and assumes storage keeps the same order as the adapter data.
 */
package cn.com.talvonia.servyouzhuhai.activity.search.adapter

import android.view.View
import android.widget.ImageView

import cn.com.talvonia.servyouzhuhai.activity.search.bean.HistoryItem
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

class SearchHistoryAdapter (data: MutableList<HistoryItem>) :
        BaseQuickAdapter<HistoryItem, BaseViewHolder>(R.layout.search_history_item, data) {
    override fun convert(baseViewHolder: BaseViewHolder, historyItem: HistoryItem) {
        baseViewHolder.setText(R.id.history_name, historyItem.itemName)
        baseViewHolder.getView<ImageView>(R.id.delete_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // Position is offset by one because of the header view
                data.removeAt(baseViewHolder.layoutPosition - 1)
                val historyList: MutableList<HistoryItem> = LocalStorageUtil.getSearchHistory()
                // Applies the same index to a freshly loaded stored list. layoutPosition still
                // gives the old row because no notify has run yet.
                historyList.removeAt(baseViewHolder.layoutPosition - 1)
                LocalStorageUtil.setSearchHistory(historyList)
                // Once the last row is gone, the header and its delete-all icon are removed too.
                if (data.size == 0 && headerLayoutCount != 0) {
                    removeAllHeaderView()
                }
                notifyDataSetChanged()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }
}
