/*
 * Presenter actions for requesting an SMS code and submitting corrected identity details.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.define

interface ICtrlCertUpdate {
    fun requestSms(identityId: String, phone: String)
    fun requestUpdateRealName(identityId: String, phone: String, code: String)
}
