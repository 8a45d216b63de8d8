/*
 * Holds one record of organization and individual names and ID fields; only organizationId is
 * non-null.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean

data class CinfsecBean(
    var organizationId: String, var IndividualIdBase64: String?,var
    organizationName : String?, var organizationIdNum : String?,var individualName :String?,var individualIdNum :String?)
