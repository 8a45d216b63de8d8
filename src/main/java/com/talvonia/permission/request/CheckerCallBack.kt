package com.talvonia.permission.request

/**
 * @Description: 权限检查接口
 */
interface CheckerCallBack {
    /**
     * 权限检查
     * @return false 权限未授权 true 权限已授权
     */
    fun checker(permissions: Array<String>): Boolean
}
