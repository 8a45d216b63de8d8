/*
 * Model for the address screen that only stores the controller it is given. Both network callbacks
 * are empty because the controller sends its own RequestModifyInfo and handles the reply in that
 * request's listener.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifyaddress.imps;

import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define.ICtrlModifyAddress;
import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define.IModelModifyAddress;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseMvpModel;

import com.app.baseframework.net.bean.NetException;

/**
 * 介绍：修改地址 —— 模式层
 */

public class ModelModifyAddressImp extends TaxBaseMvpModel implements IModelModifyAddress {

    private ICtrlModifyAddress mCtrl;

    public ModelModifyAddressImp(ICtrlModifyAddress mCtrl){
        this.mCtrl = mCtrl;
    }

    @Override
    protected void onNetSuccess(String key, Object obj) {

    }

    @Override
    protected void onNetFailure(String key, NetException netException) {

    }
}
