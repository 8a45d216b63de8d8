package cn.com.talvonia.servyouzhuhai.comon.net.bean

/**
 * 定义：校验结果信息包装类
 */
data class InvoiceCertSignBean(
    var fpdm: String?,
    var fphm: String?,
    var xtqmxxlb: List<InvoiceCertSignInfoBean>?,
    var yhid: String?,
    var keyid: String?,
    var zyxxlb: List<InvoiceCertSignInfoBean>?
)
