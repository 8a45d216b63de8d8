/*
 * Holds the login-risk check result's sendDx flag.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

/**
 * @efileName CheckLoginRisk
 * 检测登录风险
 */
class CheckLoginRisk {

    /**
     * Only an exact, case-sensitive "Y" gives true; null gives false.
     */
    fun isSendDx():Boolean{
        return "Y" == sendDx
    }

    /**
     * "sendDx":"N"
     */
    var sendDx: String? = null

}
