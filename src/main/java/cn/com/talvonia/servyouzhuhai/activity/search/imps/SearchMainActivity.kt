/*
 * Search screen for app functions. By default it shows the stored search history, and on submit it
 * filters tool entries kept as JSON in preferences by name substring. Matches are rendered through
 * DynamicUtil; when the JSON is empty or missing, or nothing matches, the error view is shown
 * instead. History is stored in LocalStorageUtil newest first, without duplicates and capped at
 * 10, while the adapter holds its own list that must be reloaded after writes. A header with a
 * delete-all icon is attached only while stored history is non-empty, and clearing the input
 * returns to the history view.
 */
package cn.com.talvonia.servyouzhuhai.activity.search.imps

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.servyouzhuhai.activity.search.adapter.SearchHistoryAdapter
import cn.com.talvonia.servyouzhuhai.activity.search.bean.HistoryItem
import cn.com.talvonia.servyouzhuhai.comon.base.BaseSearchActivity
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import kotlinx.android.synthetic.main.activity_search_tools.*

@NBSInstrumented
class SearchMainActivity : BaseSearchActivity() {
    // Exposed as a plain Java field through @JvmField; nothing in this class reads or writes it.
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    // Both are assigned in initHistoryView, which init runs before anything touches them.
    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var historyAdapter: SearchHistoryAdapter
    // Last submitted term, read by setEmptyView to build the no-result message.
    private var searchContent: String? = null

    // initHistoryView must come before updateHistory, because it creates the adapter that
    // updateHistory notifies.
    override fun init() {
        setHint("请输入您要搜索的功能")
        val historyLayout: View = layoutInflater.inflate(R.layout.search_history_layout, rootView, false)
        initHistoryView(historyLayout)
        setDefaultView(historyLayout)
        updateHistory()
        showDefaultView()
    }

    override fun getContentView(): View {
        return layoutInflater.inflate(R.layout.activity_search_tools, rootView, false)
    }

