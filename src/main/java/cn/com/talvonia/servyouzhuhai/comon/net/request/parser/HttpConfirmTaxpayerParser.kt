/*
 * Runs the base iParser step first, then returns body as a list of ConfirmTaxpayerBean records,
 * which may still be null.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ConfirmTaxpayerBean

class HttpConfirmTaxpayerParser : HttpBaseParser() {

    private var body: List<ConfirmTaxpayerBean>? = null

    override fun iParser(): Any? {
        super.iParser()
        return body
    }
}
