/*
 * Opens the device camera for a web page, choosing between two Camera entry points from the JSON
 * "data" field. It returns "unsent" rather than a value, and the callback parameter is not used
 * here.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Camera;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用相机
 */
@Route(path = "/commonService/camera")
public class JSICamera  extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return getCamera(context,callbackId,type,data);
    }
    private String getCamera(Context context, String callbackId, String type, String data) {
        String dataType="";
        if(StringUtil.isNotBlank(data)){
            // The contains test is a plain text check on the raw payload, so {"type":"x"} skips
            // parsing and keeps dataType empty.
            if(data.contains("data")){
                JSONObject obj;
                try {
                    obj = new JSONObject(data);
                    dataType=obj.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the exact string "0" selects the plain camera. An empty, missing or other value,
        // such as "1", falls through to openCameraWithBase64. The context must be an Activity, or
        // the cast throws ClassCastException.
        if(dataType.equals("0")){
            Camera.openCamera((Activity) context);
        }else{
            Camera.openCameraWithBase64((Activity) context);
        }
        return "unsent";
    }
    @Override
    protected String returnType() {
        return "camera";
    }
}
