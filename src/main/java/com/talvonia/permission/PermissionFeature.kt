/*
 * Builder for one request. Each setter returns the feature for chaining, and request() ends the
 * chain.
 */
package com.talvonia.permission

import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack

interface PermissionFeature {

    fun onGranted(grantedCallBack: GrantedCallBack): PermissionFeature

    fun onDenied(deniedCallBack: DeniedCallBack): PermissionFeature

    fun setTip(tipInfo: TipInfo?): PermissionFeature

    fun showTip(isShowTip: Boolean): PermissionFeature

    fun autoScheduleNext(autoScheduleNext: Boolean): PermissionFeature

    fun request()

}
