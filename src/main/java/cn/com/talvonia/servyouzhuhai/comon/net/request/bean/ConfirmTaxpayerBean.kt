package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

/**
 *    描述：比中登记纳税人名单勾选
 */
class ConfirmTaxpayerBean {

    //  "needConfirm":"是否需要确认个人还是机构 Y-需要 N-不需要"
    var needConfirm:String? = null
}
