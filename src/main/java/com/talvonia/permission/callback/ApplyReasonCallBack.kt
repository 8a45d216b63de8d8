/*
 * Callback handed the context, optional tip, permissions and a PermissionHandle, for deciding
 * whether to show a request reason.
 */
package com.talvonia.permission.callback

import android.content.Context
import com.talvonia.permission.PermissionHandle
import com.talvonia.permission.TipInfo

/**
 * @Description: 是否显示请求权限的原因回调
 */
interface ApplyReasonCallBack {
    fun onCallBack(context: Context, tipInfo: TipInfo?, permissions: Array<String>, handle: PermissionHandle)
}
