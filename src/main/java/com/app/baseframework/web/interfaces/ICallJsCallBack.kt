/*
 * Declares one callback that takes an optional string of data.
 */
package com.app.baseframework.web.interfaces

interface ICallJsCallBack {
    fun jsCallBack(data: String?)
}
