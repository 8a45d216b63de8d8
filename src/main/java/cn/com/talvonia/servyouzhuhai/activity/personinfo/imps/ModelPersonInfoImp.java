/*
 * Model half of the person-info screen. It keeps the controller it was built with, but both
 * network callbacks have empty bodies. The controller registers itself as listener on its own
 * requests, so those replies reach it directly.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.imps;

import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.ICtrlPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.IModelPersonInfo;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseMvpModel;

import com.app.baseframework.net.bean.NetException;

public class ModelPersonInfoImp extends TaxBaseMvpModel implements IModelPersonInfo {

    private ICtrlPersonInfo mCtrl;

    public ModelPersonInfoImp(ICtrlPersonInfo iCtrlPerson) {
        this.mCtrl = iCtrlPerson;
    }

    @Override
    protected void onNetSuccess(String TAG, Object object) {

    }

    @Override
    protected void onNetFailure(String TAG, NetException exception) {

    }
}
