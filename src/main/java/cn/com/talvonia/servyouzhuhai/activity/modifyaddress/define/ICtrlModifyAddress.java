package cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 介绍：修改地址 ——  控制器层接口
 */

public interface ICtrlModifyAddress extends ICtrlBase {
    /**
     * 修改地址
     */
    public void requestModify(String address);

}
