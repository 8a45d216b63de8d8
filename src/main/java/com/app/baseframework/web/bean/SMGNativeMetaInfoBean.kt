package com.app.baseframework.web.bean

/**
 * 版本信息
 */
data class SMGNativeMetaInfoBean(var version: String)
