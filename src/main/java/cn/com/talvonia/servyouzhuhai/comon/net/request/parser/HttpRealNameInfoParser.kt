/*
 * Exposes a read-only list of RealNameInfoBean entries on top of NetCertBase; only this class can
 * assign it.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.RealNameInfoBean

class HttpRealNameInfoParser : NetCertBase() {

    var body: List<RealNameInfoBean>? = null
        private set

}
