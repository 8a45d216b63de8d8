/*
 * Mutable, serializable holder for login request fields that callers fill one by one.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.bean

import java.io.Serializable

/**
 * Built with no arguments: all fields start null except pwdEncrypt, which starts false.
 */
class LoginRequestBean : Serializable {
    var loginType: String? = null

    var zjhm: String? = null

    var zjlxDm: String? = null

    /**
     * 短信验证码登录手机号
     */
    var sjhm: String? = null

    /**
     * 验证码登录使用
     */
    var sjyzm: String? = null

    var username: String? = null

    var password: String? = null

    var shxydm: String? = null

    /**
     *  是否主动加密
     */
    var pwdEncrypt: Boolean = false

    var uuid: String? = null

    var checkType: String? = null
}
