/*
 * Bridges a web page's "photo" call to the native photo picker. doAction forwards to openPhoto,
 * which reads the "data" field from the JSON param to choose between the plain and the Base64
 * variant of Photo. It returns "unsent" at once, so any photo result must reach the page by a path
 * other than this return value.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Photo;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/commonService/photo")
public class JSIPhoto extends AbsJSInterceptor {

    @Override
    protected String returnType() {
        return "photo";
    }

    @Override
    public String doAction(Context context, String callbackId, String function, String param, SmgNativeToXCallback callback) {
        return openPhoto(context, callbackId, function, param);
    }

    /**
     * 打开相机，拍摄后完成上传
     *
     * @param context  上下文
     * @param function 方法
     * @param param    参数
     */
    private String openPhoto(Context context, String callbackId, String function, String param) {
        String type = "";
        // The contains check is only a quick filter: a param such as {"x":"data"} still reaches
        // getString, which throws and leaves type empty.
        if (StringUtil.isNotBlank(param) && param.contains("data")) {
            try {
                JSONObject temp = new JSONObject(param);
                type = temp.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Any value other than "0", including the empty default when "data" is missing or
        // unparsable, opens the Base64 variant.
        if (type.equals("0")) {
            // The context must be an Activity for this cast to succeed.
            Photo.openPhoto((Activity) context);
        } else {
            Photo.openPhotoWithBase64((Activity) context);
        }
        return "unsent";
    }
}
