/*
 * View contract for the address screen, adding one callback that fills the edit field with the
 * address the screen starts from.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 介绍：修改地址 —— 视图层接口
 */

public interface IViewModifyAddress extends IViewBase {

    public void onInitData(String address);
}
