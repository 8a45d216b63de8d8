/*
 * Fetches encrypted configuration from a server and caches it in preferences. Callers chain the
 * setters, then call getConfig. getConfig posts an AES-encrypted body with the app version, app id
 * and cached timestamp, and registers this object as the result listener. On success, the reply's
 * "data" is decrypted, and its records and timestamp are saved only when the timestamp differs
 * from the stored one. All three callbacks are then forwarded to the optional listener, and the
 * companion reads or clears the cached entries.
 */
package com.talvonia.configlibrary

import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.crypt.AESCrypt
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONException
import org.json.JSONObject

@NBSInstrumented
class OnlineConfigUtils : INetResultListener {

    /**
     * setAppID must be called before getConfig, or reading this lateinit property throws; the
     * value also becomes the request's tag.
     */
    private lateinit var appID: String
    var SMG_NET_ADDRESS_DEBUG = "http://203.0.113.113"//测试环境的地址
    var SMG_NET_ADDRESS_RELEASE = "https://config.example"//正式环境的地址

    /**
     * setKey moves both the cached records and the timestamp lookup to another preference slot, so
     * each key keeps its own cache.
     */
    private var key = KEYSTORE
    private var isHttps = false
    private var AES_SECRET_KEY = "PLACEHOLDER_KEY_"//加密因子
    /**
     * This is read once at construction from SMG_NET_ADDRESS_RELEASE, so later changes to that
     * field do not reach it; only setBaseUrl does.
     */
    private var baseUrl = smgBaseUrl
    private var methodUrl = "/serviceApi/api/v1/config/version/list"
    private var iGetOnlineConfigNetResultListener: IGetOnlineConfigNetResultListener? = null

    /**
     * Each setter returns this, so calls can be chained before getConfig.
     */
    fun setAppID(appID: String): OnlineConfigUtils {
            this.appID = appID//模块应用编码
        return this
    }

    fun setKey(key: String): OnlineConfigUtils {
            this.key = key//已经设置唯一key：KEYSTORE， 作为参数可以更改默认value
        return this
    }

    fun setIsHttps(isHttps: Boolean): OnlineConfigUtils {
            this.isHttps = isHttps//是否是https请求
        return this
    }

    fun setAES_SECRET_KEY(aes_secret_key: String): OnlineConfigUtils {
            this.AES_SECRET_KEY = aes_secret_key//加密因子
        return this
    }

    fun setBaseUrl(baseUrl: String): OnlineConfigUtils {
            this.baseUrl = baseUrl//网络请求的baseURL
        return this
    }

    fun setMethodUrl(methodUrl: String): OnlineConfigUtils {
            this.methodUrl = methodUrl//网络请求的方法体
        return this
    }

    fun setIGetOnlineConfigNetResultListener(iGetOnlineConfigNetResultListener: IGetOnlineConfigNetResultListener): OnlineConfigUtils {
            this.iGetOnlineConfigNetResultListener = iGetOnlineConfigNetResultListener
        return this
    }

    /**
     * 获取在线配置信息
     */
    fun getConfig() {
        val netRequest = NetRequest.obtain()
        netRequest.setHttps(isHttps)
        netRequest.setRequestMethod(RequestMethod.Post)
        netRequest.setBaseUrl(baseUrl)
        netRequest.setMethodUrl(methodUrl)
        netRequest.setClazz(null)
        netRequest.setTag(appID)
        netRequest.addHeaderParam("accept", "application/json")
        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8")
        // The same AES_SECRET_KEY encrypts this body and decrypts the reply's data, so
        // setAES_SECRET_KEY has to be called before getConfig.
        val body = AESCrypt.getInstance().encrypt(AES_SECRET_KEY, getCheckData(appID))
        netRequest.setBody(body)
        netRequest.setTimeout(10000)
        // Results arrive through the three overrides below, which pass them on to the optional
        // listener.
        netRequest.setINetResultListener(this)
        netRequest.doRequestAsyn()
    }

