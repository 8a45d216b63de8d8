/*
 * These are the start, success and failure callbacks for an online config request, and each one
 * carries a tag.
 */
package com.talvonia.configlibrary

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException

interface IGetOnlineConfigNetResultListener {
    fun iResultFailure(ex: NetException, tag: String)

    fun iResultSuccess(response: NetResponse<*>, tag: String)

    fun iResultStart(tag: String)
}
