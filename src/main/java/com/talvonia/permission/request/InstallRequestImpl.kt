/*
 * Builds an install-permission task (request type 2) and enqueues it on SmgPermission's
 * dispatcher.
 */
package com.talvonia.permission.request

import android.Manifest
import android.content.Context
import android.os.Build
import com.talvonia.permission.SmgPermission

class InstallRequestImpl internal constructor(context: Context) :
    BaseRequest(context), InstallRequest {

    override fun request() {
        // Chooses the permission array by SDK level; the request type is 2 either way.
        val task = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buildTask(2, arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES))
        } else {
            buildTask(2, arrayOf(""))
        }
        SmgPermission.dispatcher.enqueue(task)
    }

    override fun checker(permissions: Array<String>): Boolean {
        // Below Android O this returns true, so Task.execute reports granted at once and does not
        // start PermissionActivity.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().packageManager.canRequestPackageInstalls()
        } else {
            true
        }
    }

}
