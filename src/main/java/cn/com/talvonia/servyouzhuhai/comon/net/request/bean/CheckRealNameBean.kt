package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

/**
 * Unlike CheckLoginRisk, there is no boolean helper here: callers compare flag to "Y" themselves,
 * and null matches neither value.
 */
class CheckRealNameBean {

    //flag   是否实名认证  "Y":已实名，"N":未实名
    var flag: String? = null
}
