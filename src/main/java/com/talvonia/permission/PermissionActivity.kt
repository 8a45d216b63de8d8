/*
 * Runs one permission request and reports the outcome by local broadcast through Sender, then
 * finishes. onCreate reads the extras written by start and asks the system for the permissions
 * right away. onRequestPermissionsResult either reports success or passes the still-missing
 * permissions to handleRejectPermission. When proceed is called, isProceed is set and a settings
 * screen opens. The next onResume then re-checks by requestType: 1 for runtime permissions, 2 for
 * the install-unknown-apps switch.
 */
package com.talvonia.permission

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import kotlin.properties.Delegates

/**
 * 传递 目前需要传递五个参数执行[start] 具体意义请查看[start]
 * 对传递过来的参数执行取出操作
 * 根据标记码 分发至处理方法
 * requestType: 1 运行时权限 2 安装未知应用权限
 */
class PermissionActivity : AppCompatActivity(), PermissionHandle {

    /**
     * Read from the intent. When false, a rejection is reported at once and the global rationale
     * callback is skipped.
     */
    private var isShowTip: Boolean = true
    private var tipInfo: TipInfo? = null
    private lateinit var permissions: Array<out String>
    /**
     * Delegates.notNull throws if this is read before onCreate assigns it. A missing extra gives
     * 1.
     */
    private var requestType: Int by Delegates.notNull()
    /**
     * Set only by proceed and cleared on the first onResume after it, so the recheck runs once per
     * trip to settings, not on every resume.
     */
    private var isProceed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissions = intent.getStringArrayExtra(PERMISSIONS)
        tipInfo = intent.getSerializableExtra(TIP_INFO) as? TipInfo
        isShowTip = intent.getBooleanExtra(IS_SHOW_TIP, true)
        requestType = intent.getIntExtra(REQUEST_TYPE, 1)
        requestInternalPermissions(permissions)
    }

    companion object {

        private const val INSTALL_REQUEST_CODE = 100
        private const val IS_SHOW_TIP = "is_show_tip"
        private const val PERMISSIONS = "permissions"
        private const val REQUEST_PERMISSION_CODE = 200
        private const val REQUEST_TYPE = "request_type"
        private const val TIP_INFO = "tip_info"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start this
         * screen.
         */
        internal fun start(context: Context, permissions: Array<out String>, isShowTip: Boolean, tipInfo: TipInfo?, requestType: Int) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(TIP_INFO, tipInfo)
            intent.putExtra(PERMISSIONS, permissions)
            intent.putExtra(IS_SHOW_TIP, isShowTip)
            intent.putExtra(REQUEST_TYPE, requestType)
            context.startActivity(intent)
        }

    }

    @TargetApi(23)
    private fun requestInternalPermissions(permissions: Array<out String>) {
        requestPermissions(permissions, REQUEST_PERMISSION_CODE)
    }

    private fun permissionsGranted() {
        Sender.sendGranted(this)
        finish()
    }

    private fun permissionsDenied(permissions: Array<out String>) {
        Sender.sendDenied(this, permissions)
        finish()
    }

    private fun handleInstallPermissionHintAfter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                permissionsGranted()
            } else {
                requestInternalPermissions(permissions)
            }
        } else {
            permissionsGranted()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // All three checks must pass: the request code is ours, grantResults is non-empty with
        // every entry granted, and a fresh self-check agrees. Anything else counts as a rejection
        // of whichever permissions are still missing.
        if (REQUEST_PERMISSION_CODE == requestCode && SmgPermission.isGranted(grantResults) && SmgPermission.hasPermission(this, *permissions)) {
            permissionsGranted()
        } else {
            handleRejectPermission(SmgPermission.getUnGrantedPermissions(this, *permissions))
        }
    }

    override fun onResume() {
        super.onResume()
        if (isProceed) {
            isProceed = false
            when (requestType) {
                1 -> handleRunTimePermissionHintAfter()
                2 -> handleInstallPermissionHintAfter()
            }
        }
    }

    /**
     * Example: CAMERA and LOCATION were asked for and only CAMERA was turned on in settings. Then
     * permissions shrinks to [LOCATION] and only that is requested again, and a later cancel
     * reports just LOCATION.
     */
    private fun handleRunTimePermissionHintAfter() {
        if (SmgPermission.hasPermission(this, *permissions)) {
            permissionsGranted()
        } else {
            permissions = SmgPermission.getUnGrantedPermissions(this, *permissions)
            requestInternalPermissions(permissions)
        }
    }

    /**
     * With tips on and a global config set, applyReasonCallBack gets this activity as the
     * PermissionHandle, whose proceed and cancel continue the flow. A missing config or a null
     * callback falls to the elvis branch and reports the rejection.
     */
    private fun handleRejectPermission(rejectPermissions: Array<String>) {
        if (isShowTip) {
            SmgPermission.permissionConfig?.let { permissionConfig ->
                permissionConfig.applyReasonCallBack?.onCallBack(this, tipInfo, rejectPermissions, this)
            } ?: permissionsDenied(rejectPermissions)
        } else {
            permissionsDenied(rejectPermissions)
        }
    }

    override fun proceed() {
        isProceed = true
        toSetting()
    }

    @SuppressLint("NewApi")
    private fun toSetting() {
        when (requestType) {
            1 -> SmgPermission.toSetting(this)
            2 -> SmgPermission.toUnKnownAppSources(this, INSTALL_REQUEST_CODE)
            else -> {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the install-sources screen returning RESULT_OK. Other results are left to the
        // onResume recheck.
        if (resultCode == Activity.RESULT_OK && requestCode == INSTALL_REQUEST_CODE && requestType == 2) permissionsGranted()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed, so Back cannot close this screen before a granted or denied broadcast
        // is sent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun cancel() {
        permissionsDenied(permissions)
    }

}
