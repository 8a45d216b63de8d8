/*
 * Shows or hides the title bar of the hosting web screen from a "data" flag in the request JSON.
 * "0" hides it and "1" shows it when context is a WebActivity or an X5WebActivity; other flags or
 * other context types change nothing. doAction returns "unsent" after the check, or "" if the
 * title-bar handling throws. Unlike most handlers here, the class has no @Route annotation.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;

/**
 * desc JS接口 控制导航栏显示/隐藏
 */
@Deprecated
public class JSINavBarHidden extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String jsonStr, SmgNativeToXCallback jsCallback) {
        return navBarHidden(context, callbackId, type, jsonStr);
    }

    /**
     * 根据参数显示或隐藏导航栏
     */
    private String navBarHidden(Context context, String callbackId, String type, String jsonStr) {

        // Called before the try block, so anything this call throws is not turned into the ""
        // result below.
        String flag = JsonUtil.parserJsonString(jsonStr, "data");

        try {
            if (context instanceof WebActivity) {
                // If flag is null, this comparison throws and the method returns "" through the
                // catch.
                if (flag.equals("0")) {
                    ((WebActivity) context).onChangeTitleBarHidden(true);
                } else if (flag.equals("1")) {
                    ((WebActivity) context).onChangeTitleBarHidden(false);
                }
            } else if (context instanceof X5WebActivity) {
                if (flag.equals("0")) {
                    ((X5WebActivity) context).onChangeTitleBarHidden(true);
                } else if (flag.equals("1")) {
                    ((X5WebActivity) context).onChangeTitleBarHidden(false);
                }
            }
            // Returned even when the flag matched neither value or the context was neither
            // activity type.
            return "unsent";
        } catch (Exception e) {
            e.printStackTrace();
            // The empty string here signals a failure, the reverse of how "" is used by the routed
            // handlers.
            return "";
        }
    }

    @Override
    protected String returnType() {
        return "navBarHidden";
    }
}
