/*
 * Lets the user pick which shortcut items to keep and in what order. It shows three views: a
 * sectioned catalogue grid with tabs that follow its scrolling, a draggable grid of the chosen
 * items, and a strip of icons for the saved choice. The chosen list (mSelectedBean) and the
 * catalogue sections (mOptionalData) load lazily. initData must run before initView, because it
 * fills mData, posMap and itemPosMap, which the adapters, tabs and scroll listeners read. In edit
 * mode the user changes a copy of the chosen list held by mDragAdapter; onCompeted renumbers and
 * saves it, and onCancel throws it away by copying mSelectedBean.items back.
 */
package cn.com.talvonia.dynamiclayout.page

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.dynamiclayout.bean.NineGridSection
import cn.com.talvonia.dynamiclayout.page.adapter.NineDragAdapter
import cn.com.talvonia.dynamiclayout.page.adapter.NineGridSectionAdapter

import com.app.baseframework.manager.ImageCacheManager
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.util.ArrayList

import kotlinx.android.synthetic.main.nine_edit_fragment.*

@NBSInstrumented
class DynamicEditPageFragment : Fragment(), DynamicPageEditEvent.OnEdit {

    // Built in showSelectionList and used by tab clicks to bring a section header to the top of
    // the catalogue grid.
    private var smoothScroller: RecyclerView.SmoothScroller? = null
    // Index of the last tab, set as posIndex - 1 at the end of initData; a click on this tab also
    // forces a scroll to the very end.
    private var lastPos: Int = 0
    // Item count of the last non-empty section. onGlobalLayout uses it to size the footer, so that
    // this section can still scroll up to the top.
    private var lastItemSize: Int = 0
    private var isEdit = false
    // The "more" item, found by moreItemId in mSelectedBean.items after that list has been sorted
    // and filtered; if it is not there, a new DynamicLayoutContentBean is used.
    private val defaultContentBean by lazy {
        mSelectedBean.items.find { TextUtils.equals(it.itemID, DynamicConstantValue.moreItemId) } ?: DynamicLayoutContentBean()
    }

    companion object {
        /**
         * The data id is stored under DYNAMIC_KEY_DATAID; mDataID reads it lazily and falls back
         * to an empty string when the arguments lack it.
         */
        fun newInstance(dataId: String) = DynamicEditPageFragment().apply {
            arguments = Bundle().apply {
                putString(DynamicPageEditActivity.DYNAMIC_KEY_DATAID, dataId)
            }
        }
    }

    private var sectionAdapter: NineGridSectionAdapter? = null
    private var mDragAdapter: NineDragAdapter? = null
    private var mData = mutableListOf<NineGridSection>()

    private var gridLayoutManager: GridLayoutManager? = null
    // Maps a tab index to the adapter position of that section's header. Tab 0 has no entry,
    // because the first section gets no header row.
    private var posMap = hashMapOf<Int, Int>()
    // Maps every adapter position, header or item, to the index of the tab that owns it; the
    // scroll listeners use it to pick the tab to select.
    private var itemPosMap = hashMapOf<Int, Int>()
    private val mDataID: String by lazy { arguments?.getString(DynamicPageEditActivity.DYNAMIC_KEY_DATAID) ?: "" }

    // A grid saved in preferences wins over the default layout for mDataID. Its items are sorted,
    // and those for which selectedBeanFilter is true are removed.
    private val mSelectedBean by lazy {
        val selectedBean = NineGridDataPreferences.getNineGrid()
                ?: DynamicUtil.getDynamicLayoutByDataId(mDataID)
        selectedBean.items.sort()
        selectedBean.items.removeAll { selectedBeanFilter(it) }
        selectedBean
    }
    // The current data list is kept only for entries whose dataID is in mSelectedBean.dataIDs and
    // which have items; its order becomes the order of both sections and tabs.
    private val mOptionalData by lazy {
        DynamicUtil.getCurrentDynamicDataList().filter { mSelectedBean.dataIDs.contains(it.dataID) }
                .filter {
                    it.items.isNotEmpty()
                }
    }
    // Set in onAttach only when the host context implements StartEdit; a tvEdit click tells it
    // that editing has begun.
    private var mStartEdit: DynamicPageEditEvent.StartEdit? = null
    // Set true by a tab click and cleared by the next touch down or move. While it is true the
    // scroll listeners stop syncing tabs, so a programmatic scroll does not reselect the tabs it
    // passes.
    private var isClick = false

