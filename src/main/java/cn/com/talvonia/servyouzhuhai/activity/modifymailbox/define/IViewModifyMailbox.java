/*
 * View contract for the mailbox screen, adding one callback that fills the edit field with the
 * mailbox the screen starts from.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 介绍：修改邮箱 —— 视图层接口
 */

public interface IViewModifyMailbox extends IViewBase {

    public void onInitData(String mailbox);
}
