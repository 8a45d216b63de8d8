/*
 * Shares Activity-level helpers: a certificate-info request, a permission-label lookup and a fixed
 * app name. requestCertInfo shows a loading window when the request starts, dismisses it on every
 * outcome, and on a successful CertRequestBean with a non-empty body stores the first entry's
 * certificate-type and country lists as Gson JSON before calling the caller's callback. Every
 * other outcome shows a toast and skips the callback.
 */
@file:JvmName("CommonUtilKt")

package cn.com.talvonia.servyouzhuhai.comon.tools

import android.Manifest
import android.app.Activity

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertRequestBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.view.popupwindow.LoadingWindow
import com.app.baseframework.view.toast.ToastTools

/**
 * 请求证书信息接口
 */
fun Activity.requestCertInfo(resultSuccess: () -> Unit) {
    val loadingWindow = LoadingWindow(this)
    NetMethods.requestCertInfos("", object : INetResultListener {
        override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
            loadingWindow.dismiss()
            // A null response or null result is treated like a failure: toast only, callback not
            // invoked.
            if (response?.getResult() == null) {
                ToastTools.showToast("服务异常，请稍后再试")
                return
            }
            var result = response.getResult()
            // Any result type other than CertRequestBean is rejected with the same generic toast.
            if (result is CertRequestBean) {
                if (result.isSuccess()) {
                    if (result.body?.let { it.isNotEmpty() } == true) {
                        var bean = result.body[0]
                        // Only body[0] is read and later entries are ignored; each list is stored
                        // as a JSON string.
                        LocalStorageUtil.setCertTypeOfBind(JsonUtil.getJsonStringByGson(bean.getZjlxBind()))
                        LocalStorageUtil.setCertTypeOfFace(JsonUtil.getJsonStringByGson(bean.getZjlxFace()))
                        LocalStorageUtil.setCertTypeOfUnioncard(JsonUtil.getJsonStringByGson(bean.getZjlxUnioncard()))
                        CertificateUtil.saveCountryCode(JsonUtil.getJsonStringByGson(bean.getGjdq()))

                        resultSuccess.invoke()
                    } else {
                        ToastTools.showToast("服务异常，请稍后再试")
                    }
                } else {
                    // When the bean reports failure, its own message is shown instead of the
                    // generic text.
                    ToastTools.showToast(result.message)
                }
            } else {
                ToastTools.showToast("服务异常，请稍后再试")
            }
        }

        override fun iResultFailure(ex: NetException?, tag: String?) {
            loadingWindow.dismiss()
            ToastTools.showToast("服务异常，请稍后再试")
        }

        override fun iResultStart(tag: String?) {
            loadingWindow.onShow()
        }
    })
}

/**
 * 翻译权限名称
 */
fun getPermissionName(permission: String): String {
    var permissionName = ""
    // Unknown permissions map to an empty string; several permissions share one label, e.g.
    // READ_CONTACTS, GET_ACCOUNTS and WRITE_CONTACTS all map to the same contacts label.
    permissionName = when (permission) {
        Manifest.permission.CALL_PHONE -> "拨打电话"
        Manifest.permission.READ_CONTACTS -> "联系人"
        Manifest.permission.GET_ACCOUNTS -> "联系人"
        Manifest.permission.WRITE_CONTACTS -> "联系人"
        Manifest.permission.ACCESS_FINE_LOCATION -> "定位"
        Manifest.permission.ACCESS_COARSE_LOCATION -> "定位"
        Manifest.permission.CAMERA -> "相机"
        Manifest.permission.READ_EXTERNAL_STORAGE -> "存储"
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储"
        Manifest.permission.RECORD_AUDIO -> "录音"
        Manifest.permission.REQUEST_INSTALL_PACKAGES -> "安装来自未知来源应用"
        else -> ""
    }
    return permissionName
}

/**
 * 获取App名称
 */
fun getAppName(): String {
    return "广东税务"
}
