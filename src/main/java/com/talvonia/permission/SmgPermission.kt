/*
 * Static entry point shared by the library. It keeps the single task dispatcher and the global
 * config, and offers the permission checks and settings shortcuts that PermissionActivity uses.
 */
package com.talvonia.permission

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import com.talvonia.permission.operate.Operate
import com.talvonia.permission.operate.OperateImpl

/**
 * 外界统一提供访问权限获取入口
 * [dispatcher] 管控完成整个任务队列调度
 * [init] 设置全局配置
 * [with] 指令生成入口
 * [scheduleNext] 调度下一个任务
 * [hasPermission] 判断所有权限是否已被授权
 * [getUnGrantedPermissions] 获取未被授权的权限列表
 * [isGranted] 判断一组权限是否全部被授权
 * [toSetting] 跳转至应用详情设置页面
 * [toUnKnownAppSources] 跳转至 未知应用安全开关页面
 */
class SmgPermission {

    companion object {

        internal val dispatcher: PermissionDispatcher = PermissionDispatcher()

        /**
         * Null until init is called. While null, PermissionActivity reports rejections directly
         * instead of going through a rationale callback.
         */
        internal var permissionConfig: PermissionConfig? = null

        /**
         * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
         */
        internal lateinit var application: Application

        @JvmStatic
        fun init(permissionConfig: PermissionConfig) {
            this.permissionConfig = permissionConfig
        }

        @JvmStatic
        fun with(context: Context): Operate = OperateImpl(context)

        @JvmStatic
        fun scheduleNext() {
            dispatcher.scheduleNext()
        }

        @JvmStatic
        fun hasPermission(context: Context, vararg permissions: String): Boolean {
            // Runtime permissions do not exist below Android 6.0, so every permission counts as
            // held there. An empty list also returns true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        internal fun getUnGrantedPermissions(context: Context, vararg permissions: String): Array<String> {
            if (permissions.isEmpty()) {
                return emptyArray()
            }
            val list = ArrayList<String>()
            permissions.forEach { permissionStr ->
                if (ContextCompat.checkSelfPermission(context, permissionStr) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissionStr)
                }
            }
            return list.toTypedArray()
        }

        /**
         * Example: [PERMISSION_GRANTED, PERMISSION_DENIED] gives false. An empty array also gives
         * false, since an interrupted request can return no results.
         */
        internal fun isGranted(grantResult: IntArray): Boolean {
            if (grantResult.isEmpty()) {
                return false
            }
            for (result in grantResult) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun toSetting(context: Context) {
            // Opens the system app-details page for this package, where the user can switch
            // permissions on by hand.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        fun toUnKnownAppSources(activity: Activity, requestCode: Int) {
            // The outcome comes back to the calling activity's onActivityResult under requestCode.
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}"))
            activity.startActivityForResult(intent, requestCode)
        }

    }

}
