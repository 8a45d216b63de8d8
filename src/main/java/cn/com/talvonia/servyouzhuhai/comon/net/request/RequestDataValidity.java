/*
 * Queries a validity record for the current role and hands its first entry to the listener.
 * startRequest needs a role with a non-empty smxxid; NetMethods.queryDateValidity then calls back
 * onNetSuccess or onNetFailure. onNetSuccess decrypts the hex reply string with DefaultAES, parses
 * it into NetDateValidity with Gson, and passes on the first DateValidityBean of its body.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetDateValidity;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

public class RequestDataValidity extends RequestBase {
    public String tag;


    public RequestDataValidity(String tag) {
        this.tag = tag;
    }

    @Override
    public void startRequest() {
        IRole role = UserInfoManager.getInstance().onGetRole();
        // A missing role and an empty smxxid both end in parserDataFailure, so no request goes
        // out.
        if (role == null || !StringUtil.isNotEmpty(role.getSmxxid())) {
            parserDataFailure(tag);

        } else {
            NetMethods.queryDateValidity(tag, role.getSmxxid(), this);
        }
    }

    @Override
    protected void onNetSuccess(String tag, Object obj) {
        if (obj == null) {
            // A null reply goes through onNetFailure with an empty NetException, so the listener
            // receives that exception's getMsgInfo text.
            onNetFailure(tag, new NetException("", ""));
            return;
        }
        String result = (String) obj;
        result = new DefaultAES().decryptHex(result, "0123456789ABCDEF");
        NetDateValidity data = (NetDateValidity) JsonUtil.getClazzByGson(result, NetDateValidity.class);

        // Fails on a reply Gson could not parse, on one not marked success, and on a null or empty
        // body. The message is empty only when parsing gave null.
        if (data == null || !data.isSuccess() || !data.isSuccess() || data.body == null || data.body.size() <= 0) {
            if (onResponseListener != null) {
                String msg = data == null ? "" : data.message;
                onResponseListener.onFailure(tag, msg);
            }
            return;
        }

        DateValidityBean bean = data.body.get(0);
        // Only the first body entry is used. A null first entry falls through to onFailure with
        // the reply's message.
        if (bean != null) {
            if (onResponseListener != null) {
                onResponseListener.onSuccess(tag, bean);
            }
            return;
        }
        if (onResponseListener != null) {
            onResponseListener.onFailure(tag, data.message);
        }

    }

    @Override
    protected void onNetFailure(String tag, NetException ex) {
        if (onResponseListener != null)
            onResponseListener.onFailure(tag, ex.getMsgInfo());
    }
}
