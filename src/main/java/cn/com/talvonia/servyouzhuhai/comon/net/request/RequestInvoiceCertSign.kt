/*
 * Signs pending invoice records with the certificate held on the bound device and uploads them.
 * startRequest checks the login, a bound certificate, a selected company and a stored per-company
 * flag, then derives a key id and requests the waiting list. The parsed list is kept in
 * signBeanList and walked by traverse, serialNum and sign, which call each other in that cycle.
 * Each entry of each bean's zyxxlb gets a certSn and a signature qm written into it. Once the walk
 * passes the last bean, the whole filled-in list is posted back.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.InvoiceCertSignBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.preferences.PreferencesDataManager
import cn.com.talvonia.servyouzhuhai.comon.tools.CinfsecUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation

import cinfsec.CertDevice

import java.io.UnsupportedEncodingException

import org.json.JSONObject

/**
 * 发票证书签名：请求待签名列表 遍历 签名
 */
@NBSInstrumented
class RequestInvoiceCertSign : RequestBase() {
    override fun startRequest() {
        if (!UserManager.getInstance().isLoginStatus) {
            return
        }

        if (!UserInfoManager.getInstance().onGetCertStatus()) {
            //没有绑定设备
            return
        }

        if (UserInfoManager.getInstance().onGetSelectedCompany() == null) {
            return
        }
        val companyBean = UserInfoManager.getInstance().onGetSelectedCompany() ?: return
        // The company key is shxydm, falling back to gsnsrsbh when shxydm is null or empty.
        val shxyrsbh = if (companyBean.shxydm.isNullOrEmpty()) companyBean.gsnsrsbh else companyBean.shxydm

        // Signing runs only when preferences mark this company as needing it.
        if (PreferencesDataManager.getInstance().isInvoiceNeedCertSign(shxyrsbh)) {
            getKeyID()
        }
    }

    /**
     * 还有待签名请求列表
     */
    private fun requestList(keyID: String) {
        NetMethods.getInvoiceCertSignWattingList("INVOICE_GET_SIGN_LIST", keyID, this)
    }

    private fun getKeyID() {
        // Without stored certificate data, nothing is requested.
        val cinfsecBean = CinfsecUtil.getCinfsecBean() ?: return
        requestList(CertDevice.keyId(cinfsecBean.organizationIdNum, cinfsecBean.individualIdNum))
    }

    /**
     * 签名：the item's digest, after the company's kept SM3 digest, signed with the certificate
     */
    @Throws(UnsupportedEncodingException::class)
    private fun sign(signBeanIndex: Int, signInfoBeanIndex: Int) {
        val cinfsecBean = CinfsecUtil.getCinfsecBean() ?: return
        val sm3Digest = PreferencesDataManager.getInstance().getInvoiceCertSignSM3Digest(cinfsecBean.organizationIdNum)
        val signInfoBean = signBeanList!![signBeanIndex].zyxxlb!![signInfoBeanIndex]
        // The signed text is the stored SM3 digest string followed by the entry's zy value. The
        // walk then moves on to the next entry of the same bean.
        signInfoBean.qm = CertDevice.sign(cinfsecBean.organizationIdNum, cinfsecBean.individualIdNum, sm3Digest + signInfoBean.zy)
        traverse(signBeanIndex, signInfoBeanIndex + 1)
    }

    /**
     * 证书序列号
     */
    private fun serialNum(signBeanIndex: Int, signInfoBeanIndex: Int) {
        // If the certificate data is missing here or in sign, the chain stops and the list is not
        // uploaded.
        val cinfsecBean = CinfsecUtil.getCinfsecBean() ?: return
        signBeanList!![signBeanIndex].zyxxlb!![signInfoBeanIndex].certSn = CertDevice.serialNumber(cinfsecBean.organizationIdNum, cinfsecBean.individualIdNum)
        sign(signBeanIndex, signInfoBeanIndex)
    }

    /**
     * 遍历待签名数据
     */
    private fun traverse(signBeanIndex: Int, signInfoBeanIndex: Int) {
        // With the sample shown in onNetSuccess, bean 0 has an empty zyxxlb, so traverse(0,0)
        // moves to (1,0). Bean 1's two entries are signed through (1,0) and (1,1). Then (1,2)
        // moves to (2,0), which is past the end and triggers the upload.
        val size = signBeanList!!.size
        if (signBeanIndex < size) {
            // Null beans and beans without zyxxlb are skipped, but they stay in the uploaded list.
            if (signBeanList!![signBeanIndex] != null) {
                if (signBeanList!![signBeanIndex].zyxxlb != null) {
                    val signInfoBeanList = signBeanList!![signBeanIndex].zyxxlb!!
                    val infoSize = signInfoBeanList.size
                    if (signInfoBeanIndex < infoSize) {
                        serialNum(signBeanIndex, signInfoBeanIndex)
                    } else {
                        //继续下一个发票种类
                        traverse(signBeanIndex + 1, 0)
                    }
                } else {
                    traverse(signBeanIndex + 1, 0)
                }
            } else {
                traverse(signBeanIndex + 1, 0)
            }
        } else {
            signBeanList?.let { requestCertSign(it) }
        }
    }

    private fun requestCertSign(requestSignDatas: List<InvoiceCertSignBean>) {
        NetMethods.requestInvoiceCertSign("INVOICE_CERT_SIGN", requestSignDatas, this)
    }

    /**
     * Set from each INVOICE_GET_SIGN_LIST response and edited in place during the walk, so the
     * upload sends the same objects with certSn and qm filled in.
     */
    private var signBeanList: List<InvoiceCertSignBean>? = null

    override fun onNetSuccess(tag: String, result: Any) {
        when (tag) {
            "INVOICE_GET_SIGN_LIST" -> //获取批量的签名列表
                //{"success":true,"code":"","message":"","data":[{"bllx":"31","zyxxlb":[]},{"bllx":"01","zyxxlb":[{"bsh":"0","zysj":"1510288047449"},{"bsh":"1510287897302","zysj":"1510287897302"}]}]}
                try {
                    val json = JSONObject(result as String)
                    // Only a response with success true and a data field starts the walk; other
                    // responses and parse errors leave nothing signed.
                    if (json.has("success") && json.getBoolean("success") && json.has("data")) {        //有数据有请求结果成功
                        val dataJsonarr = json.getJSONArray("data")
                        signBeanList = JsonUtil.getClazzByGson(if (dataJsonarr != null) NBSJSONArrayInstrumentation.toString(dataJsonarr) else null, InvoiceCertSignBean::class.java) as List<InvoiceCertSignBean>?
                        if (signBeanList != null && signBeanList!!.isNotEmpty()) {  //有待签名的数据
                            traverse(0, 0)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            "INVOICE_CERT_SIGN" -> {
            }
            else -> {
            }
        }
    }

    /**
     * Failures of both the list request and the upload are ignored.
     */
    override fun onNetFailure(tag: String, ex: NetException) {

    }
}
