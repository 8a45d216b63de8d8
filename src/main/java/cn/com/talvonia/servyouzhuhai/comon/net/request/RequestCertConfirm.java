/*
 * Asks doCertConfirm about the signed-in user's smxxid and reduces the list answer to its first
 * ConfirmCert. The request fails early, with no network call, when no user id is stored. An empty
 * list, a null first entry or a missing isSmyh also ends in parserDataFailure rather than
 * onSuccess. Network failures pass on their message.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

import java.util.List;

/**
 * Whether the signed-in user is certified under a real name; the listener gets the ConfirmCert.
 */
public class RequestCertConfirm extends RequestBase {

    public String tag;

    public RequestCertConfirm(String tag) {
        this.tag = tag;
    }

    @Override
    public void startRequest() {
        // A null smxxid is still sent, through StringUtil.nullToBlank; only the user id decides
        // whether to ask.
        String smxxid = UserInfoManager.getInstance().getSmxxid();
        if (StringUtil.isEmpty(UserInfoManager.getInstance().getUserID())) {
            parserDataFailure(tag);
            return;
        }
        NetMethods.doCertConfirm(tag, StringUtil.nullToBlank(smxxid), this);
    }

    @Override
    protected void onNetSuccess(String tag, Object obj) {
        // The cast holds because doCertConfirm goes through sendForList with ConfirmCert.class.
        List<ConfirmCert> array = (List<ConfirmCert>) obj;
        if (ListUtil.isNotEmpty(array) && array.get(0) != null && array.get(0).isSmyh != null) {
            if (onResponseListener != null) {
                onResponseListener.onSuccess(tag, array.get(0));
            }
            return;
        }
        parserDataFailure(tag);
    }

    @Override
    protected void onNetFailure(String tag, NetException ex) {
        if (onResponseListener != null)
            onResponseListener.onFailure(tag, ex.getMsgInfo());
    }
}
