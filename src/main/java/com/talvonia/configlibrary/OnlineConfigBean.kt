/*
 * Holds one online config item: its id, key and value.
 */
package com.talvonia.configlibrary

class OnlineConfigBean {
    var configItemId = 0
    var onlineParamKey = ""
    var onlineParamValue = ""
}
