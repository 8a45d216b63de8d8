/*
 * Lets HttpBaseParser do its iParser pass, then returns the VATInfo list stored in body, or null
 * if unset.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.VATInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser

class HttpDeclareParser : HttpBaseParser() {

    private var body: List<VATInfo>? = null

    override fun iParser(): Any? {
        super.iParser()
        return body
    }
}
