/*
 * Sends changeCompany with the given token and qybdid and hands the untyped envelope body straight
 * to onSuccess. An empty token fails at once through parserDataFailure, with no network call.
 * qybdid is not checked and goes as "" when null.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

/**
 * Switches the signed-in user to act for the company bound as qybdid.
 */
public class RequestChangeCompany extends RequestBase {

    public String tag;
    private String token;
    private String qybdid;

    public RequestChangeCompany(String tag, String token, String qybdid) {
        this.tag = tag;
        this.token = token;
        this.qybdid = qybdid;
    }

    @Override
    public void startRequest() {
        // Without this check the call would go out with no token header, since sendForList skips
        // an empty tcg.
        if (StringUtil.isEmpty(token)) {
            parserDataFailure(tag);
            return;
        }
        NetMethods.changeCompany(tag, token, qybdid, this);
    }

    @Override
    protected void onNetSuccess(String tag, Object obj) {
        if (onResponseListener != null) {
            onResponseListener.onSuccess(tag, obj);
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException ex) {
        if (onResponseListener != null)
            onResponseListener.onFailure(tag, ex.getMsgInfo());
    }
}
