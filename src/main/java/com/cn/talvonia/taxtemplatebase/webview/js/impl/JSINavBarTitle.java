/*
 * Sets the title of the hosting web screen to the "data" field of the request JSON by casting
 * context to WebActivity or X5WebActivity. Any other context is left unchanged, exceptions are
 * only logged, and doAction always returns "unsent".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;

/**
 * desc JS接口 设置标题
 */
@Deprecated
public class JSINavBarTitle extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String jsonStr, SmgNativeToXCallback jsCallback) {
        return setTitle(context, jsonStr);
    }

    /**
     * 根据参数设置当前webview的标题
     */
    private String setTitle(Context context, String jsonStr) {
        try {
            // The parsed value is passed to onChangeTitleContent unchecked, so an empty or absent
            // field is handed on as whatever parserJsonString yields.
            String title = JsonUtil.parserJsonString(jsonStr, "data");
            if (context instanceof WebActivity) {
                ((WebActivity) context).onChangeTitleContent(title);
            } else if (context instanceof X5WebActivity) {
                ((X5WebActivity) context).onChangeTitleContent(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached after a caught exception, so the page cannot tell from the result whether
        // the title changed.
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "navBarTitle";
    }
}
