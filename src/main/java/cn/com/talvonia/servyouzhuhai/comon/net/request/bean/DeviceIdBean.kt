package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

/**
 * @efileName DeviceIdBean
 */
class DeviceIdBean {

    //设备唯一标识
    var device_id: String? = null

    //时间戳
    var ts_msg: String? = null
}
