/*
 * Model contract for the new scan login: one request takes the app's login bean and the other
 * takes the web user-info bean.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define

import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean.ScanNewLoginBean
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.ScanUserInfoBean

/**
 * 新扫码登录 —— 模式层接口
 */
interface IModelNewScanLogin {
    fun requestScanLogin(bean: ScanNewLoginBean?)

    fun requestScanLoginWeb(bean: ScanUserInfoBean)
}
