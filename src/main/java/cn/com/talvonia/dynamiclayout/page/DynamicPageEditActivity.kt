/*
 * Hosts the edit page for one data id, passed in by lanch as an intent extra, inside a fragment,
 * and switches the title bar between browsing and editing. onStartEdit, the StartEdit callback,
 * shows the cancel and done buttons. Those buttons restore the browsing bar and then tell the
 * fragment to cancel or to commit. Back presses are routed through the same buttons, and the
 * lifecycle overrides wrap the base calls with tracing instrumentation.
 */
package cn.com.talvonia.dynamiclayout.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View

import cn.com.talvonia.dynamiclayout.R

import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import kotlinx.android.synthetic.main.activity_dynamic_page_edit.*

/**
 * Description: 更多编辑页面
 */
@Route(path = "/dynamicmodule/more")
@NBSInstrumented
class DynamicPageEditActivity :AppCompatActivity(),DynamicPageEditEvent.StartEdit{

    // @JvmField exposes the trace unit as a plain public Java field with no getter or setter.
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    // Set only when a data id is present. While it is null, the cancel and done buttons reach no
    // fragment.
    var mFragment: DynamicEditPageFragment? = null

    companion object {
        const val DYNAMIC_KEY_DATAID = "DYNAMIC_KEY_DATAID"
        const val DYNAMIC_KEY_EDIT_FINISH = 102
        fun lanch(context: Context, dataID:String) {
            val intent = Intent(context, DynamicPageEditActivity::class.java)
            intent.putExtra(DYNAMIC_KEY_DATAID,dataID)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_page_edit)
        init()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun init(){
       // Without a data id no fragment is ever created, and the page stays empty.
       val dataId =  intent?.extras?.getString(DYNAMIC_KEY_DATAID)
        ivBack.setOnClickListener {
            // finish runs when mFragment is null or its onBack yields null. Otherwise the fragment
            // decides what back does.
            mFragment?.onBack() ?: finish()
        }

        tvCancel.setOnClickListener {
            ivBack.visibility = View.VISIBLE
            tvCompeted.visibility = View.GONE
            tvCancel.visibility = View.GONE
            tv_center_title.text = resources.getString(R.string.dynamic_my_app)

            mFragment?.onCancel()

        }

        tvCompeted.setOnClickListener {
            // Result code 102 is set before the fragment commits, so the caller receives it
            // whenever this activity later finishes.
            setResult(DYNAMIC_KEY_EDIT_FINISH)
            ivBack.visibility = View.VISIBLE
            tvCompeted.visibility = View.GONE
            tvCancel.visibility = View.GONE
            tv_center_title.text = resources.getString(R.string.dynamic_my_app)
            mFragment?.onCompeted()
        }
        dataId?.let {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            mFragment = DynamicEditPageFragment.newInstance(it)
            transaction.replace(R.id.flContainter,mFragment!!)
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // at the risk of that change being lost on restore.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onStartEdit() {
        ivBack.visibility = View.GONE
        tvCompeted.visibility = View.VISIBLE
        tvCancel.visibility = View.VISIBLE
        tv_center_title.text = "我的应用编辑"
    }

    // While editing, back behaves like cancel. Otherwise, or with no fragment, it behaves like the
    // back button, so the system back key follows the same path as the on-screen buttons.
    override fun onBackPressed() {
        mFragment?.let {
            if(it.isEditing()){
                tvCancel.performClick()
            }else{
                ivBack.performClick()
            }

        }?:ivBack.performClick()
    }

    // Reports the key press to tracing before the default handling, and returns the base result
    // unchanged.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
