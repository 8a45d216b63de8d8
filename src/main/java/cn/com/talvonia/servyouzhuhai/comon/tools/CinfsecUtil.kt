/*
 * Builds identity values for the logged-in, certified user from UserInfoManager and local storage.
 * Each method first requires both login and certificate status to be true; otherwise it returns an
 * empty string or null rather than throwing. getOrganizationId and getCinfsecBean also need a
 * selected company, whose gszdjxh they read. getCinfsecBean additionally needs a stored CertRole
 * with a non-null xm, and combines URL-encoded and Base64 text into one CinfsecBean.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.net.security.Base64
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CinfsecBean
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object CinfsecUtil {

    /**
     * 获取组织机构id
     */
    fun getOrganizationId(): String {
        if (UserInfoManager.getInstance().onGetLoginStatus() && UserInfoManager.getInstance().onGetCertStatus()
                && UserInfoManager.getInstance().onGetSelectedCompany() != null) {
            var bean: TaxCompanyBean? = UserInfoManager.getInstance().onGetSelectedCompany()
            if (bean != null) {
                return bean.gszdjxh
            }
        }
        return ""
    }

    /**
     * 获取base64编码的个人姓名
     */
    fun getIndividualIdBase64(): String {
        if (UserInfoManager.getInstance().onGetLoginStatus() &&
                UserInfoManager.getInstance().onGetCertStatus()) {
            val realName = UserInfoManager.getInstance().name
            // The name is URL-encoded as UTF-8 before Base64, so non-ASCII characters become %XX
            // escapes first.
            return Base64.encode(URLEncoder.encode(realName, "utf-8"))
        }
        return ""
    }

    /**
     * 组装当前选中企业及证书角色的CinfsecBean
     */
    @Throws(UnsupportedEncodingException::class)
    fun getCinfsecBean(): CinfsecBean? {
        if (UserInfoManager.getInstance().onGetLoginStatus() && UserInfoManager.getInstance().onGetCertStatus()
                && UserInfoManager.getInstance().onGetSelectedCompany() != null) {
            var bean: TaxCompanyBean? = UserInfoManager.getInstance().onGetSelectedCompany()
            if (bean != null) {
                var realName = Base64.encode(URLEncoder.encode(UserInfoManager.getInstance().name, "utf-8"))

                //	企业名称，urlencode 编码为 utf-8
                var enterPrisename = URLEncoder.encode(bean.nsrmc, "utf-8")

                // Falls back to gsnsrsbh when shxydm is null or empty.
                var enterPriseCode: String = if (!TextUtils.isEmpty(bean.shxydm)) bean.shxydm else bean.gsnsrsbh

                // Returns null early when no CertRole is stored.
                var certRole: CertRole? = LocalStorageUtil.getCertRole() ?: return null
                var individualName = certRole?.getXm()
                if (individualName == null) {
                    return null
                }
                individualName = URLEncoder.encode(individualName, "utf-8")
                // This second pass uses the default-charset overload and re-escapes the first
                // pass's output, e.g. a space becomes + and then %2B.
                individualName = URLEncoder.encode(individualName)
                val zjhm = certRole?.getZjhm()
                val gszdjxh: String = bean.gszdjxh
                return CinfsecBean(gszdjxh, realName, enterPrisename, enterPriseCode, individualName, zjhm
                )
            }
        }
        return null
    }
}