    // While editing, back cancels the edit instead of closing the activity.
    override fun onBack() {
        if (editing) {
            onCancel()
        } else {
            activity?.finish()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is DynamicPageEditEvent.StartEdit) {
            mStartEdit = context
        }
    }

    // Leaves edit mode and resets the drag grid to mSelectedBean.items, which drops any unsaved
    // change. The list is copied, so later drags and removals act on a separate list from
    // mSelectedBean.items. onCompeted also calls this last, after it has replaced
    // mSelectedBean.items, so the reset then shows the saved list.
    override fun onCancel() {
        llMyAppIcon.visibility = View.VISIBLE
        llDrag.visibility = View.GONE
        sectionAdapter?.setEditing(false)
        sectionAdapter?.notifyDataSetChanged()
        mDragAdapter?.setNewData(ArrayList(mSelectedBean.items))
        mDragAdapter?.notifyDataSetChanged()
        editing = false
    }

    override fun onCompeted() {
        //本地缓存
        val list = mDragAdapter?.data
        // The "more" item is appended back at the end before saving, because checkDefaultItem
        // removes it whenever there are two or more items.
        list?.let {
            val lastItem = it.last()

            if (lastItem != null && TextUtils.equals(lastItem.itemID, defaultContentBean.itemID).not()) {
                it.add(defaultContentBean)
            }
        }
        // Orders are renumbered 0..n-1 from the current drag positions, so the saved order matches
        // what the user arranged.
        list?.forEachIndexed { index, dynamicLayoutContentBean ->
            dynamicLayoutContentBean.order = index
        }
        // mSelectedBean.items now refers to the adapter's own list; the copy taken in onCancel
        // separates them again.
        mSelectedBean.items = list
        NineGridDataPreferences.saveNineGrid(mSelectedBean)
        // Redraws the icon strip from the newly saved items before edit mode is left.
        showMyApps()

        isEdit = true
        NineGridDataPreferences.saveNineGridEdited()
        onCancel()
    }

    private var editing: Boolean = false
    fun isEditing() = editing
    fun setEditing(isEditing: Boolean) {
        editing = isEditing
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nine_edit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }

    // Each non-empty section adds a header row, except the first, followed by its items. Example
    // with sections A (3 items) and B (2 items): A's items go to positions 0–2, all mapped to tab
    // 0. B's header goes to position 3, so posMap[1] = 3 and itemPosMap[3] = 1. B's items go to
    // positions 4–5, mapped to tab 1. lastItemSize ends as 2 and lastPos as 1.
    private fun initData() {
        var posIndex = 0
        var itemIndex = 0

        mOptionalData.forEach { layoutBean ->
            layoutBean.items.sort()

            if (posIndex != 0) {
                if (layoutBean.items.isNotEmpty()) {
                    mData.add(NineGridSection(true, layoutBean.title))
                    posMap[posIndex] = itemIndex
                    itemPosMap[itemIndex] = posIndex
                    itemIndex++
                } else
                    posIndex--
            }
            for (i in 0 until layoutBean.items.size) {
                mData.add(NineGridSection(layoutBean.items[i]))
                itemPosMap[itemIndex] = posIndex
                itemIndex++
            }
            // This is overwritten for each non-empty section, so it ends as the size of the last
            // one.
            if (layoutBean.items.isNotEmpty()) {
                lastItemSize = layoutBean.items.size
            }
            posIndex++
        }
        lastPos = posIndex - 1
    }

