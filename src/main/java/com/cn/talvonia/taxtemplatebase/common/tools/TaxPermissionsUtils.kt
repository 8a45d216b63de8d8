package com.cn.talvonia.taxtemplatebase.common.tools

import android.app.Activity

import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack

/**
 * 运行时权限申请，交给 SmgPermission 排队申请
 */
class TaxPermissionsUtils private constructor() {

    interface IPermissionsResult {
        fun passPermissions()
        fun forbidPermissions()
    }

    /**
     * Passes when every permission is granted, already or after asking; without an activity
     * nothing can be asked and the request counts as refused.
     */
    fun checkPermissions(activity: Activity?, permissions: Array<String>, result: IPermissionsResult) {
        if (activity == null) {
            result.forbidPermissions()
            return
        }
        SmgPermission.with(activity).runTime().needRequestPermissions(*permissions)
            .onGranted(object : GrantedCallBack {
                override fun granted() = result.passPermissions()
            })
            .onDenied(object : DeniedCallBack {
                override fun denied(permissions: Array<String>) = result.forbidPermissions()
            })
            .request()
    }

    companion object {
        private val instance = TaxPermissionsUtils()

        @JvmStatic
        fun getInstance(): TaxPermissionsUtils = instance
    }
}
