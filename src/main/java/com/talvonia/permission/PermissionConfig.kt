/*
 * Holds global settings through setters that return the same instance, so
 * setApplyReasonCallBack(cb).setShowTip(false) builds one object for SmgPermission.init.
 */
package com.talvonia.permission

import com.talvonia.permission.callback.ApplyReasonCallBack
import java.io.Serializable

/**
 * 提供支持指令
 * [ApplyReasonCallBack] 申请提示回调 开启后 若有未同意授权将第一时间通过此提醒用户
 * [isShowTip] 撤销申请提示 [ApplyReasonCallBack]
 */
class PermissionConfig : Serializable {

    /**
     * Read by PermissionActivity when a request is rejected and tips are on.
     */
    internal var applyReasonCallBack: ApplyReasonCallBack? = null

    internal var isShowTip = true

    fun setApplyReasonCallBack(applyReasonCallBack: ApplyReasonCallBack?): PermissionConfig {
        this.applyReasonCallBack = applyReasonCallBack
        return this
    }

    fun setShowTip(isShowTip: Boolean): PermissionConfig {
        this.isShowTip = isShowTip
        return this
    }

}
