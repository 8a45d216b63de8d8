/*
 * Base for prioritized scheme filters: subclasses decide whether a path fits and build an ARouter
 * Postcard from a Uri, with helpers that read keys from JSON strings.
 */
package com.talvonia.smgrouter.schemefilter.define

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import org.json.JSONException
import org.json.JSONObject

abstract class ISMGRouterSchemeFilter(var priority: Int) {

    abstract fun fit(path: String): Boolean

    abstract fun doAction(path: Uri): Postcard

    fun checkKey(json: String, key: String): Boolean {
        var result = false
        try {
            val jsonObject = JSONObject(json)
            result = jsonObject.has(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    fun getKey(json: String, key: String): String? {
        var result: String? = null
        try {
            val jsonObject = JSONObject(json)
            // getString throws JSONException for a missing key or malformed JSON, so both cases
            // return null.
            result = jsonObject.getString(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }
}
