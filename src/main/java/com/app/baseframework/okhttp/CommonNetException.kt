/*
 * Unchecked exception that carries a nullable numeric code along with its message.
 */
package com.app.baseframework.okhttp

/**
 * 通用网络异常
 */
class CommonNetException : RuntimeException {

    var code :Int?=0

    constructor(code: Int?, msg: String?) : super(msg) {
        this.code = code

    }
}
