/*
 * Model for the mailbox screen that only stores the controller it is given. Both network callbacks
 * are empty because the controller sends its own RequestModifyInfo and handles the reply in that
 * request's listener.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps;

import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.ICtrlModifyMailbox;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.IModelModifyMailbox;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseMvpModel;

import com.app.baseframework.net.bean.NetException;

/**
 * 介绍：修改邮箱 —— 模式层
 */

public class ModelModifyMailboxImp extends TaxBaseMvpModel implements IModelModifyMailbox {
    private ICtrlModifyMailbox mCtrl;

    public ModelModifyMailboxImp(ICtrlModifyMailbox mCtrl){
        this.mCtrl = mCtrl;
    }

    @Override
    protected void onNetSuccess(String key, Object obj) {

    }

    @Override
    protected void onNetFailure(String key, NetException netException) {

    }
}
