/*
 * Runs the address edit flow: iStartParserBundle reads the current address from the launch extras
 * and pushes it to the view, then requestModify sends a changed address to the server and closes
 * the screen with the new value as its result. The view is held only weakly, so the response
 * callbacks fetch it again and stop if it has been collected. iStartParserBundle has to run first,
 * because it sets the old address that requestModify compares the input against.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifyaddress.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define.ICtrlModifyAddress;
import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define.IModelModifyAddress;
import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define.IViewModifyAddress;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestModifyInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;

import java.lang.ref.WeakReference;

/**
 * 介绍：修改地址 —— 控制器层
 */

public class CtrlModifyAddressImp extends SYBaseController implements ICtrlModifyAddress {

    /**
     * Weak, so a pending request does not keep a finished screen alive; get() can return null once
     * the screen is gone.
     */
    private WeakReference<IViewModifyAddress> mView;//视图层
    private IModelModifyAddress mModel;//模式层
    /**
     * Stays null when the activity was started without extras, and Bundle.getString also gives
     * null when the key is absent.
     */
    private String oldAddress;//原纳税人地址

    public CtrlModifyAddressImp(IViewModifyAddress mView) {
        this.mView = new WeakReference<>(mView);
        mModel = new ModelModifyAddressImp(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        if(bundle != null){
            oldAddress = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST");
        }
        mView.get().onInitData(oldAddress);
    }

    @Override
    public void requestModify(final String address) {
        // Returns without a request, a loading indicator or a statistics event for empty input or
        // an unchanged address; for example, old "Road 1" and input "Road 1" does nothing.
        if(StringUtil.isEmpty(address) || StringUtil.equals(oldAddress, address)){
            return;
        }
        StatisticsUtil.onEvent("gd_my_grxx_dz_tj");
        mView.get().iShowLoading(true);
        RequestModifyInfo request = new RequestModifyInfo("MODIFY_ADDRESS");
        request.setAddress(address)
                .setOnResponseListener(new RequestBase.OnResponseListener() {
                    @Override
                    public void onSuccess(String requestTag, Object obj) {
                        StatisticsUtil.onEvent("gd_my_grxx_dz_success");
                        IViewModifyAddress view = mView.get();
                        if (view == null) return;
                        view.iShowLoading(false);
                        // Hands the new address back under the same key the old one was read from,
                        // together with result code 10012, so the launching screen receives the
                        // saved value.
                        Intent intent = new Intent();
                        intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST",address);
                        view.finishActivity(AcFinishBean.obtain().addResultCode(10012).addResultIntent(intent));
                    }

                    @Override
                    public void onFailure(String requestTag, Object obj) {
                        IViewModifyAddress view = mView.get();
                        if (view == null) return;
                        view.iShowLoading(false);
                        view.iShowDialog(obj);
                    }
                }).startRequest();
    }
}
