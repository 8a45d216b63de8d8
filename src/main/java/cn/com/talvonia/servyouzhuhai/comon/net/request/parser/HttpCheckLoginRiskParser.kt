/*
 * Calls the base parser's iParser step, then returns the body list of CheckLoginRisk entries as it
 * stands afterward, possibly null.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckLoginRisk

class HttpCheckLoginRiskParser : HttpBaseParser() {

    private var body: List<CheckLoginRisk>? = null

    override fun iParser(): Any? {
        super.iParser()
        return body
    }
}