    override fun iResultSuccess(response: NetResponse<*>, tag: String) {
        val resultObj: JSONObject
        if (response.result != null) {
            // A body that is not JSON is taken as one without data.
            resultObj = try { JSONObject(response.result.toString()) } catch (e: JSONException) { JSONObject() }
            // org.json returns "null" from getString for a JSON null, so both a missing field and
            // a null one skip decryption.
            if (resultObj.has("data") && resultObj.getString("data") != null
                && resultObj.getString("data") != "null") {
                try {
                    // 解密后的配置信息
                    val config = JSONObject(
                        AESCrypt.getInstance().decrypt(AES_SECRET_KEY, resultObj.getString("data"))
                    )
                    // 配置信息的时间戳
                    var timestamp = ""
                    var records = ""
                    if (config.has("timestamp")) {
                        timestamp = config.getString("timestamp")
                    }
                    // The cache is replaced only when the timestamp differs from the stored one,
                    // which defaults to "0". With "5" stored, a reply of "5" leaves the cache
                    // alone and a reply of "6" rewrites it. A reply without a timestamp gives "",
                    // which still differs from "0".
                    if (timestamp != PreferencesUtil.getString(key + "Time", "0")) {
                        if (config.has("configItemList") && config.getJSONObject(
                                "configItemList"
                            ).has("records")
                        ) {
                            records = config.getJSONObject("configItemList")
                                .getString("records")
                        }
                        // With empty records, neither the records nor the new timestamp is saved,
                        // so the next request still sends the old timestamp.
                        if (StringUtil.isNotEmpty(records)) {
                            // 保存时间戳和配置内容
                            // The timestamp is stored beside the records, under the key plus
                            // "Time" (KEYSTORETime for KEYSTORE).
                            PreferencesUtil.putString(key + "Time", timestamp)
                            PreferencesUtil.putString(key, records)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // This runs after any cache write, so the listener can read the fresh cache here; it also
        // runs when nothing was stored.
        iGetOnlineConfigNetResultListener?.iResultSuccess(response, tag)
    }

    override fun iResultFailure(ex: NetException, tag: String) {
        iGetOnlineConfigNetResultListener?.iResultFailure(ex, tag)
    }

    override fun iResultStart(tag: String) {
        iGetOnlineConfigNetResultListener?.iResultStart(tag)
    }

    /**
     * Builds the plain JSON that getConfig encrypts. The timestamp it carries is the one
     * iResultSuccess saved, or "0" before any save or after a clean.
     */
    fun getCheckData(appId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("versionName", ApkUtil.getVersionName())
            jsonObject.put("appId", appId)
            jsonObject.put("timestamp", PreferencesUtil.getString(key + "Time", "0"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    val smgBaseUrl: String
        get() = SMG_NET_ADDRESS_RELEASE

    /**
     * KEYSTORETime equals KEYSTORE plus "Time", so the no-argument clean and getter work on the
     * default key's slots.
     */
    companion object {
        val KEYSTORE = "OnlineConfigStore"
        val KEYSTORETime = "OnlineConfigStoreTime"

        /**
         * 清除本地缓存的配置信息
         */
        fun cleanOnlineConfigCache() {
            // Resetting the timestamp to "0" means the next reply's records are saved again,
            // unless that reply's timestamp is itself "0".
            PreferencesUtil.putString(KEYSTORETime, "0")
            PreferencesUtil.putString(KEYSTORE, "")
        }

        /**
         * This also resets the key's timestamp.
         */
        fun cleanOnlineConfigCache(key: String) {
            PreferencesUtil.putString(key + "Time", "0")
            PreferencesUtil.putString(key, "")
        }

        /**
         * 获取本地缓存的配置信息
         */
        val onlineConfigCache: String
            get() = PreferencesUtil.getString(KEYSTORE, "")

        /**
         * Returns "" when nothing has been stored under the key.
         */
        fun getOnlineConfigCache(key: String): String {
            return PreferencesUtil.getString(key, "")
        }
    }

}