    private var mItemDragAndSwipeCallback: ItemDragAndSwipeCallback? = null

    private var mItemTouchHelper: ItemTouchHelper? = null
    private fun initView() {
        showSelectionList()
        showMyApps()
        showDragView()
        showTabLayout()
    }

    // Rebuilds the icon strip from the saved items without the "more" item. Icons are 24dp, with a
    // 10dp left gap on every icon but the first. A resource id is used first. Otherwise an
    // imageURL containing "http" is loaded as it is, and any other imageURL is read from the app
    // assets.
    private fun showMyApps() {
        if (llAppIcons.childCount > 0) {
            llAppIcons.removeAllViews()
        }

        val localData = mSelectedBean.items.filterNot { TextUtils.equals(DynamicConstantValue.moreItemId, it.itemID) }

        localData.forEachIndexed { index, dynamicLayoutContentBean ->
            val iv = ImageView(context)

            val layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(24f), DensityUtil.dp2px(24f))
            if (0 != index)
                layoutParams.leftMargin = DensityUtil.dp2px(10f)

            if (0 != dynamicLayoutContentBean.imageResId) {
                iv.setImageResource(dynamicLayoutContentBean.imageResId)
            } else if (StringUtil.isNotBlank(dynamicLayoutContentBean.imageURL)) {
                if (dynamicLayoutContentBean.imageURL.contains("http")) {
                    ImageCacheManager.getInstance().loadImageUrl(iv, dynamicLayoutContentBean.imageURL, DynamicConstantValue.defaultLoadingImg)
                } else {
                    ImageCacheManager.getInstance().loadImageUrl(iv, "file:///android_asset/" + dynamicLayoutContentBean.imageURL, DynamicConstantValue.defaultLoadingImg)
                }
            }

            llAppIcons.addView(iv, layoutParams)
        }

