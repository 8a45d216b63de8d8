/*
 * Fetches a configuration through NetMethods.requestDomain and copies fields from the first object
 * of the returned JSON array into LocalStorageUtil and ConstantValue. No listener is called, and a
 * failed request changes nothing.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

import org.json.JSONArray

class RequestCheckDomain(var tag: String) : RequestBase() {

    override fun startRequest() {
        NetMethods.requestDomain(tag, this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        val value = result.toString().replace("\n", "")
        try {
            val jsonArray = JSONArray(value.trim())
            // An empty array or malformed text throws here, and the catch below ends processing
            // with no later field set.
            val jsonObject = jsonArray.getJSONObject(0)
            if (StringUtil.isNotBlank(jsonObject.optString("service_pre"))) {
                LocalStorageUtil.setDomain(jsonObject.optString("service_pre"))
                // Skipped when service_pre is blank, and otherwise run only after the new value is
                // stored.
                ConstantValue.initProConfigs()
            }
            // Switching is disabled only when sftshcl is exactly N; any other value, or an absent
            // field, enables it.
            ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH = !TextUtils.equals(jsonObject.optString("sftshcl"), "N")
            // A missing or non-numeric login_expire_time falls back to 1800.
            ConstantValue.LOGIN_EXPIRE_TIME = jsonObject.optLong("login_expire_time", 1800L)
        } catch (ignored: Exception) {
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {

    }
}
