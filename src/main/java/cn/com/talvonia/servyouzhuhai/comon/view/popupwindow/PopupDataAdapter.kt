/*
 * Binds a list of PopupDataBean items to RecyclerView rows that show an icon and a name, and
 * passes row taps to an optional ItemClickListener with the row's position and item. A null list
 * makes the adapter report zero rows. setNewData replaces the list and refreshes all rows, while
 * the constructor only stores it.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.popupwindow

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.servyouappzhuhai.R

class PopupDataAdapter : RecyclerView.Adapter<PopupDataAdapter.ViewHolder> {
    private var itemClickListener: ItemClickListener? = null

    /***
     * 要展示的数据
     */
    private var dataList: List<PopupDataBean>? = null

    constructor()

    constructor(dataList: List<PopupDataBean>?) : this() {
        this.dataList = dataList
    }

    fun setItemClickListener(itemClickListener: ItemClickListener){
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_popup_standard, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returns null only while no list is set, and onBindViewHolder then leaves the row untouched.
     */
    private fun getItem(position: Int): PopupDataBean? {
        var bean:PopupDataBean? = null
        if (dataList != null) {
            bean = dataList!![position]
        }
        return bean
    }

    /***
     * 给 ViewHolder 中的View进行取值赋值
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            /**
             * 取值 && 赋值
             */
            holder.iv_icon.setImageResource(item.iconRes)
            holder.tv_name.text = item.name

            // A fresh click listener is set on every bind, so the captured position and item match
            // the row's current content. itemClickListener is read at tap time, so a listener set
            // after binding is still called.
            holder.itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View) {
                    itemClickListener?.onItemClicked(v,position,item)
                }
            })
        }
    }

    /**
     * 返回当前列表中的 item 总个数
     */
    override fun getItemCount(): Int {
        return if (dataList != null) {
            dataList!!.size
        } else {
            0
        }
    }
    /**
     * Finds the icon and name views once per inflated row, so each bind reuses them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon = itemView.findViewById<View>(R.id.iv_icon) as ImageView
        val tv_name = itemView.findViewById<View>(R.id.tv_name) as TextView
    }

    fun setNewData(dataList: List<PopupDataBean>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClicked(view: View, position: Int, data: PopupDataBean)
    }
}
