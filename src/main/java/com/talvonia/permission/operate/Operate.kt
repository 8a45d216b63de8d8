/*
 * Entry points returning a runtime-permission request or an install-permission request.
 */
package com.talvonia.permission.operate

import com.talvonia.permission.request.InstallRequest
import com.talvonia.permission.request.RunTimeRequest

interface Operate {
    fun runTime(): RunTimeRequest

    fun install(): InstallRequest
}
