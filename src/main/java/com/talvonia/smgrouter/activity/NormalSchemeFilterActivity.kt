/*
 * Takes the URI from its launching intent, asks the shared SMGRouterManager for a matching
 * postcard and navigates with it, finishing itself once the target is reached or lost, or at once
 * when no postcard comes back. Each lifecycle override wraps its super call in NBS tracing calls.
 */
package com.talvonia.smgrouter.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.talvonia.smgrouter.SMGRouterManager

@NBSInstrumented
class NormalSchemeFilterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends only after navigation has been started, so
        // the routing work falls inside the traced create.
        NBSTraceEngine.startTracing(javaClass.name)
        //启动追踪
        super.onCreate(savedInstanceState)
        val data = intent.data
        // The intent must carry a data URI; without one the non-null assertion throws.
        val postcard: Postcard? = SMGRouterManager.instance.onAction(data!!)
        if (postcard == null) finish()
        // Finishing in both callbacks keeps this activity off the back stack whether or not the
        // route resolves.
        postcard?.navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                finish()
            }

            override fun onLost(postcard: Postcard) {
                finish()
            }
        })
        //结束追踪
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        //开始追踪某个方法
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
}
