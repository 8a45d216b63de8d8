/*
 * Sends the login fields as Gson JSON through NetMethods, with itself as the network callback, and
 * turns the answer into a LoginInfoResponse. An answer without a tcg value is treated as a
 * failure. Otherwise the response and the login fields are stored in UserInfoManager before the
 * listener hears of success.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.imps;

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LoginInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import org.json.JSONObject;

/**
 * Signs in with the login's fields; the answer is the login result (LoginInfoResponse), which is
 * kept with the fields, so that later requests carry the account's token. The listener gets the
 * LoginInfoResponse, or the service's message.
 */
public class RequestLogin extends RequestBase {

    public String tag;
    private LoginRequestBean bean;

    public RequestLogin(String tag, LoginRequestBean bean) {
        this.tag = tag;
        this.bean = bean;
    }

    @Override
    public void startRequest() {
        NetMethods.login(tag, JsonUtil.getJsonStringByGson(bean), this);
    }

    @Override
    protected void onNetSuccess(String tag, Object obj) {
        LoginInfoResponse info = (LoginInfoResponse) JsonUtil.getClazzByGson(obj.toString(), LoginInfoResponse.class);
        // A missing tcg makes the call fail even if the body parsed. The message then comes from
        // the raw answer's "message" field, or is SERVICE_ERROR when that field is empty or the
        // text isn't JSON.
        if (info == null || StringUtil.isEmpty(info.tcg)) {
            String message = null;
            try {
                message = new JSONObject(obj.toString()).optString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            onNetFailure(tag, new NetException(StringUtil.isEmpty(message) ? SERVICE_ERROR : message, ""));
            return;
        }
        UserInfoManager.getInstance().onSaveLoginInfo(info);
        UserInfoManager.getInstance().saveLoginRequestData(bean);
        if (onResponseListener != null) {
            onResponseListener.onSuccess(tag, info);
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException ex) {
        // Only the exception's message text reaches the listener; with no listener set, results
        // are dropped.
        if (onResponseListener != null)
            onResponseListener.onFailure(tag, ex.getMsgInfo());
    }
}
