/*
 * Serializable holder for a real-name record, with every field a nullable string that starts as
 * null and no logic of its own.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

import java.io.Serializable

/**
 * @efileName RealNameInfoBean
 */
class RealNameInfoBean : Serializable {
    /**
     * Property names are used exactly as declared, so renaming one changes the name that
     * reflection-based mappers read or write.
     */
    var XM: String? = null
    var SFZJLXMC: String? = null
    var ZJHM: String? = null
    var XBSTR: String? = null
    var SJHM: String? = null
    var ZZ: String? = null
    var XB: String? = null
    var WXH: String? = null
    var FXXS: String? = null
    var SHWTGYY: String? = null// 内核返回字段：驳回原因
    var YXBZ: String? = null
    var LRR_DM: String? = null
    var QRR_DM: String? = null
    var ZJLX: String? = null// 内核变更字段
    var RZFF_MC: String? = null
    var LRSJ: String? = null
    var YX: String? = null
    var RZJGID: String? = null
    var QRSJ: String? = null// 内核变更字段
    var CSRQ: String? = null
    var ZJYXQZ: String? = null
}
