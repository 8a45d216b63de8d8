package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase

/**
 * @efileName ETaxDocParserBean
 */
data class ETaxDocParserBean(var url: String, var title: String, var type: String) :
    NetCertBase()
