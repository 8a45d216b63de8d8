/*
 * Fetches the current user's person info and passes the first PersonInfoBean to the listener.
 * startRequest takes smxxid from UserInfoManager, falling back to the stored ConfirmSubmit and
 * then to an empty string. It adds the username and sends the body with the TCG value through
 * NetMethods.doPersonInfo. Without a TCG value no request is made and parserDataFailure is called
 * instead.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPersonInfo extends RequestBase {

	public String tag;

    public RequestPersonInfo(String tag) {
		this.tag = tag;
	}

	@Override
	public void startRequest() {
        String smxxid = UserInfoManager.getInstance().getSmxxid();
        // Fallback order is stored smxxid, then the cert info's smxxid, then an empty string. The
        // request is still sent when smxxid ends up empty.
        if (StringUtil.isEmpty(smxxid)) {
            ConfirmSubmit confirmSubmit = UserInfoManager.getInstance().getCertInfo();
            if (null != confirmSubmit && StringUtil.isNotEmpty(confirmSubmit.smxxid)) {
                smxxid = confirmSubmit.smxxid;
            } else {
                smxxid = "";
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smxxid", smxxid);
            jsonObject.put("yhm", UserInfoManager.getInstance().getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String tcg = UserInfoManager.getInstance().onGetTCG();
        // The TCG check comes after the body is built, so an empty TCG fails even when an smxxid
        // was found.
        if (StringUtil.isEmpty(tcg)) {
            parserDataFailure(tag);
        } else {
            NetMethods.doPersonInfo(tag, tcg, jsonObject.toString(), this);
        }
    }

    @Override
    protected void onNetSuccess(String tag, Object obj) {
        List<PersonInfoBean> array = (List<PersonInfoBean>) obj;

        PersonInfoBean personInfoBean = null;
        if (ListUtil.isNotEmpty(array))
            personInfoBean = array.get(0);

        if (personInfoBean != null) {
            if (onResponseListener != null) {
                onResponseListener.onSuccess(tag, personInfoBean);
            }
        } else {
            // An empty list or a null first entry goes through onNetFailure with an empty
            // NetException, so the listener gets that exception's getMsgInfo text.
            onNetFailure(tag, new NetException("", ""));
        }
    }

	@Override
	protected void onNetFailure(String tag, NetException ex) {
		if (onResponseListener != null)
			onResponseListener.onFailure(tag, ex.getMsgInfo());
	}
}
