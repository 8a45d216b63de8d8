package com.talvonia.permission.request

import com.talvonia.permission.PermissionFeature

/**
 * @Description: 权限请求协议
 */
interface InstallRequest : PermissionFeature
