/*
 * Creates request objects bound to the stored context. Every call returns a fresh instance, so
 * settings made on one request never carry into the next.
 */
package com.talvonia.permission.operate

import android.content.Context
import com.talvonia.permission.request.InstallRequest
import com.talvonia.permission.request.InstallRequestImpl
import com.talvonia.permission.request.RunTimeRequest
import com.talvonia.permission.request.RunTimeRequestImpl

class OperateImpl(private val context: Context) : Operate {

    override fun runTime(): RunTimeRequest {
        return RunTimeRequestImpl(context)
    }

    override fun install(): InstallRequest {
        return InstallRequestImpl(context)
    }

}
