package com.talvonia.permission.callback

/**
 * Called from the task's denial path with the refused permissions.
 */
interface DeniedCallBack {
    /**
     * 已拒绝的权限回调
     * @param permissions 权限列表
     */
    fun denied(permissions: Array<String>)
}
