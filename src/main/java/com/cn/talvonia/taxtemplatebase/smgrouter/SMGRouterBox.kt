/*
 * Routes navigation requests through a chain of interceptors held by one shared instance and
 * ordered by priority. The chain starts with six built-in interceptors, and more can be added;
 * after each change the list is sorted by ascending priority. onAction walks the chain, skips
 * interceptors whose fit rejects the router type, and returns the first non-null result other than
 * false. register only sets up ARouter.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter

import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGDynamicRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGJSRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGLocalRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGPushRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGScanRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGServiceRouterInterceptor

import java.util.Collections
import java.util.Comparator

class SMGRouterBox private constructor() {
    private val mInterceptor: MutableList<ISMGRouterInterceptor> = mutableListOf()
    companion object {
        val instance: SMGRouterBox
            get() = SMGRouterBoxHolder.instance
        val SMGServiceRouter = "SMGServiceRouter"
        val NoResult = -1
        val SMGJSRouter = "SMGJSRouter"
        val SMGDynamicRouter = "SMGDynamicRouter"
        val SMGLocalRouter = "SMGLocalRouter"
        val SMGPushRouter = "SMGPushRouter"
        val SMGScanRouter = "SMGScanRouter"
        val SMGAnalyticsRouter = "/analyticsbundle/analytic"
    }
     /**
      * A holder object creates the shared instance once, the first time instance is read.
      */
     private  object SMGRouterBoxHolder {
        internal val instance = SMGRouterBox()
    }

    /**
     * With these priorities the order is scan, push, local, dynamic, JS, then service last at
     * 19990. An added interceptor with priority 10003 sorts right after local, because the sort is
     * stable.
     */
    init {
        mInterceptor.add(SMGScanRouterInterceptor(10001))
        mInterceptor.add(SMGPushRouterInterceptor(10002))
        mInterceptor.add(SMGLocalRouterInterceptor(10003))
        mInterceptor.add(SMGDynamicRouterInterceptor(10004))
        mInterceptor.add(SMGJSRouterInterceptor(10005))
        mInterceptor.add(SMGServiceRouterInterceptor(19990))
        sort()
    }

    fun register(isDebug:Boolean, application: Application) {
        if (isDebug) {           // 调试配置写在init之前
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        ARouter.init(application)
    }

    fun addInterceptor(ismgRouterInterceptor: ISMGRouterInterceptor){
        mInterceptor.add(ismgRouterInterceptor)
        sort()
    }

    // 按拦截器优先级从小到大排序
    private fun   sort() {
        // Subtracting priorities orders them from low to high: 10001 - 10005 = -4 puts scan before
        // JS.
        val comp = Comparator<ISMGRouterInterceptor> { o1, o2 -> o1.priority - o2.priority }
        Collections.sort(mInterceptor, comp)
    }

    /**
     * JvmOverloads gives Java callers versions that leave out the two trailing callbacks.
     */
    @JvmOverloads
    fun onAction(context: Context, routerType:String, routerPath:String, requestcode: Int,
                 callback: NavigationCallback? = null, smgRouterArCallback: SmgRouterArCallback? = null): Any {
        // The activity-result callback is stored only when the context is an AppBaseActivity;
        // otherwise it is not kept.
        if (smgRouterArCallback!=null && context is AppBaseActivity){
            context.setSmgRouterArCallback(smgRouterArCallback)
        }
        // forEach is inline, so a plain return here leaves onAction, while return@forEach only
        // moves on to the next interceptor.
        mInterceptor.forEach(action = {
            if (StringUtil.isEmpty(routerType)|| !(it.fit(routerType))){
                return@forEach
            }
            var result = it.doAction(context, routerType, routerPath, requestcode, callback)
            if(result is Boolean){
                // A true Boolean ends the walk and is returned; false hands the request to the
                // next interceptor.
                if (result){
                    return result
                }else {
                    return@forEach
                }
            }else if(result is Any) {
                // Any other non-null value is returned at once as the routing result.
                return  result
            }
        })
        // Reached when no interceptor produced a value to return.
        return false
    }
}
