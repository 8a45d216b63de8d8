package com.talvonia.permission.request

import com.talvonia.permission.PermissionFeature

/**
 * @Description: 权限请求协议
 */
interface RunTimeRequest : PermissionFeature {
    /**
     * 声明本次需要申请的权限
     */
    fun needRequestPermissions(vararg permissions: String): RunTimeRequest
}
