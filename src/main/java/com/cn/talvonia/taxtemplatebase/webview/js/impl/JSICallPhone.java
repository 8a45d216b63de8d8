/*
 * Bridges a web page's call-phone request to native dialing: doAction reads an optional JSON
 * "data" field as the phone number and passes it to CallPhone.call. It returns "unsent" in place
 * of a value and never uses the callback.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.CallPhone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨打电话
 */
@Route(path = "/commonService/callPhone")
public class JSICallPhone extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return callPhone(context,callbackId,type,data);

    }

    private String callPhone(Context context, String callbackId, String type, String data) {
        String tel="";
        // A blank payload, a payload without the substring "data", or malformed JSON all leave tel
        // as the empty string. CallPhone.call below still runs with that empty number.
        if(StringUtil.isNotBlank(data)){
            if(data.contains("data")){
                JSONObject obj;
                try {
                    obj = new JSONObject(data);
                    tel=obj.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        CallPhone.call(context, tel);
        return "unsent";

    }
    @Override
    protected String returnType() {
        return "callPhone";
    }
}
