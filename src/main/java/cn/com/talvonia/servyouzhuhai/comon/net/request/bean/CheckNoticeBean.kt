/*
 * Plain holder for a notice check's four fields, each a nullable string that starts as null.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

/**
 * @efileName CheckNoticeBean
 * 校验公告参数
 */
class CheckNoticeBean {

    //公告的唯一标识
    var title: String? = null

    //公告内容
    var nr: String? = null

    /**
     * "IS_FORCE":"Y",//是否强制用户查看该信息（Y,强制查看，毫秒计）
     */
    var isForce: String? = null

    var yxbz: String? = null
}
