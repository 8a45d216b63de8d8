package cn.com.talvonia.servyouzhuhai.activity.certification.update.define

import com.app.baseframework.base.mvp.define.IViewBase

/**
 * 修正实名认证信息 —— 视图层接口: the SMS button's countdown.
 */
interface IViewCertUpdate : IViewBase {
    fun startCounting()

    fun finishCounting()
}
