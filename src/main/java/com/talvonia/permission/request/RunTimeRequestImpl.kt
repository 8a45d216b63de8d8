/*
 * Builds a runtime-permission task (request type 1) from the permissions declared through
 * needRequestPermissions and enqueues it.
 */
package com.talvonia.permission.request

import android.content.Context
import com.talvonia.permission.SmgPermission

class RunTimeRequestImpl internal constructor(context: Context) : BaseRequest(context),
    RunTimeRequest {

    private var permissions: List<String>? = null

    override fun request() {
        // Throws if needRequestPermissions was never called; calling it with no arguments yields
        // an empty list, which passes this check.
        val list = permissions ?: throw IllegalArgumentException("The requested permission cannot be empty!")
        val task = buildTask(1, SmgPermission.getUnGrantedPermissions(getContext(), *list.toTypedArray()))
        SmgPermission.dispatcher.enqueue(task)
    }

    override fun needRequestPermissions(vararg permissions: String): RunTimeRequest {
        this.permissions = permissions.toList()
        return this
    }

    override fun checker(permissions: Array<String>): Boolean {
        // Task.execute skips the activity when this returns true.
        return SmgPermission.hasPermission(getContext(), *permissions)
    }

}
