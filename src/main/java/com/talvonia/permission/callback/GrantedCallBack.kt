package com.talvonia.permission.callback

/**
 * Called once every requested permission is granted.
 */
interface GrantedCallBack {
    /**
     * 已授权回调
     */
    fun granted()
}
