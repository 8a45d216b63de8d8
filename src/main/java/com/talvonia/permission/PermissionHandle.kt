package com.talvonia.permission

/**
 * Handed to [com.talvonia.permission.callback.ApplyReasonCallBack] with a rejection: proceed opens
 * the settings page and checks again on return, cancel reports the permissions as denied.
 */
interface PermissionHandle {
    fun proceed()

    fun cancel()
}