    // The watcher only acts when the text becomes empty, which swaps the screen back to history.
    override fun initView(contentView: View) {
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 0) {
                    showDefaultView()
                    // Reloads from storage because saveHistory writes only to storage and leaves
                    // the adapter's list stale.
                    historyAdapter.setNewData(LocalStorageUtil.getSearchHistory())
                    if (LocalStorageUtil.getSearchHistory().size > 0) {
                        if (historyAdapter.headerLayoutCount == 0) {
                            historyAdapter.addHeaderView(getHistoryHeaderView())
                        }
                    }
                    updateHistory()
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    // History is saved before searching, so a search with no results is still recorded.
    // setEmptyView then fills the error view with this term.
    override fun onSearchBtnClick(searchContent: String) {
        this.searchContent = searchContent
        saveHistory(searchContent)
        searchTools(searchContent)
        setEmptyView()
    }

    // Returns false and shows the error view when no layout list is stored or nothing matches;
    // otherwise it renders the matches and returns true. Matching is a plain, case-sensitive
    // contains on itemName, so an empty term would match every item.
    private fun searchTools(searchContent: String): Boolean {
        val toolsList: MutableList<DynamicLayoutContentBean> = ArrayList<DynamicLayoutContentBean>()
        val toolsString = PreferencesUtil.getString("dynamic_layout_list")
        // A null or empty parse result is treated the same as having no tools.
        val list = JsonUtil.getClazzByGson(toolsString, DynamicLayoutBean::class.java) as List<DynamicLayoutBean>?
        if (list == null || list.isEmpty()) {
            showErrorView()
            tools_layout.visibility = View.GONE
            return false
        }
        for (dynamicLayoutBean: DynamicLayoutBean in list) {
            for (bean: DynamicLayoutContentBean in dynamicLayoutBean.items) {
                if (bean.itemName.contains(searchContent)) {
                    toolsList.add(bean)
                }
            }
        }
        if (toolsList.size == 0) {
            showErrorView()
            tools_layout.visibility = View.GONE
            return false
        }
        tools_layout.visibility = View.VISIBLE
        tools_container.removeAllViews()
        // Matches are wrapped in one new bean with fixed settings (layout type 1, one per row, id
        // "search") so DynamicUtil builds a single list view.
        val toolsBean = DynamicLayoutBean()
        toolsBean.items = toolsList
        toolsBean.layoutType = 1
        toolsBean.numberInRow = "1"
        toolsBean.dataID = "search"
        tools_container.addView(DynamicUtil.getViewByData(this, toolsBean))
        showContentView()
        return true
    }

    // The adapter receives the list returned by storage, and the history header is attached before
    // the adapter is set on the RecyclerView.
    private fun initHistoryView(historyLayout: View) {
        historyRecyclerView = historyLayout.findViewById<RecyclerView>(R.id.recyclerView)
        historyRecyclerView.layoutManager = LinearLayoutManager(this)
        val historyList: MutableList<HistoryItem> = LocalStorageUtil.getSearchHistory()
        historyAdapter = SearchHistoryAdapter(historyList)
        historyAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val historyItem: HistoryItem = historyAdapter.data.get(i)
                val keyWord: String = historyItem.itemName
                // Setting non-empty text means the watcher does not reset to history. The cursor
                // moves to the end, then the keyword is submitted through searchBtnClick.
                search_edit.setText(keyWord)
                search_edit.setSelection(keyWord.length)
                searchBtnClick(keyWord)
            }
        })
        // The header is added only when stored history exists and no header is attached yet, so it
        // is never added twice.
        if (LocalStorageUtil.getSearchHistory().size > 0) {
            if (historyAdapter.headerLayoutCount == 0) {
                historyAdapter.addHeaderView(getHistoryHeaderView())
            }
        }
        historyRecyclerView.adapter = historyAdapter
    }

    // A new header is inflated on each call, and its delete icon clears all history.
    private fun getHistoryHeaderView(): View {
        val historyHeaderView: View = layoutInflater.inflate(R.layout.search_history_header, rootView, false)
        historyHeaderView.findViewById<ImageView>(R.id.delete_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                deleteAllHistory()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        return historyHeaderView
    }

    // Clears storage first, then empties the adapter's list in place and drops the header before
    // redrawing.
    private fun deleteAllHistory() {
        LocalStorageUtil.setSearchHistory(null)
        historyAdapter.data.clear()
        historyAdapter.removeAllHeaderView()
        updateHistory()
    }

    // Moves an existing equal term to the front instead of duplicating it, then trims to 10.
    // Example: [a, b, c] with "b" gives [b, a, c]; ten entries plus a new term drop the oldest.
    // The break is needed because removeAt shifts items while the loop bound stays at the old
    // size, which would overrun the list.
    private fun saveHistory(content: String) {
        val historyList: MutableList<HistoryItem> = LocalStorageUtil.getSearchHistory()
        val size = historyList.size
        for (i in 0 until size) {
            val bean = historyList[i]
            if (bean.itemName == content) {
                historyList.removeAt(i)
                break
            }
        }
        historyList.add(0, HistoryItem(content))
        if (historyList.size > 10) {
            historyList.removeAt(historyList.size - 1)
        }
        LocalStorageUtil.setSearchHistory(historyList)
    }

    // Only redraws; callers must update the adapter's list themselves.
    private fun updateHistory() {
        historyAdapter.notifyDataSetChanged()
    }

    // The error layout is inflated with tools_layout's parent for layout params, and the
    // search_no_content format string receives the term and a fixed category label.
    private fun setEmptyView() {
        val vg = tools_layout.parent as ViewGroup
        val emptyView = layoutInflater.inflate(R.layout.tools_error_layout, vg, false)
        val warn_text = emptyView.findViewById<TextView>(R.id.warn_text)
        var noContentString: String = getString(R.string.search_no_content)
        noContentString = String.format(noContentString, searchContent, "工具")
        warn_text.text = noContentString
        setErrorView(emptyView)
    }

    // Tracing starts before super.onCreate, so the base class setup is inside the traced span.
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SearchMainActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }
    // Reports the key code, then keeps the default key handling.
    override fun onKeyDown(keyCode: Int,event: KeyEvent?): Boolean{
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode,event)
    }
    public override fun onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }
    public override fun onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()

    }
    public override fun onStart(){
        // Start is reported to the state monitor before super.onStart, and the end marker is
        // recorded after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchMainActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()

    }
    // Stop is reported before super.onStop; unlike the other lifecycle methods, there is no end
    // marker afterwards.
    public override fun onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchMainActivity::class.java.name)
        super.onStop()

    }
}
