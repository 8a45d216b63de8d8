/*
 * Identity details nested as authObject inside CertCTIDResultBean; every field is nullable.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean

data class CertCTIDResultAuthBean(var idNum: String?, var idStartDate: String?, var fullName: String?, var idEndDate: String?)
