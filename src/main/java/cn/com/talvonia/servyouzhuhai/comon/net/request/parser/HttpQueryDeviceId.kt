/*
 * Runs the inherited iParser logic and returns the body field, a nullable list of DeviceIdBean
 * entries, as the parse result.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.DeviceIdBean

class HttpQueryDeviceId : HttpBaseParser() {

    private var body: List<DeviceIdBean>? = null

    override fun iParser(): Any? {
        super.iParser()
        return body
    }
}
