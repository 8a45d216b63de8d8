/*
 * After the inherited iParser work, returns the DateValidityBean list kept in body; the result is
 * null if nothing assigned it.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser

class HttpDateValidityParser : HttpBaseParser() {

    private var body: List<DateValidityBean>? = null

    override fun iParser(): Any? {
        super.iParser()
        return body
    }
}
