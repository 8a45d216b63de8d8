/*
 * Masks an 11-character mobile number, e.g. 13812345678 to 138****5678; other lengths are returned
 * unchanged.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import com.app.baseframework.util.StringUtil

object Desensitization {

    /**
     * 格式化显示手机号
     * <p>
     * 显示手机号前三后四，中间星号代替
     **/
    fun formatedMobile(mobile: String): String {
        return if (mobile.length == 11) {
            String.format("%s****%s", StringUtil.subLeft(mobile, 3), StringUtil.subRight(mobile, 4))
        } else mobile
    }
}
