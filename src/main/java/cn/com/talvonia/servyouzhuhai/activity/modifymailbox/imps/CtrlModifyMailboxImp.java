/*
 * Runs the mailbox edit flow: iStartParserBundle reads the current mailbox from the launch extras
 * and shows it in the view, and requestModify sends a changed value to the server and then closes
 * the screen with the new mailbox as its result. The view is held through a weak reference and is
 * looked up on each use. iStartParserBundle has to run first so that oldMailbox holds the value
 * requestModify compares against.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.ICtrlModifyMailbox;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.IModelModifyMailbox;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.IViewModifyMailbox;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestModifyInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;

import java.lang.ref.WeakReference;

/**
 * 介绍：修改邮箱 —— 控制器层
 */

public class CtrlModifyMailboxImp extends SYBaseController implements ICtrlModifyMailbox {

    private WeakReference<IViewModifyMailbox> mView;
    private IModelModifyMailbox mModel;
    /**
     * Starts as "", but a non-null bundle replaces it with whatever it holds under the key, which
     * is null if the key is absent.
     */
    private String oldMailbox = "";//原邮箱

    public CtrlModifyMailboxImp(IViewModifyMailbox mView) {
        this.mView = new WeakReference<>(mView);
        mModel = new ModelModifyMailboxImp(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        if(bundle != null){
            oldMailbox = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST");
        }
        mView.get().onInitData(oldMailbox);
    }

    @Override
    public void requestModify(final String mailbox) {
        // Returns without a request, a statistics event or a loading indicator for empty input or
        // a mailbox equal to the current one.
        if(StringUtil.isEmpty(mailbox) || StringUtil.equals(oldMailbox, mailbox)){
            return;
        }
        StatisticsUtil.onEvent("gd_my_grxx_yx_tj");
        mView.get().iShowLoading(true);
        RequestModifyInfo request = new RequestModifyInfo("MODIFY_MAILBOX");
        request.setMailbox(mailbox)
                .setOnResponseListener(new RequestBase.OnResponseListener() {
                    @Override
                    public void onSuccess(String requestTag, Object obj) {
                        StatisticsUtil.onEvent("gd_my_grxx_yx_success");
                        // Loading is hidden on both the success and failure paths, which clears
                        // the indicator that requestModify turned on.
                        mView.get().iShowLoading(false);
                        Intent intent = new Intent();
                        // Passes the new mailbox back under the key it was read from, together
                        // with result code 10011.
                        intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST",mailbox);
                        mView.get().finishActivity(AcFinishBean.obtain().addResultCode(10011).addResultIntent(intent));
                    }

                    @Override
                    public void onFailure(String requestTag, Object obj) {
                        mView.get().iShowLoading(false);
                        mView.get().iShowDialog(obj);
                    }
                }).startRequest();
    }
}
