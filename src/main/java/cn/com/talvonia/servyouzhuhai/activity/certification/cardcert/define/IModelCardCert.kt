/*
 * Model contract with a single call that sends certificate details for a server check.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

interface IModelCardCert {
    fun checkCertInfo(confirmCertInfo: ConfirmCertInfo)
}
