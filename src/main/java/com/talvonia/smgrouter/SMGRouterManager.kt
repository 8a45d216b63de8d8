/*
 * Routes a URI to an ARouter Postcard through one shared, priority-sorted list of scheme filters.
 * onAction walks the list from the lowest priority number up and lets the first filter whose fit
 * accepts the URI string build the postcard; if none accepts, ARouter builds it straight from the
 * URI. Either way the postcard then gets a transition chosen from the "entertype" query parameter
 * and every query parameter as a string extra. The list is re-sorted on construction and after
 * each addInterceptor call, so priority decides the order, not insertion.
 */
package com.talvonia.smgrouter

import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.schemefilter.SMGBaseSchemeFilter
import com.talvonia.smgrouter.schemefilter.SMGNormalSchemeFilter
import com.talvonia.smgrouter.schemefilter.SMGWebViewSchemeFilter
import com.talvonia.smgrouter.schemefilter.SMGWeexSchemeFilter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter
import java.util.Collections

class SMGRouterManager private constructor() {
    val NormalScheme = "smgactivity:"
    val WebScheme = "smgwebview:"
    val WebUrlString = "http"
    val WeexScheme = "smgweex:"
    val WebviewPath = "/common/smgwebview"
    val WeexPath = "/common/smgweex"
    /**
     * Accepted values of the "entertype" query parameter, compared case-sensitively with equals;
     * any other value falls back to sliding in from the right.
     */
    val RIGHT = "right"
    val LEFT = "left"
    val TOP = "top"
    val BOTTOM = "bottom"
    val FADE = "fade"
    val POPUP = "popup"
    private var mInterceptor: MutableList<ISMGRouterSchemeFilter> = mutableListOf()

    init {
        mInterceptor = arrayListOf()
        mInterceptor.apply {
            add(SMGBaseSchemeFilter(1005))
            add(SMGNormalSchemeFilter(10001))
            add(SMGWebViewSchemeFilter(1002))
            add(SMGWeexSchemeFilter(1003))
        }
        // After sorting, the order is webview 1002, weex 1003, base 1005, normal 10001; the base
        // filter accepts any string starting with "smg", so the webview and weex filters must come
        // before it for "smgwebview:" and "smgweex:" URIs to reach them.
        sort()
    }

    companion object {
        var instance: SMGRouterManager = SMGRouterManager()

    //双重检查创建单例
    @JvmName("obtainInstance")
    fun getInstance(): SMGRouterManager {
        if (instance == null) {
            synchronized(SMGRouterManager::class.java) {
                if (instance == null) {
                    instance = SMGRouterManager()
                }
            }
        }
        return instance
    }
    }

    /**
     * The new filter takes its place by priority, so one with a priority below 1002 is tried
     * before all built-in filters.
     */
    fun addInterceptor(filter: ISMGRouterSchemeFilter) {
        mInterceptor.add(filter)
        sort()
    }

    private fun sort() {
        val comparator = Comparator<ISMGRouterSchemeFilter> { a, b -> if (a.priority > b.priority) 1 else -1 }
        Collections.sort(mInterceptor, comparator)
    }

    fun onAction(path: Uri): Postcard? {
        // A URI without a path component yields null before any filter is tried.
        if (TextUtils.isEmpty(path.path)) {
            return null
        }
        for (filter in mInterceptor) {
            if (TextUtils.isEmpty(path.toString())) {
                continue
            }
            // The first match wins; later filters are not asked even if they would also fit.
            if (filter.fit(path.toString())) {
                //设定页面转场动画
                val queryNames = path.queryParameterNames
                val postcard = filter.doAction(path)
                //检测一下"entertype",如果存在该参数则获取该值，否则就直接用右边的
                if (queryNames.contains("entertype")) {
                    val enterType: String? = path.getQueryParameter("entertype")
                    if (RIGHT.equals(enterType)) {
                        postcard.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                    } else if (LEFT.equals(enterType)) {
                        postcard.withTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                    } else if (TOP.equals(enterType)) {
                        postcard.withTransition(R.anim.slide_in_top, R.anim.slide_out_top)
                    } else if (BOTTOM.equals(enterType)) {
                        postcard.withTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                    } else if (FADE.equals(enterType)) {
                        postcard.withTransition(R.anim.fade_in, R.anim.fade_out)
                    } else if (POPUP.equals(enterType)) {
                        postcard.withTransition(R.anim.popup_enter, R.anim.popup_exit)
                    } else {
                        postcard.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                    }
                } else {
                    postcard.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                }
                // Every query name, entertype included, is copied as a string extra; for a
                // repeated name getQueryParameter gives only the first value.
                for (name in queryNames) {
                    postcard.withString(name, path.getQueryParameter(name))
                }
                return postcard
            }
        }
        val queryNames = path.queryParameterNames
        try {
            // No filter fit, so ARouter resolves the URI itself; the same transition and extra
            // rules follow.
            val postcard = ARouter.getInstance().build(path)
            //检测一下"entertype",如果存在该参数则获取该值，否则就直接用右边的
            if (queryNames.contains("entertype")) {
                val enterType: String? = path.getQueryParameter("entertype")
                if (RIGHT.equals(enterType)) {
                    postcard.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                } else if (LEFT.equals(enterType)) {
                    postcard.withTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                } else if (TOP.equals(enterType)) {
                    postcard.withTransition(R.anim.slide_in_top, R.anim.slide_out_top)
                } else if (BOTTOM.equals(enterType)) {
                    postcard.withTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                } else if (FADE.equals(enterType)) {
                    postcard.withTransition(R.anim.fade_in, R.anim.fade_out)
                } else if (POPUP.equals(enterType)) {
                    postcard.withTransition(R.anim.popup_enter, R.anim.popup_exit)
                } else {
                    postcard.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                }
            } else {
                postcard.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }
            for (name in queryNames) {
                postcard.withString(name, path.getQueryParameter(name))
            }
            return postcard
        } catch (e: HandlerException) {
            e.printStackTrace()
            return null
        }
    }
}
