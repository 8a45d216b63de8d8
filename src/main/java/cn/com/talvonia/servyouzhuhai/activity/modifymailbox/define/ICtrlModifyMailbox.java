package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 介绍：修改邮箱 —— 控制器层接口
 */

public interface ICtrlModifyMailbox extends ICtrlBase {


    /**
     * 修改邮箱
     */
    public void requestModify(String mailbox);

}
