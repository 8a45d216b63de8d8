package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

import java.io.Serializable

/**
 * @efileName IDInfoBean
 */
data class IDInfoBean(
    var zjlx: String? = null,
    var zjhm: String? = null,
    var xm: String? = null
) :
    Serializable
