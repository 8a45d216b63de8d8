/*
 * Produces a per-install device identifier. getDeviceID first reads a UUID string saved under the
 * "uuid" preference key. Only when that is empty does it derive a UUID from the Android ID and
 * build fields and save it. Later calls then return the stored value rather than recomputing it.
 */
package com.app.baseframework.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import java.util.Random
import java.util.UUID

object DeviceIDUtil {

    /**
     * 获取Android Id,主要功能，获取用户的手机id
     */
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * 获取设备建议信息
     */
    fun getBuildInfo(): String {
        // Fields are joined with slashes in the order BRAND/PRODUCT/DEVICE/ID/INCREMENTAL.
        return StringBuffer().append(Build.BRAND).append("/").append(Build.PRODUCT).append("/").append(Build.DEVICE).append("/").append(Build.ID).append("/").append(Build.VERSION.INCREMENTAL).toString()
    }

    /**
     * @Title: Get the metadata of the deviceID based on the  uuid
     * @Description: 获取基于uuid设备元数据的 DeviceID
     * @$param context:上下文

     * @return String
     */
    fun getDeviceID(context: Context): String {
        var uuid = loadDeviceUUID()
        if (TextUtils.isEmpty(uuid)) {
            uuid = buildDeviceUUID(context)
            saveDeviceUUID(uuid)
        }
        return uuid;
    }

    /**
     * 构建UUID
     */
    private fun buildDeviceUUID(context: Context): String {
        var androidId = getAndroidId(context);
        // A blank Android ID, or one equal to this fixed value, is replaced with three random ints
        // written in hex. That result cannot be reproduced, so only the saved copy keeps the ID
        // stable.
        if ("9774d56d682e549c".equals(androidId) || StringUtil.isBlank(androidId)) {
            val random: Random = Random()
            androidId = Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt())

        }

        // Each 64-bit half is a 32-bit String hashCode widened to Long. Equal inputs always give
        // the same UUID, while different inputs may collide.
        return UUID(androidId.hashCode().toLong(), getBuildInfo().hashCode().toLong()).toString()

    }

    /**
     * 保存UUId 信息
     */
    private fun saveDeviceUUID(uuid: String) {
        PreferencesUtil.putString("uuid", uuid)
    }

    /**
     * 获取UUID 信息
     */
    private fun loadDeviceUUID(): String {
        return PreferencesUtil.getString("uuid", "");
    }

}
