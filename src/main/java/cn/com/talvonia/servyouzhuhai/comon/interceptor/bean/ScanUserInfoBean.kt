package cn.com.talvonia.servyouzhuhai.comon.interceptor.bean

/**
 * What a web QR login sends: the user's name and ID number, the scanned uuid and t, the token,
 * whether a company is selected ("1") and, when certified, whether by face ("0") or not ("1").
 */
data class ScanUserInfoBean(
    var name: String?,
    var idNo: String?,
    var uuid: String?,
    var tgc: String?,
    var select: String?,
    var t: String?
) {
    var sfsldl: String? = null
}
