/*
 * Data class whose only required field is sjhm; the other five fields accept null.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.bean

data class PhoneNumBean(
        var sjhm: String,
        var xm: String?,
        var zjlx: String?,
        var zjhm: String?,
        var yhlx: String?,
        var msg: String?
)
