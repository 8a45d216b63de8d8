/*
 * Switches the signed-in user back to acting as a person, using the token given at construction.
 * An empty token fails at once with the base class's service error and sends nothing. Otherwise
 * NetMethods sends the request with this object as listener, and both outcomes reach the response
 * listener only when one is set.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

/**
 * Switches the signed-in user back to acting as a person.
 */
public class RequestChangePerson extends RequestBase {

    public String tag;
    private String token;

    public RequestChangePerson(String tag, String token) {
        this.tag = tag;
        this.token = token;
    }

    @Override
    public void startRequest() {
        if (StringUtil.isEmpty(token)) {
            parserDataFailure(tag);
            return;
        }
        NetMethods.changePerson(tag, token, this);
    }

    @Override
    protected void onNetSuccess(String tag, Object obj) {
        if (onResponseListener != null) {
            onResponseListener.onSuccess(tag, obj);
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException ex) {
        // Only the exception's message text is passed on, not the exception itself.
        if (onResponseListener != null)
            onResponseListener.onFailure(tag, ex.getMsgInfo());
    }
}
