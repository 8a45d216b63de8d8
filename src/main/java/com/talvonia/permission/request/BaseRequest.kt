/*
 * Shared base for permission requests. Fluent setters collect callbacks, tip text and flags, and
 * buildTask copies them into a Task whose checker is the subclass itself. Subclasses implement
 * request() and checker, pick the request type and permissions, and enqueue the task.
 */
package com.talvonia.permission.request

import android.content.Context
import com.talvonia.permission.PermissionFeature
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.Task
import com.talvonia.permission.TipInfo
import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack

abstract class BaseRequest(private val context: Context) : PermissionFeature, CheckerCallBack {

    private var deniedCallBack: DeniedCallBack? = null

    private var grantedCallBack: GrantedCallBack? = null

    private var tipInfo: TipInfo? = null

    private var isShowTip: Boolean

    /**
     * Defaults to true, so Task calls its completion callback unless this is set to false.
     */
    private var autoScheduleNext: Boolean = true

    init {
        // Falls back to true when the global config or its isShowTip value is null; showTip can
        // override it per request.
        isShowTip = SmgPermission.permissionConfig?.isShowTip ?: true
    }

    protected fun getContext(): Context {
        return context
    }

    override fun onDenied(deniedCallBack: DeniedCallBack): PermissionFeature {
        this.deniedCallBack = deniedCallBack
        return this
    }

    override fun onGranted(grantedCallBack: GrantedCallBack): PermissionFeature {
        this.grantedCallBack = grantedCallBack
        return this
    }

    override fun autoScheduleNext(autoScheduleNext: Boolean): PermissionFeature {
        this.autoScheduleNext = autoScheduleNext
        return this
    }

    override fun showTip(isShowTip: Boolean): PermissionFeature {
        this.isShowTip = isShowTip
        return this
    }

    override fun setTip(tipInfo: TipInfo?): PermissionFeature {
        this.tipInfo = tipInfo
        return this
    }

    /**
     * Values are read when this is called, so setters used afterwards do not affect the returned
     * Task.
     */
    protected fun buildTask(requestType: Int, permission: Array<String>): Task {
        return Task(
            context,
            tipInfo,
            permission,
            isShowTip,
            grantedCallBack,
            deniedCallBack,
            requestType,
            autoScheduleNext,
            this
        )
    }

}
