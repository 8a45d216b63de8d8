package com.app.baseframework.web.bean

/**
 * H5 请求数据
 */
data class NativeJsBean(var callbackId: String?, var responseId: String?, var type: String, var argument: Any?, var metaInfo: SMGNativeMetaInfoBean)
