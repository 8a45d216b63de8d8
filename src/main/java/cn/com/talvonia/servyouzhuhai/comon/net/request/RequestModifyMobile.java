/*
 * Changes the user's mobile number using the old number and the new one, each with its code. The
 * constructor takes all values. startRequest puts them into a JSON body with type as lx, yzfs set
 * to ysjh, and the user ids from UserInfoManager, then calls NetMethods.doModifyMobile. Success
 * requires the first returned ModifyStatusBean's flag to be ok; anything else ends in
 * parserDataFailure.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ModifyStatusBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestModifyMobile extends RequestBase {
    public String tag;
    private String oldMobile;
    private String oldMobileCode;
    private String type;
    private String newMobile;
    private String newMobileCode;

    /**
     * No value is checked here. Each one is put into the body as given, and with org.json a null
     * value leaves its key out.
     */
    public RequestModifyMobile(String tag, String type, String oldMobile, String oldMobileCode, String newMobile, String newMobileCode) {
        this.tag = tag;
        this.type = type;
        this.oldMobile = oldMobile;
        this.oldMobileCode = oldMobileCode;
        this.newMobile = newMobile;
        this.newMobileCode = newMobileCode;
    }


    @Override
    public void startRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ysjhm", oldMobile);
            jsonObject.put("ysjyzm", oldMobileCode);
            jsonObject.put("xsjhm", newMobile);
            jsonObject.put("xsjyzm", newMobileCode);
            jsonObject.put("lx", type);
            // yzfs ysjh marks this old-number path. RequestModifyMobileOnlyNew sends ctid with a
            // certToken through the same doModifyMobile call.
            jsonObject.put("yzfs", "ysjh");
            jsonObject.put("yhid", UserInfoManager.getInstance().getUserID());
            jsonObject.put("smxxid", UserInfoManager.getInstance().getSmxxid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetMethods.doModifyMobile(tag, jsonObject.toString(), this);
    }

    @Override
    protected void onNetSuccess(String tag, Object obj) {
        List<ModifyStatusBean> array = (List<ModifyStatusBean>) obj;


        if (ListUtil.isNotEmpty(array)) {
            ModifyStatusBean bean = array.get(0);
            if (bean != null && StringUtil.equals(bean.getFlag(), "ok")) {
                if (onResponseListener != null) {
                    // Passes the whole list to the listener, as RequestModifyInfo does, not just
                    // the matched first bean.
                    onResponseListener.onSuccess(tag, obj);
                }
                return;
            }
        }
        // An empty list, a null first entry, or any flag other than ok lands here.
        parserDataFailure(tag);

    }

    @Override
    protected void onNetFailure(String tag, NetException ex) {
        // Forwards only the exception's getMsgInfo text. With no listener set, the failure is
        // dropped.
        if (onResponseListener != null)
            onResponseListener.onFailure(tag, ex.getMsgInfo());
    }
}
