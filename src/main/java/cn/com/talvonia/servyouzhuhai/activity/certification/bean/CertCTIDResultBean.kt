/*
 * Verification result with response string, code, portrait, auth mode and nested identity details.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean

data class CertCTIDResultBean(var resStr: String?, var resCode: String?, var portrait: String?, var authMode: String?, var authObject: CertCTIDResultAuthBean?)
