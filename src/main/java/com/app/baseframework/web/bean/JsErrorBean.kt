package com.app.baseframework.web.bean

/**
 * 交互出错时回传给 H5 的错误信息
 */
data class JsErrorBean @JvmOverloads constructor(var code: String? = null, var msg: String? = null)
