package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean

/**
 * desc  : 新二维码登录bean
 */
data class ScanNewLoginBean(
    var qrCodeId: String,
    var dzswjTgc: String?
)
