/*
 * Base activity for search screens: it inflates a shared layout holding a search box, a tag strip
 * and four stacked areas (content, default, error, loading), and the show methods keep exactly one
 * of those areas visible. Subclasses supply the content view through getContentView, set
 * themselves up in init and initView, and get the query in onSearchBtnClick. Before that call, the
 * base class turns the query into a tag, switches to the loading area and hides the keyboard.
 * Nothing in this class leaves the loading state afterwards, so a subclass has to call
 * showContentView, showErrorView or showDefaultView itself. Touching or clicking the tag strip
 * puts the editable box back.
 */
package cn.com.talvonia.servyouzhuhai.comon.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.view.SearchTagView

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.example.servyouappzhuhai.R

abstract class BaseSearchActivity : TaxBaseActivity() {
    protected lateinit var rootView: ViewGroup
    protected lateinit var container: RelativeLayout
    private var default_layout: RelativeLayout? = null
    private var error_layout: RelativeLayout? = null
    private var loading_layout: RelativeLayout? = null
    protected lateinit var search_btn: TextView
    private var back_btn: ImageView? = null
    protected lateinit var search_edit: EditText
    /**
     * Set to true by showKeyboard and to false by hideKeyboard; the delayed show task reads it so
     * that a hide during the delay cancels the pending show.
     */
    private var isShowBoard: Boolean = false
    private var normal_search_layout: RelativeLayout? = null
    /**标签布局  */
    private var tag_search_layout: HorizontalScrollView? = null
    private var tag_container: LinearLayout? = null
    /**
     * True while the tag strip replaces the edit box; showTags sets it and both ways back to the
     * edit box clear it.
     */
    protected var isTagShowing: Boolean = false

    /**
     * initWidget must run before showKeyboard because search_edit is lateinit. init runs before
     * getContentView, and a null content view skips both adding it to container and calling
     * initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_search_dialog)
        initWidget()
        showKeyboard()
        init()
        val view = getContentView()
        if (view != null) {
            container.addView(view)
            initView(view)
        }
    }

    abstract fun getContentView(): View?

    /**
     * 初始化
     */
    abstract fun init()

    /**
     * 初始化界面
     */
    abstract fun initView(contentView: View)

