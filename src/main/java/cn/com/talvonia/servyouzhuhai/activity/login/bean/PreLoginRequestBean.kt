/*
 * Data class whose six fields all default to null, so callers pass any subset by name.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.bean

data class PreLoginRequestBean(
        var account: String? = null,
        var password: String? = null,
        var loginType: String? = null,
        var sjhm: String? = null,
        var zjlxDm: String? = null,
        var zjhm: String? = null
)
