package cn.com.talvonia.servyouzhuhai.comon.net.bean

/**
 * 定义：校验结果信息类
 */
data class InvoiceCertSignInfoBean(
    var wjbs: String?,
    var zy: String?,
    var qm: String?,
    var certSn: String?
)