    private fun initWidget() {
        rootView = findViewById<ViewGroup>(R.id.searchRootView)
        container = findViewById<RelativeLayout>(R.id.container_layout)
        default_layout = findViewById<RelativeLayout>(R.id.default_layout)
        error_layout = findViewById<RelativeLayout>(R.id.news_error_layout)
        loading_layout = findViewById<RelativeLayout>(R.id.loading_layout)
        search_btn = findViewById<TextView>(R.id.search_btn)
        search_btn.setOnClickListener(clickListener)
        back_btn = findViewById<ImageView>(cn.com.talvonia.banner.R.id.back_btn)
        back_btn!!.setOnClickListener(clickListener)
        search_edit = findViewById<EditText>(R.id.search_edit)
        normal_search_layout = findViewById<RelativeLayout>(R.id.normal_search_layout)
        tag_search_layout = findViewById<HorizontalScrollView>(R.id.tag_search_layout)
        tag_container = findViewById<LinearLayout>(R.id.tag_container)
        tag_container!!.setOnClickListener(clickListener)
        // The first finger-down anywhere on the tag strip switches back to the editable box and
        // reopens the keyboard.
        tag_search_layout!!.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Text that is only whitespace is emptied here, while real text is kept so the
                    // user can keep editing the last query.
                    if (StringUtil.isBlank(search_edit.text.toString())) {
                        search_edit.setText("")
                    }
                    tag_search_layout!!.visibility = View.GONE
                    normal_search_layout!!.visibility = View.VISIBLE
                    tag_container!!.removeAllViews()
                    showKeyboard()
                    search_edit.setSelection(search_edit.text.length)
                    isTagShowing = false
                }
            }
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls and
            // clicks still reach tag_container.
            false
        }
    }

    /**
     * A single listener serves the back button, the search button and the tag container, telling
     * them apart by reference identity.
     */
    private val clickListener = View.OnClickListener { view ->
        run {
            if (view === back_btn) {
                finish()
            }

            if (view === search_btn) {
                // The trim predicate drops spaces and all control characters at both ends, so
                // input like a tab and a space becomes an empty string.
                val content = search_edit.text.toString().trim { it <= ' ' }
                if (searchBtnClickEvent()) {
                    searchBtnClick(content)
                }
            }

            // Unlike the touch path, this click always empties the edit box before switching back.
            if (view === tag_container) {
                search_edit.setText("")
                tag_search_layout!!.visibility = View.GONE
                normal_search_layout!!.visibility = View.VISIBLE
                tag_container!!.removeAllViews()
                showKeyboard()
                search_edit.setSelection(search_edit.text.length)
                isTagShowing = false
            }
        }
    }

    protected fun searchBtnClickEvent(): Boolean {
        return true
    }

    protected fun searchBtnClick(content: String) {
        // Empty input shows only a toast prompt, so the layout, keyboard and tags stay as they
        // were and onSearchBtnClick is not called.
        if (content == "") {
            iShowToast("请输入关键字")
            return
        } else {
            showTags(arrayOf(content))
            showLoadingView()
            hideKeyboard()
            onSearchBtnClick(content)
        }
    }

    abstract fun onSearchBtnClick(searchContent: String)

    /**
     * Old tags are replaced rather than appended. An empty array still hides the edit box and sets
     * isTagShowing, leaving an empty strip.
     */
    protected fun showTags(tags: Array<String>) {
        if (tag_container!!.childCount > 0) {
            tag_container!!.removeAllViews()
        }
        normal_search_layout!!.visibility = View.GONE
        tag_search_layout!!.visibility = View.VISIBLE
        var i = 0
        for (itemTag in tags) {
            val searchResultTagView = SearchTagView(this)
            searchResultTagView.setContentText(itemTag)
            // The first tag keeps the layout params addView gives it. Every later tag gets a 23dp
            // height, vertical centring and a 10dp left gap, so three tags produce two gaps.
            if (i > 0) {
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(23f))
                params.gravity = Gravity.CENTER_VERTICAL
                params.leftMargin = DensityUtil.dp2px(10f)
                searchResultTagView.layoutParams = params
            }
            tag_container!!.addView(searchResultTagView)
            i++
        }
        isTagShowing = true
        // This scrolls by the container's current width, which moves the strip toward its end.
        tag_search_layout!!.scrollTo(tag_container!!.width, 0)
    }


    /**
     * The default and error areas hold one caller-supplied view each; setting a new one replaces
     * the previous one through addToOtherContainer.
     */
    protected fun setDefaultView(view: View) {
        addToOtherContainer(default_layout!!, view)
    }

    protected fun setErrorView(view: View) {
        addToOtherContainer(error_layout!!, view)
    }

    protected  fun showDefaultView() {
        container.visibility = View.GONE
        loading_layout!!.visibility = View.GONE
        error_layout!!.visibility = View.GONE
        default_layout!!.visibility = View.VISIBLE
    }

    protected  fun showErrorView() {
        container.visibility = View.GONE
        loading_layout!!.visibility = View.GONE
        default_layout!!.visibility = View.GONE
        error_layout!!.visibility = View.VISIBLE
    }

    /**
     * Clearing the container first keeps each area holding one child no matter how often it is
     * set.
     */
    private fun addToOtherContainer(container: ViewGroup, view: View) {
        container.removeAllViews()
        container.addView(view)
    }

    protected fun showLoadingView() {
        loading_layout!!.visibility = View.VISIBLE
        container.visibility = View.GONE
        default_layout!!.visibility = View.GONE
        error_layout!!.visibility = View.GONE
    }

    protected  fun showContentView() {
        loading_layout!!.visibility = View.GONE
        container.visibility = View.VISIBLE
        default_layout!!.visibility = View.GONE
        error_layout!!.visibility = View.GONE
    }

    /**
     * 设置编辑框提示语
     */
    fun setHint(hint: String?) {
        if (hint != null) {
            search_edit.hint = hint
        }
    }


    /**
     * 隐藏键盘
     */
    protected fun hideKeyboard() {
        // Clearing the flag first cancels any showKeyboard task still waiting on its delay.
        isShowBoard = false
        search_edit.clearFocus()
        val imm = search_edit.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(search_edit.windowToken, 0)
    }

    /**
     * 显示键盘
     */
    protected fun showKeyboard() {
        isShowBoard = true
        // The 300ms delay gives the edit box time to be laid out and attached before focus and the
        // input method request; the flag check makes the call a no-op if hideKeyboard ran in
        // between.
        search_edit.postDelayed(object : Runnable {
            override fun run() {
                if (!isShowBoard) {
                    return
                }
                search_edit.requestFocus()
                val imm = search_edit.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(search_edit, 0)
            }
        }, 300)

    }


    /**
     * Hiding the keyboard here covers both the back button and any other path that finishes the
     * activity.
     */
    override fun finish() {
        hideKeyboard()
        super.finish()
    }
}
