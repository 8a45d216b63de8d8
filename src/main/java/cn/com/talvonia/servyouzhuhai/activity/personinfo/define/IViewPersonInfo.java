/*
 * Callbacks the person-info controller uses to push to the screen: the loaded profile, single
 * fields changed on edit screens, and a confirmed certification's name and ID number.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.define;

import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewPersonInfo extends IViewBase{
    void onRefreshData(PersonInfoBean bean);
    void onRefreshMobile(String flag,String mobile);
    void onRefreshMailbox(String mailbox);
    void onRefreshAddress(String address);
    void onCertConfirmed(String xm, String zjhm);
}
