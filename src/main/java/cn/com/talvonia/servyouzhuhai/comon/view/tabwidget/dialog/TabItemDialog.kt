/*
 * Full-screen dialog that loads the tab list stored under currentTag into a four-column draggable
 * grid, highlights one index and passes taps on to a click listener. A drag listener records
 * whether any drag ended at a different position from where it began. On dismiss, or on the first
 * Back key event, updateTabLayout writes the adapter's current order back to TabItemPreferences
 * and notifies the drag listener, but only after such a move. initView reads selectedPos once, so
 * setSelectedPos must be called before the view is created. The listeners are plain fields, so a
 * dialog that the framework re-creates has them null.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.adapter.TabItemAdapter
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces.TabDragListener
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces.TabItemClickListener
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.preferences.TabItemPreferences

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.example.servyouappzhuhai.R

/**
 * 导航tab编辑弹框，根据 currentTag 读取并保存tab排序
 *
 */
@SuppressLint("ValidFragment")
class TabItemDialog() : DialogFragment() {

    // Kept in the arguments, so a dialog that the fragment manager re-creates reads the same tag.
    private val currentTag: String get() = arguments!!.getString("currentTag")!!

    /**
     * Callers use this constructor; on re-creation the framework uses the no-argument one, and
     * currentTag is then read back from the restored arguments.
     */
    constructor(currentTag: String) : this() {
        arguments = Bundle().apply { putString("currentTag", currentTag) }
    }

    private var rootView: View? = null

    private var recyclerView: RecyclerView? = null

    private var iv_left_title: ImageView? = null

    private var adapter: TabItemAdapter? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var mItemDragAndSwipeCallback: ItemDragAndSwipeCallback? = null
    /**
     * True once any drag has ended at a different position than where it started. It decides
     * whether the order is saved.
     */
    private var isDraged = false


    private var tabItemClickListener: TabItemClickListener ?= null

    private var tabDragListener: TabDragListener ?= null



    /**
     * Copied into the adapter once, in initView.
     */
    private var selectedPos = 0

    fun setSelectedPos(selectedPos: Int) {
        this.selectedPos = selectedPos
    }

    fun setTabItemClickListener(tabItemClickListener: TabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener
    }

    fun setTabDragListener(tabDragListener: TabDragListener) {
        this.tabDragListener = tabDragListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the platform's full-screen theme, and onStart also stretches the window to
        // MATCH_PARENT.
        setStyle(STYLE_NORMAL, android.R.style.Theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_tab_widget, container)
        // A window feature must be requested before the window's content is set, so this is done
        // here, before the view is returned.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){
        rootView!!.let {
            recyclerView = it.findViewById(R.id.recyclerView)

            iv_left_title = it.findViewById(R.id.iv_left_title)
            iv_left_title!!.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    dismiss()
                }
            })

            dialog.window!!.attributes.windowAnimations = R.style.dialogAnim
            recyclerView = it.findViewById(R.id.recyclerView)
            recyclerView!!.layoutManager = GridLayoutManager(activity,4)
            val mList = TabItemPreferences.getTabItemList(currentTag)
            adapter = TabItemAdapter(mList)
            mItemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter)
            mItemDragAndSwipeCallback!!.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
            // The helper handles touch gestures on the grid, and enableDragItem gives the adapter
            // this same helper so that it can start drags from its items.
            mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback!!)
            mItemTouchHelper!!.attachToRecyclerView(recyclerView)
            adapter!!.enableDragItem(mItemTouchHelper!!)
            //设置被拖动到状态
            adapter!!.setOnItemDragListener(onItemDragListener)

            //设置选中状态
            adapter!!.setSelectedPos(selectedPos)

            adapter!!.let {
                it.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        i: Int
                    ) {
                        // Dismissing first runs updateTabLayout, so any new order is saved and the
                        // drag listener is told before the click listener runs.
                        dismiss()
                        tabItemClickListener?.onItemClick(adapter, view, i)
                    }
                })
            }
            recyclerView!!.adapter = adapter
            // Back closes the Dialog itself instead of calling this fragment's dismiss(), so the
            // order is saved here. A repeatCount of 0 skips auto-repeat events, and returning
            // false keeps Back's default closing behaviour.
            dialog.setOnKeyListener { dialogInterface, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.repeatCount == 0) {
                        updateTabLayout()
                    }
                }
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.setLayout(width, height)
        }
    }

    private fun updateTabLayout(){
        // If no drag moved an item, nothing is written: opening and closing the dialog leaves both
        // the stored order and the tabs as they were. The flag is never reset, so each later call
        // after a move saves and notifies again.
        if (isDraged){
            // getData reflects the order after drags, because the draggable adapter reorders its
            // list as items move.
            TabItemPreferences.setTabItemList(currentTag,adapter!!.getData())
            tabDragListener?.updateTabLayout()
        }
    }

    override fun dismiss() {
        updateTabLayout()
        super.dismiss()
    }

    /**
     * Set in onItemDragStart and compared with the drop position in onItemDragEnd. For example, a
     * start of 2 and an end of 5 marks the list as changed.
     */
    private var startPos = 0
    private val onItemDragListener: OnItemDragListener = object : OnItemDragListener {
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            startPos = pos
        }
        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder,
            from: Int,
            target: RecyclerView.ViewHolder,
            to: Int
        ) {
        }

        // Dragging from 2 to 5 sets the flag, and dropping item 3 back on 3 afterwards keeps it.
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            if (startPos != pos){
                isDraged = true
            }
        }
    }
}
