/*
 * Data class adding one Int field, sfxyh, to whatever NetCertBase provides.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.bean

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase

data class UserInfoFillBean(var sfxyh: Int) : NetCertBase()
