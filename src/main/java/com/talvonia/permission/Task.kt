/*
 * Runs one permission request. It first asks the checker whether the permissions are already held,
 * and if so reports granted at once. Otherwise it registers a Receiver carrying granted, denied
 * and finished callbacks, then starts PermissionActivity with the request details.
 */
package com.talvonia.permission

import android.content.Context
import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack
import com.talvonia.permission.request.CheckerCallBack

class Task(
    private val context: Context,
    private val tipInfo: TipInfo?,
    private val permissions: Array<String>,
    private val isShowTip: Boolean,
    private val grantedCallBack: GrantedCallBack?,
    private val deniedCallBack: DeniedCallBack?,
    private val requestType: Int, //权限类型  1：运行时权限  2：安装权限
    private val autoScheduleNext: Boolean, //是否自动执行下一个任务
    private val checkerCallBack: CheckerCallBack
) {

    fun execute(complete: () -> Unit) {
        //已授权了就直接返回
        if (checkerCallBack.checker(permissions)) {
            grantedCallBack?.granted()
            // Complete is only invoked when autoScheduleNext is true; with false, nothing here
            // calls it.
            if (autoScheduleNext) complete.invoke()
            return
        }
        Receiver(context,
            {
                /** 授权成功 */
                grantedCallBack?.granted()
            },
            {
                /** 拒绝 */
                deniedCallBack?.denied(it)
            },
            {
                /** 请求结束 */
                if (autoScheduleNext) complete.invoke()
            }
        ).register()

        // Started after register, so the Receiver already exists when the activity starts.
        PermissionActivity.start(context, permissions, isShowTip, tipInfo, requestType)
    }
}