        // Starts edit mode. The "more" item is checked first, so a list of two or more items shows
        // without it.
        tvEdit.setOnClickListener {
            mStartEdit?.onStartEdit()
            llMyAppIcon.visibility = View.GONE
            llDrag.visibility = View.VISIBLE
            checkDefaultItem()
            mDragAdapter?.notifyDataSetChanged()
            // Passes the chosen list to the catalogue adapter, which then knows which catalogue
            // items are already added.
            sectionAdapter?.setContentBeanList(mSelectedBean.items)
            sectionAdapter?.setEditing(true)
            sectionAdapter?.notifyDataSetChanged()
            editing = true
        }

    }

    // The column count comes from numberInRow. The adapter gets a copy of mSelectedBean.items, so
    // drags and removals do not touch the saved list until onCompeted.
    private fun showDragView() {

        rvDrag.layoutManager = GridLayoutManager(context, Integer.parseInt(mSelectedBean.numberInRow))

        val localData = ArrayList<DynamicLayoutContentBean>(mSelectedBean.items)

        mDragAdapter = NineDragAdapter(localData)

        mItemDragAndSwipeCallback = CustomItemDragAndSwipeCallback(mDragAdapter!!)
        mItemDragAndSwipeCallback?.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)

        // 这里设置使用上面创建的ItemDragAndSwipeCallback和要实现的mDragAdapter
        mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback!!)
        mItemTouchHelper?.attachToRecyclerView(rvDrag)
        mDragAdapter?.enableDragItem(mItemTouchHelper!!)
        // A tap on an item's child view removes that item, checks the "more" item again and
        // refreshes the catalogue's list of added items.
        mDragAdapter?.setOnItemChildClickListener { adapter, view, position ->
            adapter.remove(position)
            checkDefaultItem()
            adapter.notifyDataSetChanged()
            sectionAdapter?.setContentBeanList(adapter.data as List<DynamicLayoutContentBean>)
            sectionAdapter?.notifyDataSetChanged()
        }

        // Runs before the adapter is set, so the first layout already shows the "more" item added
        // or removed.
        checkDefaultItem()
        rvDrag.adapter = mDragAdapter
        mDragAdapter?.data?.let { sectionAdapter?.setContentBeanList(it) }

    }

    // Adds one tab per mOptionalData entry, in section order, so a tab index equals the posIndex
    // that initData gave that section.
    private fun showTabLayout() {
        mOptionalData.forEach {
            val tab = tab_layout.newTab()
            tab.text = it.title
            tab_layout.addTab(tab)
        }

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // During a finger scroll or its fling the scroll listener selects tabs itself, so
                // this return stops that selection from starting a programmatic scroll.
                if (isTouch || isScrollSelect)
                    return

                // Stops the scroll listeners from reselecting tabs while this programmatic scroll
                // runs.
                isClick = true
                when {
                    // The first section has no header, so its tab scrolls to position 0.
                    tab.position == 0 -> {
                        section_recyclerView.smoothScrollToPosition(0)
                    }
                    else -> {
                        val n = posMap[tab.position]
                        // A tab with no posMap entry falls back to position 0.
                        smoothScroller?.targetPosition = if (n == null) 0 else n
                        gridLayoutManager?.startSmoothScroll(smoothScroller)
                        // The last section may be too short for its header to reach the top, so
                        // the grid is also pushed to its end.
                        if (tab.position == lastPos) {
                            section_recyclerView.scrollBy(0, 999999)
                        }
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }

    // True while a finger is down or moving on the catalogue grid.
    private var isTouch: Boolean = false
    // True only while the scroll listeners call select, so onTabSelected can tell that selection
    // apart from a user click.
    private var isScrollSelect: Boolean = false

    // 部件列表
    private fun showSelectionList() {
        // The catalogue grid has four columns; the footer height in onGlobalLayout counts rows of
        // 4 to match.
        gridLayoutManager = GridLayoutManager(context, 4)
        section_recyclerView.layoutManager = gridLayoutManager

        sectionAdapter = NineGridSectionAdapter(R.layout.grid_section_item, R.layout.grid_section_header, mData)
        // In edit mode a tap on an item does nothing; otherwise the item's bean is handed to
        // DynamicUtil.
        sectionAdapter?.setOnItemClickListener { baseQuickAdapter, view, position ->
            if(isEditing()){
                return@setOnItemClickListener
            }
            val bean = baseQuickAdapter.getItem(position) as NineGridSection?
            bean?.t?.let {
                DynamicUtil.onDynamicClickEvent(context,view,it)
            }
        }
        // Adds or removes a catalogue item from the drag list; the button's selected state shows
        // whether it is in. Removal matches the drag entry by itemID, not by object.
        sectionAdapter?.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            var tempView = view
            // A tap on the wrapper layout is redirected to its button, because the button holds
            // the selected state read below.
            if (tempView.id == R.id.add_delete_section_layout) {
                tempView = tempView.findViewById(R.id.add_delete_section_btn)
            }

            val gridSection = (baseQuickAdapter.getItem(position) as NineGridSection?)!!

            val item = gridSection.t
            var realItem: DynamicLayoutContentBean? = null

            if (tempView.isSelected) {
                tempView.isSelected = false
                for (idx: Int in 0 until (mDragAdapter?.data?.size ?: 0)) {
                    val beanByPosition = mDragAdapter?.getItem(idx)
                    if (beanByPosition?.itemID == item.itemID) { // 查找位置
                        realItem = beanByPosition
                        break
                    }
                }

                realItem?.let {
                    mDragAdapter?.let {
                        val data = it.data
                        data?.remove(realItem)
                    }
                }

            } else {
                val currentItems = mDragAdapter?.getData()?.size ?: 0

                // The cap leaves one slot for the "more" item that is added back on save. With
                // maxRow 2 and numberInRow 4 the cap is 7, and saving adds the "more" item for 8
                // in all.
                if (currentItems >= mSelectedBean.maxRow * Integer.parseInt(mSelectedBean.numberInRow) - 1) {
                    ToastTools.showToast("已达${mSelectedBean.maxRow * Integer.parseInt(mSelectedBean.numberInRow) - 1}个上限，无法继续添加")
                    return@setOnItemChildClickListener
                }

                tempView.isSelected = true
                mDragAdapter?.addData(item)
            }
            checkDefaultItem()
            val gridAdapter = baseQuickAdapter as NineGridSectionAdapter
            mDragAdapter?.data?.let { gridAdapter.setContentBeanList(it) }
            mDragAdapter?.notifyDataSetChanged()
            baseQuickAdapter.notifyDataSetChanged()
        }
        section_recyclerView.adapter = sectionAdapter

        // Returns false, so the RecyclerView still handles the touch. Down and move events hand
        // tab syncing back to the scroll listeners by clearing isClick.
        section_recyclerView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouch = true
                    isClick = false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouch = false
                }
                MotionEvent.ACTION_MOVE -> {
                    isTouch = true
                    isClick = false
                }
                else -> {
                }
            }
            false
        }

        // Both callbacks map the first visible position to its tab through itemPosMap. They return
        // early for positions with no entry, such as the footer. They set isScrollSelect around
        // select so that onTabSelected does not start another scroll.
        section_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isClick)
                    return
                val index = gridLayoutManager?.findFirstVisibleItemPosition()
                if (itemPosMap[index] == null)
                    return
                val tabAt = tab_layout.getTabAt(itemPosMap[index]!!)
                isScrollSelect = true
                tabAt?.select()
                isScrollSelect = false
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isClick)
                    return
                val index = gridLayoutManager?.findFirstVisibleItemPosition()
                if (itemPosMap[index] == null)
                    return
                val tabAt = tab_layout.getTabAt(itemPosMap[index]!!)
                isScrollSelect = true
                tabAt?.select()
                isScrollSelect = false

            }
        })

        // Snaps the target position to the top of the grid, so the chosen section's header lines
        // up under the tabs.
        smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return null
            }
        }

        // Runs once, after the first layout, because the listener removes itself at once. The
        // footer height is the grid height minus 55dp minus rows × 72dp, where rows =
        // ceil(lastItemSize / 4). Example: at 2px per dp, a 1000px grid and lastItemSize 5 give 2
        // rows, 288px, so the footer is 1000 − 110 − 288 = 602px.
        section_recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                section_recyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val rows = Math.ceil((lastItemSize / 4f).toDouble()).toInt()
                val rowHeight = DensityUtil.dp2px(72f)
                val totalHeight = rows * rowHeight

                val lastHeight = section_recyclerView.height - DensityUtil.dp2px(55f) - totalHeight
                sectionAdapter?.addFooterView(bottomView(lastHeight))
            }
        })
    }

    // A plain view in the background colour, used as the catalogue footer to pad the grid after
    // the last section.
    private fun bottomView(height: Int): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            setBackgroundColor(resources.getColor(R.color.colorBackground))
        }
    }

    // The "more" item stands alone as a placeholder only when the list is empty. With two or more
    // items, the "more" item is dropped wherever it stands. A single item is left as it is.
    private fun checkDefaultItem() {
        mDragAdapter?.let { adapter ->
            if (adapter.data.size == 0) {
                // An empty drag list gets the "more" item, so the grid never shows no items at
                // all.
                adapter.addData(defaultContentBean)
            } else if (adapter.data.size == 1) {

            } else {
                // Matches by itemID, so any copy of the "more" item is removed, not only the
                // defaultContentBean instance.
                adapter.data.removeAll { it.itemID == defaultContentBean.itemID }
            }
        }
    }
}
