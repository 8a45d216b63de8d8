/*
 * Returns the signed-in account information as JSON by serializing UserManager's account info with
 * Gson, or "error" if that throws. It carries no @Route annotation and is marked @Deprecated.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

/**
 * 获取当前登陆用户的基本信息
 */
@Deprecated
public class JSIGetUserData  extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return getUserData();
    }

    private String getUserData() {
        try {
            // Any exception from getInstance, getAccountInfo or the serialization is turned into
            // the literal "error".
            return JsonUtil.getJsonStringByGson(UserManager.getInstance().getAccountInfo());
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    @Override
    protected String returnType() {
        return "getUserData";
    }
}
