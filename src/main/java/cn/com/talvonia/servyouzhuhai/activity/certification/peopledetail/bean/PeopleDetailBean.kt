package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean

import java.io.Serializable

/**
 * A person's ID details for a certification: name, ID number, ID type code, validity end, birth
 * date, sex and address.
 */
data class PeopleDetailBean(
    var xm: String?,
    var zjhm: String?,
    var zjlxDm: String?,
    var zjyxqz: String?,
    var csrq: String?,
    var xb: String?,
    var zz: String?
) : Serializable
