/*
 * Controller contract of the personal-info screen: three requests and the boolean isShowGuid.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 介绍：个人信息 —— 控制器层接口
 */
public interface ICtrlPersonInfo extends ICtrlBase {

    void requestPersonInfo();

    void requestCertConfirm();

    void requestDateValidity();

    boolean isShowGuid();
}
